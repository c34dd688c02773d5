/*
 * Holds the outcome of a serial fetch: the status, the raw response, the credentials used, and the
 * parsed and cached serial lists. Only ActivationResultBuilder in this package can create one.
 * When a call fails before sending, every field except the status is null.
 */
package com.torvibex.component.billing.model;

import com.torvibex.component.net.ApiRequest;
import com.torvibex.component.net.ErrorCode;

import java.util.List;

public final class ActivationResult {

	private ErrorCode status;
	private ApiRequest response;
	private Credentials credentials;
	private List<ActivatedSerial> serials;
	private List<ActivatedSerial> cachedSerials;

	ActivationResult(
		ErrorCode status,
		ApiRequest response,
		Credentials credentials,
		List<ActivatedSerial> serials,
		List<ActivatedSerial> cachedSerials
	) {
		this.status = status;
		this.response = response;
		this.credentials = credentials;
		this.serials = serials;
		this.cachedSerials = cachedSerials;
	}

	public final ErrorCode getStatus() {
		return status;
	}

	public final ApiRequest getResponse() {
		return response;
	}

	public final Credentials getCredentials() {
		return credentials;
	}

	public final List<ActivatedSerial> getSerials() {
		return serials;
	}
}
