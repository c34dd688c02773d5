/*
 * Engine callback that feeds translation output into an HtmlBuilder. Event 0 starts building and
 * event 65535 ends it. Each block from onTranslation is passed to handleBlock, and onFinished
 * pushes a final TextSliceBlock. getText returns the builder's spannable, or an empty one when the
 * builder has none.
 */
package com.evrivo.translation;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.evrivo.translation.builder.HtmlBuilder;
import com.evrivo.translation.block.BaseBlock;
import com.evrivo.translation.block.TextSliceBlock;
import com.evrivo.wrappers.engine.EngineCallback;

public final class TranslationListener implements EngineCallback {
    /**
     * Cleared on every event and set only after onFinished.
     */
    private boolean flag;
    private HtmlBuilder state;
    private Context context;

    public TranslationListener(Context context, HtmlBuilder state) {
        this.flag = false;
        this.context = context;
        this.state = state;
    }

    public final SpannableStringBuilder getText() {
        SpannableStringBuilder text = this.state.getSpannable();
        if (text == null) {
            text = new SpannableStringBuilder("");
        }
        return text;
    }

    @Override
    public final void onEvent(int event) {
        this.flag = false;
        switch (event) {
            case 0:
                this.getClass().getName().toString();
                this.state.startBuilding();
                break;
            // Event 65534 is accepted but changes no builder state.
            case 65534:
                this.getClass().getName().toString();
                break;
            case 65535:
                this.getClass().getName().toString();
                this.state.endBuilding();
                break;
            // Any other event code is ignored once flag has been cleared.
            default:
                return;
        }
    }

    @Override
    public final boolean onTranslation(BaseBlock block) {
        // The builder's boolean result goes back to the engine unchanged.
        return this.state.handleBlock(block);
    }

    @Override
    public final void onFinished() {
        // A new TextSliceBlock is sent as the last block before flag is set.
        this.state.handleBlock(new TextSliceBlock());
        this.flag = true;
    }
}
