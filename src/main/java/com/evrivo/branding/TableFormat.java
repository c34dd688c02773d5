/*
 * Selects whether output is rendered as an HTML table or an HTML list.
 */
package com.evrivo.branding;

public enum TableFormat {
	AsHtmlTable,
	AsHtmlList
}
