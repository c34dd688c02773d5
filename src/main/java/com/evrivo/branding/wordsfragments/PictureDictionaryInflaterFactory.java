/*
 * Layout inflater factory that lets the picture-dictionary fragment build its own view for the
 * "SomeGridView" tag and hands every other tag, or a null picture view, to the factory that was
 * set before it. The fragment installs it on a cloned inflater in onCreateView.
 */
package com.evrivo.branding.wordsfragments;

import android.content.Context;
import android.support.v4.view.LayoutInflaterFactory;
import android.util.AttributeSet;
import android.view.View;

final class PictureDictionaryInflaterFactory implements LayoutInflaterFactory {
    final LayoutInflaterFactory factory;
    final WordsFragmentPONSPictureDictionary fragment;

    PictureDictionaryInflaterFactory(WordsFragmentPONSPictureDictionary fragment, LayoutInflaterFactory factory) {
        this.fragment = fragment;
        this.factory = factory;
    }

    @Override
    public final View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if (name.equals("SomeGridView")) {
            View picView = this.fragment.createPictureView(context, attrs);
            if (null != picView) {
                return picView;
            }
        }
        if (null != this.factory) {
            return this.factory.onCreateView(parent, name, context, attrs);
        }
        // Returning null lets the inflater create the view itself.
        return null;
    }
}
