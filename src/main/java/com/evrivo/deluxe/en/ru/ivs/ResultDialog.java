package com.evrivo.deluxe.en.ru.ivs;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.MovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrivo.deluxe.en.ru.R;

/**
 * Displays a message with an "OK" button. An optional detail is appended to the message in brackets, in a half-transparent
 * color. The optional callback is invoked when the dialog is dismissed or cancelled.
 */
public final class ResultDialog extends Dialog {
    private TextView messageView;
    /**
     * Package-visible so the listeners can clear it. Null means no callback.
     */
    ResultCallback callback;

    /**
     * Prepare dialog view and all event listeners.
     */
    public ResultDialog(Activity activity, CharSequence message) {
        this(activity, message, null);
    }

    /**
     * Prepare dialog view and all event listeners.
     */
    public ResultDialog(Activity activity, CharSequence message, String detail) {
        super(activity, R.style.ContainerDialogTheme);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(new ResultCancelListener(this));
        setOnDismissListener(new ResultDismissListener(this));
        View view = LayoutInflater.from(activity).inflate(R.layout.ivs_result, null);
        TextView titleView = ((TextView) view.findViewById(R.id.title));
        if (!TextUtils.isEmpty(null)) {
            titleView.setText(null);
        }
        titleView.setVisibility(TextUtils.isEmpty(null) ? View.GONE : View.VISIBLE);
        messageView = (TextView) view.findViewById(R.id.message);
        if (detail != null) {
            String bracketed = "[" + detail + "]";
            SpannableStringBuilder composition = new SpannableStringBuilder(message + " " + bracketed);
            // lastIndexOf finds the appended bracket even when the message itself contains the
            // same text.
            int subStart = composition.toString().lastIndexOf(bracketed);
            int subEnd = subStart + bracketed.length();
            // Keeps the text color's RGB and halves its alpha. For example, 0xFF336699 gives an
            // alpha of 255 * 0.5 = 127.5, truncated to 0x7F, so the result is 0x7F336699.
            int grayColor = messageView.getCurrentTextColor() & 0xFFFFFF;
            double scale = ((messageView.getCurrentTextColor() >>> 24) & 0xFF) * 0.5;
            int intScale = (((int) scale) << 24);
            grayColor = grayColor | intScale;
            composition.setSpan(new ForegroundColorSpan(grayColor), subStart, subEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            message = composition;
        }
        messageView.setText(message);
        view.findViewById(R.id.ok).setOnClickListener(new ResultOkListener(this));
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Returns this for chaining, like setCallback.
     */
    public final ResultDialog setMovementMethod(MovementMethod method) {
        messageView.setMovementMethod(method);
        return this;
    }

    /**
     * Set it before the dialog closes; a callback set later is not called for that close.
     */
    public final ResultDialog setCallback(ResultCallback callback) {
        this.callback = callback;
        return this;
    }
}
