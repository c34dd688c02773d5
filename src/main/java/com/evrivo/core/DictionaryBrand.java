/*
 * Lists dictionary brands, with _DEFAULT as the fallback that fromName returns for names it cannot
 * map.
 */
package com.evrivo.core;

import java.util.Locale;

public enum DictionaryBrand
{
	_DEFAULT,
	CAMBRIDGE,
	CAMBRIDGE_RU_PL_TR,	
	DUDEN,
	HARRAP,
	PONS,
	LANGENSCHEIDT,
	BERLITZ,
	MONDADORI,
	WAHRIG,
	REDHOUSE,
	OLDAE,
	OLT,
	VAN_DALE,
	OXFORD_GRAMMAR,
	DROFA,
	KUZNETSOV,
	EVRIVO,
	EVRIVO_PHRASEBOOK,
	MYJMK,
	OALD9,
	KOSCIUSZKO,
	PONS_PICTURE_DICTIONARY,
	ECOVIT_KIADO,
	VAN_DALE_GROTE,
	LANGENSCHEIDT_PICTURE_TALK,
	LANGENSCHEIDT_PHRASEBOOKS,
	SLOVARI_XXI_VEKA,
	COLLOCATIONS,
	ZORKO_CANESTRI,
	INSIGHT_GUIDES,
	MALAYIN,
	LIBRAIRIE_ORIENTALE,
	KDICTIONARIES,
	;
	
	public static DictionaryBrand fromName(String dictionaryName) {
		DictionaryBrand result;
		try
		{
			// Turns spaces and hyphens into underscores and uppercases in the English locale, so
			// "Van Dale-Grote" maps to VAN_DALE_GROTE; a null or unknown name falls to _DEFAULT.
			result = valueOf(dictionaryName.replace(" ", "_").replace("-", "_").toUpperCase(Locale.ENGLISH));
		} 
		catch (Exception e)
		{
			result = _DEFAULT;
		}
		return result;
	}
}
