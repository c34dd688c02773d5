/*
 * Collects the parts of an ActivationResult through chained setters, each of which returns the
 * same builder, and then creates the result with build.
 */
package com.torvibex.component.billing.model;

import com.torvibex.component.net.ApiRequest;
import com.torvibex.component.net.ErrorCode;

import java.util.List;

public final class ActivationResultBuilder {

	private ErrorCode status;
	private ApiRequest response;
	private Credentials credentials;
	private List<ActivatedSerial> serials;
	private List<ActivatedSerial> cachedSerials;

	/**
	 * Status is the only required part, and any field left unset stays null in the result. The
	 * lists are passed on as the same objects, so building twice gives two results that share
	 * them.
	 */
	public final ActivationResult build() {
		if (status == null) {
			throw new NullPointerException("Cant create IvsActivatedCustomerSerials with status == null");
		}
		return new ActivationResult(status, response, credentials, serials, cachedSerials);
	}

	public final ActivationResultBuilder setCredentials(Credentials credentials) {
		this.credentials = credentials;
		return this;
	}

	public final ActivationResultBuilder setResponse(ApiRequest response) {
		this.response = response;
		return this;
	}

	public final ActivationResultBuilder setStatus(ErrorCode status) {
		this.status = status;
		return this;
	}

	public final ActivationResultBuilder setSerials(List<ActivatedSerial> serials) {
		this.serials = serials;
		return this;
	}

	public final ActivationResultBuilder setCachedSerials(List<ActivatedSerial> cachedSerials) {
		this.cachedSerials = cachedSerials;
		return this;
	}
}
