package com.evrivo.migration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Asks the migration server which products an account bought in the older standalone apps.
 * The server's address is a setting (system property {@code evrivo.migration.url}).
 */
public final class PurchasesFetcher {
    private final ArrayList<Product> products = new ArrayList<Product>();

    public final PurchasesFetcher fetch(String account) throws IOException, JSONException {
        String base = System.getProperty("evrivo.migration.url", "https://migration.example/api/purchases");
        URL url = new URL(base + "?account=" + URLEncoder.encode(account, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            JSONArray list = new JSONObject(body.toString("UTF-8")).getJSONArray("products");
            products.clear();
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                products.add(new Product(item.getLong("id"), item.optString("packageName", null)));
            }
        } finally {
            connection.disconnect();
        }
        return this;
    }

    public final Collection<Product> getProducts() {
        return products;
    }
}
