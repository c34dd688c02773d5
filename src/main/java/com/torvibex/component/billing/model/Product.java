/*
 * Reads a product from a JSON object. hasPicture and id are required, so a missing or mistyped
 * value throws JSONException, while each string field becomes null when its key is absent. Only
 * the id is exposed.
 */
package com.torvibex.component.billing.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class Product {

	private Integer id;
	private String isbn;
	private String sku;
	private Boolean hasPicture;
	private String googlePlayUrl;
	private String appleAppStoreUrl;
	private String windowsStoreUrl;
	private String windowsPhoneStoreUrl;
	private String name;

	public Product(JSONObject data) throws JSONException {
		hasPicture = data.getBoolean("hasPicture");
		id = data.getInt("id");
		isbn = data.optString("isbn", null);
		sku = data.optString("sku", null);
		googlePlayUrl = data.optString("googlePlayUrl", null);
		appleAppStoreUrl = data.optString("appleAppStoreUrl", null);
		windowsStoreUrl = data.optString("windowsStoreUrl", null);
		windowsPhoneStoreUrl = data.optString("windowsPhoneStoreUrl", null);
		name = data.optString("name", null);
	}

	public final Integer getId() {
		return id;
	}
}
