/*
 * One server call: it takes credentials and a ready HTTP client and returns the response, and
 * ActivationService turns its checked exceptions into error codes.
 */
package com.torvibex.component.billing;

import com.torvibex.component.billing.model.Credentials;
import com.torvibex.component.net.ApiException;
import com.torvibex.component.net.ApiRequest;
import com.torvibex.component.net.HttpExecutor;

import java.net.MalformedURLException;

interface RequestExecutor {
	ApiRequest execute(Credentials credentials, HttpExecutor http) throws MalformedURLException, ApiException;
}
