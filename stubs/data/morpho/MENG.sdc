# Sample English morphology base for the stand-in of the morphology engine (stubs/robolectric,
# ShadowMorphologyNative). Plain UTF-8 text: an @morphology header with the base's language (a 4-letter code), then
# one table of forms a line: base form<TAB>class<TAB>label=form<TAB>label=form...
@morphology language=engl
book	noun	singular=book	plural=books
book	verb	infinitive=book	third person singular=books	past tense=booked	past participle=booked	present participle=booking
cat	noun	singular=cat	plural=cats
go	verb	infinitive=go	third person singular=goes	past tense=went	past participle=gone	present participle=going
