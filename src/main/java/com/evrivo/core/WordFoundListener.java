package com.evrivo.core;

public interface WordFoundListener {

    void onWordFound(WordItem item);
}
