package com.torvibex.component.billing.model;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activated serial from server JSON. Dates are nullable, and platforms line up by index with
 * platformCodes.
 */
public final class ActivatedSerial {

	private String id;
	private Long startDate;
	private Long endDate;
	private Long activationDate;
	private List<Product> products;
	private List<SerialCode> platformCodes;
	private ArrayList<Platform> platforms;

	/**
	 * id, products and platforms are required. A missing one throws JSONException, which makes
	 * parseActivatedSerials drop the whole list.
	 */
	private ActivatedSerial(JSONObject data) throws JSONException {
		id = data.getString("id");
		startDate = parseOptionalLong(data, "startDate");
		endDate = parseOptionalLong(data, "endDate");
		activationDate = parseOptionalLong(data, "activationDate");
		parseProducts(data.getJSONArray("products"));
		parsePlatforms(data.getJSONArray("platforms"));
	}

	/**
	 * An absent or JSON-null key gives null. Otherwise optLong is used, so a non-numeric value
	 * becomes 0.
	 */
	private static Long parseOptionalLong(JSONObject data, String key) {
		return data.isNull(key) ? null : data.optLong(key);
	}

	/**
	 * Never throws. Empty or null input, or any bad entry, yields an immutable empty list, so one
	 * broken serial hides all the others.
	 */
	public static List<ActivatedSerial> parseActivatedSerials(String jsonData) {
		List<ActivatedSerial> serials;

		if (TextUtils.isEmpty(jsonData)) {
			return Collections.emptyList();
		} else {
			try {
				JSONArray data = new JSONObject(jsonData).getJSONArray("activatedCustomerSerialCodes");
				serials = new ArrayList<>(data.length());
				for (int j = 0; j < data.length(); j++) {
					serials.add(new ActivatedSerial(data.getJSONObject(j)));
				}
				return serials;
			} catch (JSONException e) {
				Log.w("ivs", "parse error: " + jsonData, e);
				return Collections.emptyList();
			} catch (Exception e) {
				Log.w("ivs", "parse error: " + jsonData, e);
				return Collections.emptyList();
			}
		}
	}

	private void parseProducts(JSONArray data) throws JSONException {
		products = new ArrayList<>(data.length());
		for (int i = 0; i < data.length(); i++) {
			products.add(new Product(data.getJSONObject(i)));
		}
	}

	private void parsePlatforms(JSONArray data) throws JSONException {
		platformCodes = new ArrayList<>(data.length());
		platforms = new ArrayList<>(data.length());
		for (int i = 0; i < data.length(); i++) {
			SerialCode platformCode = new SerialCode(data.getJSONObject(i));
			platformCodes.add(platformCode);
			// fromSerialCode returns null for an unrecognised code, so platforms may hold null
			// entries.
			platforms.add(Platform.fromSerialCode(platformCode));
		}
	}

	public final String getId() {
		return id;
	}

	public final Long getStartDate() {
		return startDate;
	}

	public final Long getEndDate() {
		return endDate;
	}

	public final Long getActivationDate() {
		return activationDate;
	}

	public final List<Product> getProducts() {
		return products;
	}

	public final ArrayList<Platform> getPlatforms() {
		return platforms;
	}
}
