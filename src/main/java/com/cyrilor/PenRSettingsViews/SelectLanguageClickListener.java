/*
 * Sends the second option to one of two activities. With useSecondActivity set, it starts
 * secondActivity with language id 2 and the option text under "SAVE_LANGUAGE_NAME". Otherwise it
 * starts firstActivity with id 1 under "SAVE_LANG_TYPE_NAME", the same key the first option uses.
 */
package com.cyrilor.PenRSettingsViews;

import android.content.Intent;
import android.view.View;

final class SelectLanguageClickListener implements View.OnClickListener {
    private CBLangViewHandler handler;

    SelectLanguageClickListener(CBLangViewHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public final void onClick(View v)
    {
        // The flag is read on each click, so changing it on the handler changes the target without
        // rebuilding the view.
        if (this.handler.useSecondActivity) {
            { Intent intent = new Intent();
        intent.setClass(this.handler.context, this.handler.secondActivity);
        intent.putExtra("SAVE_LANGUAGE_ID", 2);
        intent.putExtra("SAVE_LANGUAGE_NAME", this.handler.context.getResources().getString(this.handler.secondOptionRes));
        this.handler.context.startActivity(intent); }
        }
        else {
            { Intent intent = new Intent();
        intent.setClass(this.handler.context, this.handler.firstActivity);
        intent.putExtra("SAVE_LANGUAGE_ID", 1);
        intent.putExtra("SAVE_LANG_TYPE_NAME", this.handler.context.getResources().getString(this.handler.secondOptionRes));
        this.handler.context.startActivity(intent); }
        }
    }
}
