package com.evrivo.deluxe.en.ru;

public enum SelectorStyle {
    CHILD_ITEM
}
