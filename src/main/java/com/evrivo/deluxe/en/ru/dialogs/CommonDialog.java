/*
 * Builds a themed dialog from a DialogBuilder that is never closed by touching outside it, showing
 * an optional title, custom view, message and footer texts, a list backed by an adapter, and
 * buttons. The constructor applies the cancel settings and then runs setup, which inflates the
 * common layout, shows only the sections whose parameters are set, and installs it as the content
 * view. Button presses go to one shared CommonDialogButtonListener and list clicks go to
 * CommonDialogItemClickListener; both read the params field and dismiss through this dialog. show
 * always routes through showTagged, which records a title before showing.
 */
package com.evrivo.deluxe.en.ru.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.FontProvider;
import com.evrivo.deluxe.en.ru.R;

@Deprecated
public final class CommonDialog extends Dialog {

    @SuppressWarnings("UnusedDeclaration") public static CommonDialog create(Context context, DialogBuilder params) {
        return new CommonDialog(context, params);
    }

    /**
     * The click listeners read this after construction, so it stays package-visible.
     */
    DialogBuilder params;
    private String title;
    /**
     * CommonDialogButtonListener checks this context for a ButtonListener to notify.
     */
    Context context;
    private View contentView;

    private CommonDialog(Context context, DialogBuilder params) {
        super(context, R.style.ContainerDialogTheme);
        this.context = context;
        this.params = params;
        setCancelable(params.cancelable);
        setOnCancelListener(params.cancelListener);
        setCanceledOnTouchOutside(false);
        setup();
    }

    private void setup() {

        // The view is inflated without a parent, and its size is given when it is set as the
        // content view at the end of setup.
        contentView = getLayoutInflater().inflate(R.layout.common_dialog, null);

        if (params.title != null) {
            final TextView view = (TextView) contentView.findViewById(R.id.common_dialog_title);
            view.setText(params.title);
            view.setVisibility(View.VISIBLE);
            BrandSpecs.getInstance();
            BrandSpecs.clearBlockCache();
        }

        if (params.customView != null) {
            ((ViewGroup) contentView.findViewById(R.id.view)).addView(params.customView);
            ((ViewGroup) contentView.findViewById(R.id.view)).setVisibility(View.VISIBLE);
        }

        // Message and footer share one path: each non-null text goes into its own view with the
        // same movement method and font, and that view's parent is made visible.
        Pair<CharSequence, Integer>[] messages = new Pair[]{
                new Pair<CharSequence, Integer>(params.message, R.id.common_dialog_message),
                new Pair<CharSequence, Integer>(params.footer, R.id.common_dialog_message2)
        };

        for (Pair<CharSequence, Integer> item : messages) {
            if (item.first != null) {
                final TextView view = (TextView) contentView.findViewById(item.second);
                view.setText(item.first);
                if (params.movementMethod != null) {
                    view.setMovementMethod(params.movementMethod);
                }
                if (FontProvider.isSupported(params.contentProvider)) {
                    FontProvider.display(params.contentProvider, view);
                }
                view.setVisibility(View.VISIBLE);
                ((ViewGroup) view.getParent()).setVisibility(View.VISIBLE);
            }
        }

        if (params.adapter != null) {

            final ListView view = (ListView) contentView.findViewById(R.id.list);
            view.setAdapter(params.adapter);
            if (params.choiceMode != null) {
                view.setChoiceMode(params.choiceMode);
            }
            if (params.selectedItem != null) {
                view.setItemChecked(params.selectedItem, true);
            }
            // Without an item listener, rows get a transparent selector so taps show no highlight;
            // with one, a click is forwarded and then the dialog is dismissed.
            if (params.itemClickListener == null) {
                view.setSelector(android.R.color.transparent);
            } else {
                view.setOnItemClickListener(new CommonDialogItemClickListener(this, view));
            }
            // When there is neither a title nor a message above it, the list loses its top margin.
            if (params.title == null && params.message == null) {
                ((LinearLayout.LayoutParams)view.getLayoutParams()).topMargin = 0;
            }
            view.setVisibility(View.VISIBLE);

            // Setting the message block's weight to zero stops it from sharing spare height by
            // weight with the list.
            if (params.message != null) {
                ((LinearLayout.LayoutParams)((ViewGroup) contentView.findViewById(R.id.common_dialog_message).getParent()).getLayoutParams()).weight = 0.0f;
            }
        }

        if (params.buttons != null) {
            setupButtons(contentView);
        }

        setContentView(contentView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Hides all three buttons and the neutral row, then shows and binds only the types listed in
     * params.buttons; the row holding the positive button is shown at the end in every case.
     */
    private void setupButtons(View contentView) {
        final TextView negative = (TextView) contentView.findViewById(R.id.common_dialog_btn_negative);
        final TextView neutral = (TextView) contentView.findViewById(R.id.common_dialog_btn_neutral);
        final TextView positive = (TextView) contentView.findViewById(R.id.common_dialog_btn_positive);
        negative.setVisibility(View.GONE);
        neutral.setVisibility(View.GONE);
        ((ViewGroup) neutral.getParent()).setVisibility(View.GONE);
        positive.setVisibility(View.GONE);

        // A style below 2 means single-line labels; otherwise it is the line count, so style 3
        // makes each button three lines tall.
        if (params.style < 2) {
            negative.setSingleLine(true);
            neutral.setSingleLine(true);
            positive.setSingleLine(true);
        } else {
            negative.setLines(params.style);
            neutral.setLines(params.style);
            positive.setLines(params.style);
        }

        final CommonDialogButtonListener sharedListener = new CommonDialogButtonListener(this);
        TextView lastButton = null;
        // A type listed twice binds the same view again, and lastButton ends as the view of the
        // last listed type.
        for (final ButtonType button : params.buttons) {
            switch (button) {
                case POSITIVE:
                    bindButton(positive, button, sharedListener);
                    lastButton = positive;
                    break;
                case NEGATIVE:
                    bindButton(negative, button, sharedListener);
                    lastButton = negative;
                    break;
                case NEUTRAL:
                    bindButton(neutral, button, sharedListener);
                    ((ViewGroup) neutral.getParent()).setVisibility(View.VISIBLE);
                    lastButton = neutral;
                    break;
            }
        }

        // With one button, a positive one gets weight 10 so it takes most of the row and any other
        // button loses its right margin; with three buttons, the neutral one gets weight 1.
        if (params.buttons.size() == 1) {
            if (lastButton == positive) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) positive.getLayoutParams();
                layoutParams.weight = 10;
            } else {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lastButton.getLayoutParams();
                layoutParams.rightMargin = 0;
            }
        } else if (params.buttons.size() == 3) {
            ((LinearLayout.LayoutParams)neutral.getLayoutParams()).weight = 1;
        }
        ((ViewGroup) positive.getParent()).setVisibility(View.VISIBLE);
    }

    /**
     * The tag carries the ButtonType so the shared listener can tell which button was pressed.
     */
    private static void bindButton(TextView btn, ButtonType type, View.OnClickListener listener) {
        btn.setVisibility(View.VISIBLE);
        btn.setText(type.getText());
        btn.setTag(type);
        btn.setOnClickListener(listener);
    }

    /**
     * Stores the given title and then shows the dialog.
     */
    @SuppressWarnings("UnusedDeclaration") public final void showTagged(String itemTitle) {
        title = itemTitle;
        super.show();
    }

    /**
     * Returning false keeps the search key from starting a search while the dialog is open.
     */
    @Override
    @SuppressWarnings("UnusedDeclaration") public final boolean onSearchRequested() {
        return false;
    }

    /**
     * A plain show uses the title UNKNOWN.
     */
    @Override
    public final void show() {
        showTagged("UNKNOWN");
    }
}
