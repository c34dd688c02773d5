/*
 * Represents one store purchase and converts collections of purchases to and from a JSON array
 * string with snake_case keys. toJsonArray and parseRecords are the two ends of that round trip,
 * and toJson builds each element. Equality and hashing use only orderId, time and state.
 */
package com.torvibex.component.billing.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PurchaseRecord {
	public final String orderId;
	public final String productId;
	public final String token;
	public final String packageName;
	public final long time;
	public final int state;
	public final int ivsId;

	public PurchaseRecord(String orderId, String productId, String token, String packageName, long time, int state, int ivsId) {
		this.orderId = orderId;
		this.productId = productId;
		this.token = token;
		this.packageName = packageName;
		this.time = time;
		this.state = state;
		this.ivsId = ivsId;
	}

	public static String toJsonArray(Collection<PurchaseRecord> records) {
		JSONArray array = new JSONArray();
		for (PurchaseRecord r : records) {
			array.put(r.toJson());
		}

		return array.toString();
	}

	/**
	 * Any JSONException, whether from bad text or a missing or mistyped key in any element,
	 * returns null instead of the records parsed so far.
	 */
	public static List<PurchaseRecord> parseRecords(String jsonArray) {
		List<PurchaseRecord> records = new ArrayList<>();
		try {
			JSONArray array = new JSONArray(jsonArray);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				PurchaseRecord record = new PurchaseRecord(
					object.getString("order_id"),
					object.getString("product_id"),
					object.getString("token"),
					object.getString("package_name"),
					object.getLong("time"),
					object.getInt("state"), object.
					getInt("ivs_id")
				);
				records.add(record);
			}
		} catch (JSONException ignore) {
			records = null;
		}

		return records;
	}

	/**
	 * If any put throws, the whole object becomes null.
	 */
	private JSONObject toJson() {
		JSONObject object = new JSONObject();
		try {
			object.put("order_id", orderId);
			object.put("product_id", productId);
			object.put("token", token);
			object.put("package_name", packageName);
			object.put("time", time);
			object.put("state", state);
			object.put("ivs_id", ivsId);
		} catch (JSONException ignore) {
			object = null;
		}

		return object;
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof PurchaseRecord)) {
			return false;
		}

		// orderId must not be null, because equals is called on it.
		return (time == ((PurchaseRecord) o).time) && (state == ((PurchaseRecord) o).state) && orderId.equals(((PurchaseRecord) o).orderId);
	}

	@Override
	public final int hashCode() {
		// Folds the long time into an int by xoring its two halves; for example, time 0x100000005
		// gives 1 ^ 5 = 4. That value is then combined with orderId's hash and state through
		// multiplications by 31.
		return (31 * (31 * orderId.hashCode() + (int) (time ^ (time >>> 32)))) + state;
	}

	@Override
	public final String toString() {
		JSONObject json = toJson();
		return (json == null) ? null : json.toString();
	}
}
