# Sample base of the spelling game (the catalog's game_1 component, language en) for the stand-in of the
# dictionary engine, in the format of stubs/data/demo/ENRU.sdc. The app downloads it (the tests serve it
# from here); the spelling game takes its words from list 0, the English headwords of the
# English–Russian dictionary.
# sounds=all in a @list line: every word of the list has a sound, numbered by the word's place in the list.
@dictionary id=SPEN version=1.0 brand=0 edition=Sample title=Spelling words subtitle=Sample edition provider=Evrivo
@language engl English
@list type=1 from=engl to=engl name=Spelling words sounds=all
apple
bank
book
bread
cat
city
cold
day
dog
door
drink
easy
eat
fast
fire
friend
garden
go
good
green
house
ice cream
key
light
listen
milk
night
read
river
run
school
table
tea
time
water
window
word
write
@end
