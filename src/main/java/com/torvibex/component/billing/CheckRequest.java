/*
 * Sends an HTTP DELETE built by ApiRequest.forRegister from the service's settings and the
 * credentials. checkSerialStatus runs it and keeps only the resulting error code.
 */
package com.torvibex.component.billing;

import com.torvibex.component.billing.model.Credentials;
import com.torvibex.component.net.ApiRequest;
import com.torvibex.component.net.HttpExecutor;

import java.net.MalformedURLException;

final class CheckRequest implements RequestExecutor {

	final ActivationService service;

	CheckRequest(final ActivationService service) {
		this.service = service;
	}

	@Override
	public final ApiRequest execute(Credentials credentials, HttpExecutor http) throws MalformedURLException {
		return http.delete(ApiRequest.forRegister(service.settings, credentials));
	}
}
