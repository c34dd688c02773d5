# Sample English–Russian dictionary for the stand-in of the dictionary engine (stubs/robolectric,
# com.evrivo.stubs.engine). Plain UTF-8 text: @dictionary and @language headers, then @list blocks
# (type 1 = dictionary list, from/to = 4-letter language codes), one entry a line:
# headword<TAB>transcription<TAB>translation lines joined by \n<TAB>part of speech. @end ends the data.
# Lists of type 1539 and 1540 hold flashcard fronts and backs, entries as above: the dictionary entry with the
# same headword (and the same languages) links its translation lines, in order, to its fronts and backs.
# @sound<TAB>headword<TAB>clip / @picture<TAB>headword<TAB>picture: the entry of that list above has a sound (a silent MP3 clip) or a picture (a PNG of one solid shape), in Base64.
# @hide LABEL<TAB>text after an entry: a hideable block of its article (examples), LABEL as the hide-blocks settings know it.
# A list of type 3 holds additional information ("Good to know"): one short article an entry.
@dictionary id=ENRU version=1.0 brand=0 edition=Sample title=English–Russian Dictionary subtitle=Sample edition provider=Evrivo
@language engl English
@language russ Russian
@list type=1 from=engl to=russ name=English → Russian
apple	ˈæpl	яблоко\nяблоня	сущ.
@hide examples	An apple a day keeps the doctor away.
bank	bæŋk	1. банк\n2. берег (реки)\n3. отмель	сущ.
book	bʊk	1. книга\n2. заказывать, бронировать	сущ., гл.
bread	bred	хлеб	сущ.
cat	kæt	кошка\nкот	сущ.
city	ˈsɪti	город	сущ.
cold	kəʊld	1. холодный\n2. простуда	прил., сущ.
day	deɪ	1. день\n2. сутки	сущ.
dog	dɒɡ	собака\nпёс	сущ.
door	dɔː	дверь	сущ.
drink	drɪŋk	1. пить\n2. напиток	гл., сущ.
easy	ˈiːzi	1. лёгкий, простой\n2. спокойный	прил.
eat	iːt	есть, кушать	гл.
fast	fɑːst	1. быстрый\n2. быстро\n3. пост	прил., нареч., сущ.
fire	ˈfaɪə	1. огонь\n2. пожар\n3. стрелять	сущ., гл.
friend	frend	друг\nподруга	сущ.
garden	ˈɡɑːdn	сад\nогород	сущ.
go	ɡəʊ	1. идти, ходить\n2. ехать\n3. уходить	гл.
good	ɡʊd	1. хороший\n2. добро	прил., сущ.
green	ɡriːn	1. зелёный\n2. лужайка	прил., сущ.
house	haʊs	дом\nздание	сущ.
ice cream	ˌaɪs ˈkriːm	мороженое	сущ.
key	kiː	1. ключ\n2. клавиша\n3. ключевой	сущ., прил.
light	laɪt	1. свет\n2. лёгкий\n3. светлый\n4. зажигать	сущ., прил., гл.
listen	ˈlɪsn	слушать	гл.
milk	mɪlk	молоко	сущ.
night	naɪt	ночь\nвечер	сущ.
read	riːd	читать	гл.
river	ˈrɪvə	река	сущ.
run	rʌn	1. бежать, бегать\n2. управлять\n3. бег	гл., сущ.
school	skuːl	школа	сущ.
table	ˈteɪbl	1. стол\n2. таблица	сущ.
tea	tiː	чай	сущ.
time	taɪm	1. время\n2. раз	сущ.
water	ˈwɔːtə	1. вода\n2. поливать	сущ., гл.
window	ˈwɪndəʊ	окно	сущ.
word	wɜːd	1. слово\n2. обещание	сущ.
write	raɪt	писать	гл.
@sound	cat	//sQxAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAD/+xDEAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA==
@sound	dog	//sQxAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAD/+xDEAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA==
@picture	cat	iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAYAAABXAvmHAAAAiUlEQVR42u3ZOQ6AMBBD0bm/uDEFXCEks5pvid6vIx4zQohb7suelW9k6XaY0+JlEO/iqZDo8qGIrPIhiOzyroiq8i6I6vLHiNGALuW3EaMB3cp/RgCoBHQtv4wAAAAAAAAARgP4FwIg+ib435OSVYJtSGCdY9yVmtclDhwSJyaZI5/MmZWQ4XkBlWeetdQhrHQAAAAASUVORK5CYII=
@picture	house	iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAYAAABXAvmHAAAAP0lEQVR42u3PAQ0AAAQAQb0lkJoa2P32AS5C0sMqe+UAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAABfAZLONNQuWZI7mz37AAAAAElFTkSuQmCC
@list type=1 from=russ to=engl name=Russian → English
банк		bank	n.
берег		bank\nshore\ncoast	n.
быстрый		fast\nquick\nrapid	adj.
вода		water	n.
время		time	n.
город		city\ntown	n.
день		day	n.
дверь		door	n.
дом		house\nhome	n.
друг		friend	n.
зелёный		green	adj.
идти		1. go, walk\n2. (о дожде, снеге) fall	v.
книга		book	n.
кошка		cat	n.
ключ		1. key\n2. spring (источник)	n.
лёгкий		1. light\n2. easy	adj.
молоко		milk	n.
мороженое		ice cream	n.
ночь		night	n.
окно		window	n.
писать		write	v.
пить		drink	v.
река		river	n.
сад		garden	n.
свет		light	n.
слово		word	n.
слушать		listen	v.
собака		dog	n.
стол		table	n.
хлеб		bread	n.
холодный		cold	adj.
хороший		good	adj.
чай		tea	n.
читать		read	v.
школа		school	n.
яблоко		apple	n.
@list type=1539 from=engl to=russ name=Flashcards: fronts
bank	bæŋk	a place that keeps money	сущ.
bank	bæŋk	the land along a river	сущ.
bank	bæŋk	a shallow place in a river or sea	сущ.
@list type=1540 from=engl to=russ name=Flashcards: backs
bank	bæŋk	банк	сущ.
bank	bæŋk	берег (реки)	сущ.
bank	bæŋk	отмель	сущ.
@list type=3 from=engl to=engl name=Good to know
Irregular verbs		go – went – gone\nbe – was, were – been\nread – read – read
Plurals		book – books\ncat – cats\nchild – children
Spelling		colour (British) – color (American)\ncentre (British) – center (American)
@end
