/*
 * Shows custom toasts: add or remove notices for favourites and the spell list, which close after
 * half a second, and plain or icon message toasts built from the toast layout. Each call inflates
 * a fresh layout and creates a new Toast.
 */
package com.evrivo.deluxe.en.ru.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.spell_game.SpellGameMode;

public final class ToastUtils {

    /**
     * Same toast as the spell notice, in FAVORITES mode.
     */
    public static void showFavoriteToast(final Activity activity, final boolean add) {
        showSpellToast(activity, add, SpellGameMode.FAVORITES);
    }

    /**
     * spell_mode chooses the message pair, SPELL or FAVORITES, and add chooses "added" over
     * "removed"; any other mode leaves the text defined in the layout.
     */
    public static void showSpellToast(final Activity activity, final boolean add, int spell_mode) {
        final LayoutInflater inflater = activity.getLayoutInflater();
        final View layout = inflater.inflate(R.layout.toast_add_to_fav, (ViewGroup) activity.findViewById(R.id.toast_layout_root));

        final ImageView image = (ImageView) layout.findViewById(R.id.image);
        image.setImageResource(R.drawable.icon_toast);

        final TextView text = (TextView) layout.findViewById(R.id.text);

        switch (spell_mode) {
            case (SpellGameMode.SPELL):
                text.setText(add ? R.string.word_added_to_spell : R.string.word_remove_from_spell);
                break;

            case (SpellGameMode.FAVORITES):
                text.setText(add ? R.string.word_added_to_fav : R.string.word_remove_from_fav);
        }

        final Toast toast = new Toast(activity);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
        // The Handler binds to the calling thread's Looper, so this must run on a looper thread
        // such as the main one. It cancels the toast after 500 ms, earlier than LENGTH_SHORT
        // would.
        new Handler().postDelayed(new ToastCanceller(toast), 500);
    }

    /**
     * Shared by the message methods: wraps an already inflated view in a new Toast with the given
     * duration.
     */
    private static void showToastView(final Context context, final View toastView, final int duration) {
        final Toast toast = new Toast(context);
        toast.setView(toastView);
        toast.setDuration(duration);
        toast.show();
    }

    /**
     * Uses the toast layout with only the message set, without the icon.
     */
    public static void showMessage(final Context context, final String message) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View rootLayout = layoutInflater.inflate(R.layout.toast, null);
        TextView tView = (TextView) rootLayout.findViewById(R.id.message);
        tView.setText(message);
        showToastView(context, rootLayout, Toast.LENGTH_SHORT);
    }

    /**
     * Same layout as showMessage, but sets the app icon and takes its duration from the caller,
     * e.g. Toast.LENGTH_LONG.
     */
    public static void showIconMessage(final Context context, final String message, final int duration) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View rootLayout = layoutInflater.inflate(R.layout.toast, null);
        TextView tView = (TextView) rootLayout.findViewById(R.id.message);
        tView.setText(message);
        ImageView iv = (ImageView) rootLayout.findViewById(R.id.BilderToast);
        iv.setImageResource(R.drawable.icon);
        showToastView(context, rootLayout, duration);
    }

    /**
     * Icon toast with the short duration.
     */
    public static void showShortMessage(final Context context, final String message) {
        showIconMessage(context, message, Toast.LENGTH_SHORT);
    }
}
