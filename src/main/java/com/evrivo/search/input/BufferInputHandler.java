/*
 * Clipboard input handler that always reports itself available. In demo mode, activate offers a
 * purchase. Otherwise it sends the trimmed clipboard text to ShareActivity as an ACTION_SEND
 * intent with the product code. If the clipboard is empty, it instead shows a message bar and
 * registers a BufferDismissRunnable with the activity.
 */
package com.evrivo.search.input;

import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.ShareActivity;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.Dialogs;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.search.SearchMode;
import com.evrivo.widget.MessageBar;

public final class BufferInputHandler implements InputHandler
{
    ActionBarActivity activity;
    /**
     * Set by activate when the clipboard has no usable text. BufferDismissRunnable clears it;
     * BufferRetryClickListener only dismisses it.
     */
    MessageBar snackbar;

    public BufferInputHandler(ActionBarActivity act)
    {
        activity = act;
    }

    @Override
    public final boolean isAvailable()
    {
        return true;
    }

    @Override
    public final void activate()
    {
        if (LaunchApplication.isDemoMode()) {
            Dialogs.showQuestion(activity, activity.getString(R.string.buffer_buy_to_use), new BufferBuyRunnable(this));
        } else {
            String text = null;

            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            CharSequence clip = clipboard.getText();
            if (clip != null) {
                text = clip.toString();
            }

            // Whitespace-only clips count as empty: "  " trims to length 0 and takes the
            // message-bar branch, while " cat " is sent as "cat".
            if ((text != null) && (text.trim().length() != 0)) {
                activity.startActivity(new Intent(activity, ShareActivity.class).setAction(Intent.ACTION_SEND)
                        .putExtra(Intent.EXTRA_TEXT, text.trim()).putExtra("PRODUCT_ID", LaunchApplication.getCurrentProduct()
                                .code).setType("text/plain"));
            } else {
                if (BrandSpecs.getInstance().isRegisterEnabled()) {
                    // This bar is made with duration 0 and given an action and the brand colour;
                    // the other branch uses 5000 and no action.
                    snackbar = MessageBar.make(activity.findViewById(android.R.id.content), 0);

                    snackbar.setAction(new BufferRetryClickListener(this)).setColor(BrandSpecs.getInstance().getBrandColor(activity.getResources())).show();
                } else {
                    snackbar = MessageBar.make(activity.findViewById(android.R.id.content), 5000);
                    snackbar.show();
                }

                // Registered in both bar branches, so the activity can later dismiss whichever bar
                // was shown.
                activity.setPendingRunnable(new BufferDismissRunnable(this));
            }

        }
    }

    @Override
    public final SearchMode getSearchType()
    {
        return SearchMode.BUFFER;
    }
}
