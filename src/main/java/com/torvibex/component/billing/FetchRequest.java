/*
 * Sends an HTTP GET built by ApiRequest.forLogin from the service's settings and the credentials.
 * ActivationService parses the returned body into the serials of an ActivationResult.
 */
package com.torvibex.component.billing;

import com.torvibex.component.billing.model.Credentials;
import com.torvibex.component.net.ApiRequest;
import com.torvibex.component.net.HttpExecutor;

import java.net.MalformedURLException;

final class FetchRequest implements RequestExecutor {

	final ActivationService service;

	FetchRequest(final ActivationService service) {
		this.service = service;
	}

	@Override
	public final ApiRequest execute(Credentials credentials, HttpExecutor http) throws MalformedURLException {
		return http.get(ApiRequest.forLogin(service.settings, credentials));
	}
}
