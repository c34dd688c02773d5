/*
 * Dictionary built from only a code and a language pair; Dictionary2.isLocal recognises it.
 */
package com.evrivo.deluxe.en.ru.catalog2;

final class LocalDictionary extends Dictionary2 {

	LocalDictionary(String code, String langFrom, String langTo) {
		super(code, langFrom, langTo);
	}
	
}
