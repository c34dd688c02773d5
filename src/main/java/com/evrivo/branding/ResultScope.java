/*
 * Two result scopes: the default scope or all results.
 */
package com.evrivo.branding;

public enum ResultScope {
	DEFAULT,
	ALL
}
