package com.evrivo.deluxe.en.ru.ivs;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torvibex.ActionBarActivity;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.TypefaceApplier;
import com.evrivo.deluxe.en.ru.util.FontManager;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;

public final class LoginDialog extends Dialog {
    /**
     * Prepare dialog view and all event listeners.
     */
    public LoginDialog(final ActionBarActivity activity) {
        super(activity, R.style.ContainerDialogTheme);
        setCancelable(true);
        // Back closes the dialog, but a stray touch outside does not discard what the user typed.
        setCanceledOnTouchOutside(false);
        // Tablets use a separate layout, and both layouts must provide every id looked up below.
        View view = LayoutInflater.from(activity).inflate(LayoutUtils.isTablet() ? R.layout.ivs_login_land : R.layout.ivs_login, null);
        TextView blurb = (TextView) view.findViewById(R.id.message);
        // The resource's %ivs_my% placeholder becomes the branded title. A string without it is
        // shown unchanged.
        blurb.setText(activity.getString(R.string.ivs_login_message).replace("%ivs_my%", BrandSpecs.getInstance().getMyDictionariesTitle((Context) activity)));
        final EditText loginEdt = (EditText) view.findViewById(R.id.login);
        TypefaceApplier.applyTypeface(loginEdt, FontManager.getRegularTypeface(activity));
        final EditText passEdt = (EditText) view.findViewById(R.id.password);
        TypefaceApplier.applyTypeface(passEdt, FontManager.getRegularTypeface(activity));
        final View submit = view.findViewById(R.id.ok);
        // One watcher serves both fields and checks both on every change to hide the matching
        // error label.
        LoginTextWatcher textWatcher = new LoginTextWatcher(this, loginEdt, view, passEdt);
        loginEdt.addTextChangedListener(textWatcher);
        loginEdt.setOnEditorActionListener(new LoginFieldActionListener(this, loginEdt, submit));
        passEdt.addTextChangedListener(textWatcher);
        passEdt.setOnEditorActionListener(new PasswordActionListener(this, submit));
        // The whole content view is passed so the listener can show either error label.
        submit.setOnClickListener(new LoginClickListener(this, loginEdt, passEdt, activity, view));
        view.findViewById(R.id.cancel).setOnClickListener(new LoginCancelListener2(this));
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public final boolean onSearchRequested() {
        // Returning false stops the search key from starting a search while the dialog is shown.
        return false;
    }
}
