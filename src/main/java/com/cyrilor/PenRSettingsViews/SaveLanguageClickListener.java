/*
 * Starts the handler's firstActivity with language id 0 and, under "SAVE_LANG_TYPE_NAME", the text
 * of the first option. It reads the handler's fields at click time.
 */
package com.cyrilor.PenRSettingsViews;

import android.content.Intent;
import android.view.View;

final class SaveLanguageClickListener implements View.OnClickListener {
    private CBLangViewHandler handler;

    SaveLanguageClickListener(CBLangViewHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public final void onClick(View v)
    {
        Intent intent = new Intent();
        intent.setClass(this.handler.context, this.handler.firstActivity);
        intent.putExtra("SAVE_LANGUAGE_ID", 0);
        intent.putExtra("SAVE_LANG_TYPE_NAME", this.handler.context.getResources().getString(this.handler.firstOptionRes));
        this.handler.context.startActivity(intent);
    }
}
