/*
 * A DialogFragment whose content comes entirely from a DialogMessages stored under
 * "DIALOG_MESSAGES" in its arguments, as DialogMessages.showIn puts it there. onAttach takes the
 * host activity as the button listener, onCreate reads the messages and cancelability, and
 * onCreateDialog removes the title and the outside-touch cancel. onCreateView then fills the
 * primary text, an optional three-line numbered list, the secondary text and the buttons, wiring
 * each button through ButtonClickListener back to the activity. The arguments must be set before
 * the fragment is created.
 */
package com.evrivo.branding.dialog.cambridge;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.TypefaceApplier;
import com.evrivo.deluxe.en.ru.util.FontManager;
import com.evrivo.deluxe.en.ru.util.TextSpans;

public class CambridgeFCDialog extends DialogFragment
{
    /**
     * Set in onCreateView; findStyledTextView depends on it, so it works only from there on.
     */
    private View rootView;
    DialogButtonListener listener;
    private DialogMessages messages;

    /**
     * Looks up a TextView in rootView and applies the regular typeface from FontManager.
     */
    private TextView findStyledTextView(int id)
    {
        TextView tv = (TextView) rootView.findViewById(id);
        TypefaceApplier.applyTypeface(tv, FontManager.getRegularTypeface(getActivity()));
        return tv;
    }

    /**
     * Null or empty text removes the view from layout (GONE); otherwise the text is parsed as HTML
     * markup.
     */
    private static void setTextOrHide(TextView tv, CharSequence value)
    {
        if (TextUtils.isEmpty(value))
            tv.setVisibility(View.GONE);
        else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(Html.fromHtml(value.toString()));
        }
    }

    /**
     * Pairs the tokens %icon_add_fc% and %icon_add_fav% with drawable ids for
     * TextSpans.addImageSpans; value must be non-null, which setNumerations guarantees for
     * numerations.
     */
    private static CharSequence formatMessage(CharSequence value)
    {
        return TextSpans.addImageSpans(LaunchApplication.getInstance(), value.toString(),
                                        new Pair<>("%icon_add_fc%", R.drawable.empty_flashcards_add_icn),
                                        new Pair<>("%icon_add_fav%", R.drawable.icn_toolbar_add_favorites));
    }

    public final DialogMessages getMessages()
    {
        return this.messages;
    }

    /**
     * The host activity must implement DialogButtonListener, or attaching fails with a
     * ClassCastException naming the activity.
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        try {
            listener = (DialogButtonListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnDlgClickListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Needs arguments set through DialogMessages.showIn; without them getArguments() is null
        // and this line throws.
        this.messages = (DialogMessages) getArguments().getSerializable("DIALOG_MESSAGES");
        // Back-press cancelling follows messages.cancelable, which defaults to true; null messages
        // count as not cancelable.
        setCancelable(messages != null && messages.cancelable);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Touching outside never dismisses this dialog, even when it is cancelable.
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null)
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.cambridge_fc_dialog, null);

        CambridgeFCDialog.setTextOrHide(findStyledTextView(R.id.msg_primary), messages.getPrimaryText());

        // Fill numerations
        final CharSequence[] numerations = messages.getNumerations();
        final View layoutNumerations = rootView.findViewById(R.id.layout_numerations);
        // The list appears only with exactly three entries, the only non-null size setNumerations
        // accepts.
        if (null != numerations && 3 == numerations.length) {
            layoutNumerations.setVisibility(View.VISIBLE);
            findStyledTextView(R.id.msg_num_0).setText(formatMessage(numerations[0]));
            findStyledTextView(R.id.msg_num_1).setText(formatMessage(numerations[1]));
            findStyledTextView(R.id.msg_num_2).setText(formatMessage(numerations[2]));
        } else {
            layoutNumerations.setVisibility(View.GONE);
        }

        CambridgeFCDialog.setTextOrHide(findStyledTextView(R.id.msg_secondary), messages.getSecondaryText());

        // Setup buttons
        TextView btnOk = null;
        // Expects setButtons to have been called; otherwise getButtons is null.
        for (DialogButton button : messages.getButtons()) {
            // Type 250 binds the btn_ok view and 251 binds btn_no.
            if (250 == button.type) {
                btnOk = findStyledTextView(R.id.btn_ok);
            } else if (251 == button.type) {
                btnOk = findStyledTextView(R.id.btn_no);
            }
            if (null == btnOk)
                throw new IllegalStateException("Cant find dialog button for [" + button + "]");
            // Each bound button is made bold and visible, labelled and wired; a button view with
            // no matching DialogButton keeps its layout visibility.
            btnOk.setTypeface(btnOk.getTypeface(), Typeface.BOLD);
            btnOk.setVisibility(View.VISIBLE);
            btnOk.setText(button.text);
            // A click reaches listener.onButtonClick with this DialogButton.
            btnOk.setOnClickListener(new ButtonClickListener(this, button));
        }

        return rootView;
    }
}
