/*
 * Holds the key names used in the "IVS" private shared preferences file. One key stores pending
 * purchase registrations for each login, and three keys store the single pending account deletion.
 */
package com.evrivo.deluxe.en.ru.ivs;

public final class IvsConstants {

    public static final String SP_IVS = "IVS";

    /**
     * The prefix is joined to an account login, so each login keeps its own JSON array of pending
     * PurchaseRecords.
     */
    public static final String PREF_PENDING_REGISTER_IAP_REQUEST_KEY_PREFIX = "PENDING_REGISTER_IAP_REQUEST_KEY_";

    /**
     * A deletion counts as pending only when this user key exists together with the password key
     * or the token key.
     */
    public static final String PREF_PENDING_DELETE_REQUEST_USER_KEY = "PENDING_DELETE_REQUEST_USER_KEY";
    public static final String PREF_PENDING_DELETE_REQUEST_PASS_KEY = "PENDING_DELETE_REQUEST_PASS_KEY";
    public static final String PREF_PENDING_DELETE_REQUEST_FB_TOKEN_KEY = "PENDING_DELETE_REQUEST_FB_TOKEN_KEY";

}
