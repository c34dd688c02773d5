package com.evrivo.widget;

public interface EditTextListener {
    void onChanged();
}
