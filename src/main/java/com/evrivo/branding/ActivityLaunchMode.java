/*
 * Chooses whether a new activity opens as a child or replaces the current one.
 */
package com.evrivo.branding;

public enum ActivityLaunchMode {
	AS_CHILD_ACTIVITY,
	REPLACE_CURRENT_ACTIVITY
}
