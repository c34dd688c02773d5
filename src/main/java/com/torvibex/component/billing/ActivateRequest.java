/*
 * Sends one purchase to the server as an HTTP POST. The executor keeps the owning service, for its
 * settings, and the purchase. The service supplies the credentials and a fresh HTTP client each
 * time it calls execute.
 */
package com.torvibex.component.billing;

import com.torvibex.component.billing.model.Credentials;
import com.torvibex.component.billing.model.PurchaseRecord;
import com.torvibex.component.net.ApiRequest;
import com.torvibex.component.net.HttpExecutor;

import java.net.MalformedURLException;

final class ActivateRequest implements RequestExecutor {

	final ActivationService service;
	final PurchaseRecord purchase;

	ActivateRequest(final ActivationService service, final PurchaseRecord purchase) {
		this.service = service;
		this.purchase = purchase;
	}

	@Override
	public final ApiRequest execute(Credentials credentials, HttpExecutor http) throws MalformedURLException {
		return http.post(ApiRequest.forPurchase(service.settings, credentials, this.purchase));
	}
}
