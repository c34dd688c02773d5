/*
 * Runs the account and activation calls against the server and turns each outcome into an
 * ErrorCode or an ActivationResult. Each public call first checks the credentials and returns
 * PRE_SEND_INVALID_USER_DATA without any network traffic when they are incomplete. Otherwise it
 * hands a RequestExecutor to one of two private senders. Both senders build a new HttpExecutor
 * from the shared settings on every call and map exceptions to codes: a bad URL, the
 * ApiException's own code, or HTTP_UNDEFINED for anything else. Fetching keeps the response and
 * the parsed serials, while activation and status checks keep only the code.
 */
package com.torvibex.component.billing;

import com.torvibex.component.billing.model.ActivatedSerial;
import com.torvibex.component.billing.model.ActivationResult;
import com.torvibex.component.billing.model.ActivationResultBuilder;
import com.torvibex.component.billing.model.Credentials;
import com.torvibex.component.billing.model.Platform;
import com.torvibex.component.billing.model.PurchaseRecord;
import com.torvibex.component.net.ApiException;
import com.torvibex.component.net.ApiRequest;
import com.torvibex.component.net.ErrorCode;
import com.torvibex.component.net.HttpExecutor;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

public final class ActivationService {

	/**
	 * The request executors in this package read this field directly to build their requests.
	 */
	ClientConfig settings;

	public ActivationService(final ClientConfig settings) {
		this.settings = settings;
	}

	/**
	 * The executor's response is dropped: the code depends only on whether execute returned or
	 * which exception it threw.
	 */
	private ErrorCode sendRequest(Credentials credentials, RequestExecutor executor) {
		ErrorCode code;
		try {
			executor.execute(credentials, new HttpExecutor(settings).setSocketFactory(settings.getSocketFactory()));
			code = ErrorCode.OK;
		} catch (MalformedURLException e) {
			e.printStackTrace();
			code = ErrorCode.PRE_SEND_INVALID_SERVER_URL;
		} catch (ApiException e) {
			code = e.getErrorCode();
		} catch (Exception e) {
			e.printStackTrace();
			code = ErrorCode.HTTP_UNDEFINED;
		}
		return code;
	}

	/**
	 * Keeps, in order, each serial whose platforms include at least one of the given ones. Null
	 * serials or a null platform throws IllegalArgumentException. With no platforms, an empty
	 * serial list yields an empty result, but a non-empty one throws from containsAny.
	 */
	public static List<ActivatedSerial> filterPlatforms(List<ActivatedSerial> serials, Platform... platforms) {
		if (serials == null) {
			throw new IllegalArgumentException();
		}
		for (int i = 0; i < platforms.length; i++) {
			if (platforms[i] == null) {
				throw new IllegalArgumentException();
			}
		}
		List<ActivatedSerial> result = new ArrayList<>();
		for (ActivatedSerial serial : serials) {
			if (Platform.containsAny(serial.getPlatforms(), platforms)) {
				result.add(serial);
			}
		}
		return result;
	}

	/**
	 * Because the return sits in finally, a result is always built. Fields assigned before a
	 * failure are kept, so if parsing throws, the response is set while serials and cachedSerials
	 * stay null.
	 */
	private ActivationResult sendRequestWithCache(Credentials credentials, RequestExecutor executor) {
		ErrorCode status = null;
		ApiRequest response = null;
		List<ActivatedSerial> serials = null;
		List<ActivatedSerial> cachedSerials = null;
		try {
			response = executor.execute(credentials, new HttpExecutor(settings).setSocketFactory(settings.getSocketFactory()));
			serials = ActivatedSerial.parseActivatedSerials(response.getBody());
			// The cached list comes from the stored last-server-response value, which this class
			// only reads.
			cachedSerials = ActivatedSerial.parseActivatedSerials(settings.getValue("last-server-response"));
			status = ErrorCode.OK;
		} catch (MalformedURLException e) {
			e.printStackTrace();
			status = ErrorCode.PRE_SEND_INVALID_SERVER_URL;
		} catch (ApiException e) {
			status = e.getErrorCode();
		} catch (Exception e) {
			e.printStackTrace();
			status = ErrorCode.HTTP_UNDEFINED;
		} finally {
			return new ActivationResultBuilder().setStatus(status).setResponse(response).setCredentials(credentials).setCachedSerials(cachedSerials).setSerials(serials).build();
		}
	}

	private ActivationResult fetchSerials(Credentials credentials) {
		return sendRequestWithCache(credentials, new FetchRequest(this));
	}

	public final ActivationResult checkActivation() {
		Credentials credentials = Credentials.load(settings);
		return credentials.isIncomplete() ? new ActivationResultBuilder().setStatus(ErrorCode.PRE_SEND_INVALID_USER_DATA).build() : fetchSerials(credentials);
	}

	/**
	 * Unlike checkActivation, the caller supplies the credentials, so null is treated the same as
	 * incomplete.
	 */
	public final ActivationResult fetchActivations(Credentials credentials) {
		return ((credentials == null) || credentials.isIncomplete()) ? new ActivationResultBuilder().setStatus(ErrorCode.PRE_SEND_INVALID_USER_DATA).build() : fetchSerials(credentials);
	}

	/**
	 * Credentials must not be null here, because isIncomplete is called on them directly.
	 */
	public final ErrorCode activateSerial(Credentials credentials, PurchaseRecord purchase) {
		return credentials.isIncomplete() ? ErrorCode.PRE_SEND_INVALID_USER_DATA : sendRequest(credentials, new ActivateRequest(this, purchase));
	}

	public final ErrorCode checkSerialStatus(Credentials credentials) {
		return credentials.isIncomplete() ? ErrorCode.PRE_SEND_INVALID_USER_DATA : sendRequest(credentials, new CheckRequest(this));
	}
}
