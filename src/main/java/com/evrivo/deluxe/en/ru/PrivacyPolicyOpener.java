/*
 * Runnable that opens the fixed privacy policy address through AppUtils.openUrl, using the
 * fragment's current activity.
 */
package com.evrivo.deluxe.en.ru;

import com.evrivo.deluxe.en.ru.util.AppUtils;

final class PrivacyPolicyOpener implements Runnable {
    final SettingsFragment fragment;

    PrivacyPolicyOpener(SettingsFragment host) {
        this.fragment = host;
    }

    @Override
    public final void run() {
        AppUtils.openUrl(this.fragment.getActivity(), "https://policy.example/privacy_policy_apps_c");
    }
}
