/*
 * Kinds of word list an entry can belong to, with readable labels for three of them. Constant
 * order must stay fixed because WordItem4xPhrasebook stores typeList by ordinal. Constant names
 * must match saved streams because realTypeList is serialized by name.
 */
package com.evrivo.core.persistent.restore;

public enum WordListType {
    eWordListType_Unknown,
    eWordListType_Dictionary,
    eWordListType_Catalog,
    eWordListType_AdditionalInfo,
    eWordListType_RegularSearch,
    eWordListType_Sound,
    eWordListType_FullTextSearchBase,
    eWordListType_FullTextSearchLast,
    eWordListType_Hidden,
    eWordListType_DictionaryForSearch,
	eWordListType_MorphologyBaseForm,
    eWordListType_MorphologyInflectionForm,
    eWordListType_GrammaticTest,
    eWordListType_SpecialAdditionalInfoBase,
    eWordListType_SpecialAdditionalInfoLast,
    eWordListType_MergedDictionary,
	eWordListType_SpecialAdditionalInteractiveInfoBase,
	eWordListType_SpecialAdditionalInteractiveInfoLast,
    eWordListType_MorphologyArticles;    
	/**
	 * Returns a display label for the dictionary, catalog and additional-info types, and the
	 * constant's name for every other type.
	 */
	public final String toString() {
	    String listType = null;
	    switch (this) {
	        case eWordListType_Dictionary: listType = "Dictionary"; break;
	        case eWordListType_Catalog: listType = "Parasebook"; break;
	        case eWordListType_AdditionalInfo: listType = "Additional info"; break;
	        default: listType = name(); break;
	    }
	    return listType;
	}
}
