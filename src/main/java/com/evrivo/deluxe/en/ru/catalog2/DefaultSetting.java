/*
 * Holds a JSON-supplied default string and use_system flag; absent keys give an empty string and
 * false.
 */
package com.evrivo.deluxe.en.ru.catalog2;

import org.json.JSONObject;

final class DefaultSetting {
	final boolean useSystem;
	final String defaultValue;
	
	DefaultSetting(JSONObject data) {
		this.defaultValue = data.optString("default");
		this.useSystem = data.optBoolean("use_system");
	}
}
