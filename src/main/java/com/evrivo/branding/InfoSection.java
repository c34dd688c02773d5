/*
 * Names two information sections: additional info and catalogs.
 */
package com.evrivo.branding;

public enum InfoSection {
	ADDITIONAL_INFO,
	CATALOGS
}
