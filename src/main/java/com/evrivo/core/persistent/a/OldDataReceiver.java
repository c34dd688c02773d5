/*
 * Handles the button pressed in an old-data dialog for one tag, either deleting the old files or
 * recording that the user declined.
 */
package com.evrivo.core.persistent.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.evrivo.deluxe.en.ru.dialogs.CommonDialogFragment;
import com.evrivo.deluxe.en.ru.dialogs.DialogTag;

final class OldDataReceiver extends BroadcastReceiver {
    final FragmentActivity activity;
    final DialogTag tag;

    OldDataReceiver(FragmentActivity fragmentActivity, DialogTag dialogTag) {
        this.activity = fragmentActivity;
        this.tag = dialogTag;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        boolean deleted;
        // Broadcasts are ignored unless this tag's dialog is still present and the event reports a
        // button press.
        if (CommonDialogFragment.findDialog(this.activity, this.tag) == null || !TextUtils.equals(CommonDialogFragment.getListenerType(intent), CommonDialogFragment.EXTRA_BUTTONS)) {
            return;
        }
        // A missing button type defaults to 100, which matches neither the positive nor the
        // negative button, so nothing happens.
        int intExtra = intent.getIntExtra(CommonDialogFragment.EXTRA_BUTTON_TYPE, 100);
        switch (this.tag) {
            case TAG_HAS_OLD_BASE:
                if (intExtra == DialogInterface.BUTTON_POSITIVE) {
                    LegacyMigration.handleOldData(true, this.tag);
                    // Removing the tag's key after deleting stops the dialog from showing again,
                    // since showOldDataDialog shows it only while that key exists and the done
                    // marker now stops the scan.
                    LegacyMigration.getPreferences().edit().remove(String.valueOf(this.tag)).apply();
                    return;
                }
                return;
            case TAG_HAS_OLD_SOUND:
                if (intExtra == DialogInterface.BUTTON_POSITIVE) {
                    LegacyMigration.handleOldData(true, this.tag);
                    LegacyMigration.getPreferences().edit().remove(String.valueOf(this.tag)).apply();
                    deleted = true;
                } else {
                    deleted = false;
                }
                if (deleted || intExtra != DialogInterface.BUTTON_NEGATIVE) {
                    return;
                }
                // Declining the sound dialog clears the found path and writes the
                // "sound_deleted_tag" marker, so later sound scans return at once and the question
                // is not asked again. The base dialog has no such negative branch.
                LegacyMigration.getPreferences().edit().remove(String.valueOf(this.tag)).putString("sound_deleted_tag", "").apply();
                return;
            default:
                return;
        }
    }
}
