package com.evrivo.widget.popup;

public interface PopupListener {
    void release();
}
