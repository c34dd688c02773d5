/*
 * Parses a serial code from JSON: id is required, while code and name fall back to null.
 * Platform.fromSerialCode reads id and code directly.
 */
package com.torvibex.component.billing.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class SerialCode {

	Integer id;
	String code;
	private String name; //todo remove unused field?

	public SerialCode(JSONObject data) throws JSONException {
		id = data.getInt("id");
		code = data.optString("code", null);
		name = data.optString("name", null);
	}
}
