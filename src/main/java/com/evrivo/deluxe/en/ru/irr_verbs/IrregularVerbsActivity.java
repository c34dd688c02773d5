package com.evrivo.deluxe.en.ru.irr_verbs;

// The drawer's irregular verbs screen
public class IrregularVerbsActivity extends IrregularVerbsHtmlActivity {
}
