/*
 * Abstract script-callable onresize hook; subclasses are built only through the byte constructor,
 * whose argument is ignored.
 */
package com.evrivo.deluxe.en.ru;

import android.webkit.JavascriptInterface;

abstract class JsResizeBase {
    private JsResizeBase() {
    }

    JsResizeBase(byte marker) {
        this();
    }

    @JavascriptInterface
    public abstract void onresize(int i);
}
