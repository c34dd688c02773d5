/*
 * Five settings action constants; no fields or behavior are attached to them.
 */
package com.evrivo.deluxe.en.ru;

public enum SettingsAction {
    HIGHLIGHT,
    MY_VIEW,
    EXAMPLES_SPEAKERS,
    GA_ADJUSTMENT,
    PRIVACY_POLICY_AFTER_GA_ADJUSTMENT;
}
