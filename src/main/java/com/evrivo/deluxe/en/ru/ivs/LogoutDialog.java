package com.evrivo.deluxe.en.ru.ivs;

import android.app.Dialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvibex.ActionBarActivity;
import com.torvibex.component.billing.model.Credentials;
import com.evrivo.deluxe.en.ru.R;

public final class LogoutDialog extends Dialog {
    /**
     * Prepare dialog view and all event listeners.
     */
    @SuppressWarnings("ConstantConditions")
    public LogoutDialog(final ActionBarActivity activity) {
        super(activity, R.style.ContainerDialogTheme);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        // Uses the application context, so the settings do not hold on to the activity.
        final IvsSettings settings = new IvsSettings(activity.getApplicationContext());
        View view = LayoutInflater.from(activity).inflate(R.layout.ivs_logout, null);
        TextView blurb = (TextView) view.findViewById(R.id.message);
        // Stored credentials are required, since load's result is dereferenced directly. The login
        // goes inside bold tags, and %linebreaks% becomes two HTML line breaks.
        blurb.setText(Html.fromHtml(activity.getString(R.string.ivs_logout_message).replaceAll("%username%", "<b>" + Credentials.load(settings).getLogin() + "</b>").replaceAll("%linebreaks%", "<br/><br/>")));
        view.findViewById(R.id.no).setOnClickListener(new LogoutCancelListener(this));
        view.findViewById(R.id.yes).setOnClickListener(new LogoutConfirmListener(this, activity, settings));
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public final boolean onSearchRequested() {
        return false;
    }
}
