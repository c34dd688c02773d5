package com.cyrilor.PenRSettingsViews;

import android.content.Intent;
import android.view.View;

final class ThirdOptionClickListener implements View.OnClickListener {
    private CBLangViewHandler handler;

    ThirdOptionClickListener(CBLangViewHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public final void onClick(View v)
    {
        Intent intent = new Intent();
        intent.setClass(this.handler.context, this.handler.firstActivity);
        intent.putExtra("SAVE_LANGUAGE_ID", 2);
        intent.putExtra("SAVE_LANG_TYPE_NAME", this.handler.context.getResources().getString(this.handler.thirdOptionRes));
        this.handler.context.startActivity(intent);
    }
}
