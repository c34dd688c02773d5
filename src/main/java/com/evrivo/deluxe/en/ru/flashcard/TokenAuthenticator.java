/*
 * OkHttp authenticator for the export client. When a response triggers authentication, it logs in
 * at the trainer's auth endpoint with the stored login and password hash and keeps the returned
 * token in authToken. It then retries the original request with an X-AuthToken header, and
 * VocabularyExportTask reads authToken to preset that header on later requests.
 */
package com.evrivo.deluxe.en.ru.flashcard;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Route;

import org.json.JSONException;
import org.json.JSONObject;

final class TokenAuthenticator implements Authenticator {

    /**
     * Last token obtained; null until a login succeeds, and set back to null whenever a later
     * login fails.
     */
    String authToken;

    final VocabularyExportTask owner;

    TokenAuthenticator(VocabularyExportTask owner) {
        this.owner = owner;
    }

    private String requestToken() throws IOException {
        try {
            RequestBody body = RequestBody.create(
                    VocabularyExportTask.JSON_MEDIA_TYPE,
                    new JSONObject()
                            .put("login", owner.credentials.getLogin())
                            .put("password", owner.credentials.getPassHash())
                            .toString()
            );
            Request request =
                    new Request.Builder()
                            .url(VocabularyExportTask.trainerUrl("/auth.json"))
                            .header("X-Locale", owner.locale)
                            .header("X-AppName", owner.appName)
                            .post(body)
                            .build();

            // A separate plain client, so the login call itself never passes through this
            // authenticator.
            OkHttpClient client = new OkHttpClient();
            Call call = client.newCall(request);
            Response response = call.execute();

            if (response.isSuccessful()) {
                // Expects a body shaped like {"token":{"token":"..."}}; a missing key raises
                // JSONException, and the method then returns null, as it does for an unsuccessful
                // response.
                JSONObject jsonObject = new JSONObject(response.body().string());
                JSONObject token = jsonObject.getJSONObject("token");
                String authToken = token.getString("token");
                return authToken;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final Request authenticate(Route route, Response response) throws IOException {
        authToken = requestToken();
        // Returning null tells OkHttp to stop retrying and hand the failed response back to the
        // caller.
        return authToken != null ? response.request().newBuilder()
                .header("X-AuthToken", authToken)
                .build() : null;
    }
}
