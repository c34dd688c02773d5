package com.torvibex.dictionary;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.evrivo.core.WordItem;
import com.evrivo.morphology.MorphoResult;

/** A word of the shared text that the dictionary knows: a tap shows its article. */
final class WordSpan extends ClickableSpan {
    final ShareWordsFragment fragment;
    final MorphoResult morph;
    final int start;
    final int end;
    WordItem word;
    private boolean highlighted;

    WordSpan(ShareWordsFragment fragment, MorphoResult morph, int start, int end) {
        this.fragment = fragment;
        this.morph = morph;
        this.start = start;
        this.end = end;
        this.word = morph.items.getFirst();
    }

    final void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    @Override
    public final void onClick(View view) {
        fragment.selectSpan(this);
    }

    @Override
    public final void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
        paint.setUnderlineText(!highlighted);
        paint.bgColor = highlighted ? Color.LTGRAY : Color.TRANSPARENT;
    }
}
