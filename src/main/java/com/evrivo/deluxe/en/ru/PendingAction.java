/*
 * Names actions to perform later and carries them in two ways. One is an ordinal stored in a
 * Bundle. The other is a single static pending pair with optional data, which consumePending hands
 * out once.
 */
package com.evrivo.deluxe.en.ru;

import android.os.Bundle;
import android.util.Pair;

public enum PendingAction {
    SELECT_PRODUCT,
    OPEN_PRODUCT_DESCRIPTION,
    INITIATE_BUY_PRODUCT,
    NOTIFICATION_NEWS,
    OPEN_PATH,
    OPEN_CROSS_REF,
    SHOW_DIALOG,
    OPEN_MANAGE;


    /**
     * Holds at most one action: each setPending overwrites the previous one. Being static, it is
     * shared by the whole process.
     */
    private static Pair<PendingAction, ?> pending;

    public static Bundle putPendingAction(Bundle b, PendingAction action) {
        if (b == null) b = new Bundle();
        // Stored by ordinal, so reordering the constants changes what saved Bundles decode to.
        b.putInt("KEY_BUNDLE_PENDING", action.ordinal());
        return b;
    }

    public static <T> Pair<PendingAction, T> consumePending() {
        if (pending != null) {
            Pair p = pending;
            // Cleared before returning, so each pending pair is delivered once. The unchecked cast
            // to T relies on the caller expecting the right data type.
            pending = null;
            return p;
        }
        return null;
    }

    public static PendingAction readPendingAction(Bundle b) {
        try {
            // A missing key gives -1, which matches no constant, so null is returned. A null
            // Bundle throws inside the try and also yields null.
            int ordinal = b.getInt("KEY_BUNDLE_PENDING", -1);

            for (PendingAction p : PendingAction.values()) {
                if (p.ordinal() == ordinal) {
                    return p;
                }
            }
        } catch (Exception e) {
        }

        return null;
    }

    public static <T> void setPending(Pair<PendingAction, ?> actionT) {
        pending = actionT;
    }

    public static <T> void setPending(PendingAction action, T data) {
        pending = new Pair<PendingAction, T>(action, data);
    }

    public static boolean isPending(PendingAction... actions) {
        if (pending == null)
            return false;

        for (PendingAction action : actions) {
            if (action == pending.first)
                return true;
        }

        return false;
    }
}
