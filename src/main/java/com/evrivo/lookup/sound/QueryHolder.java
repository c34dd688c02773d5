/*
 * Carries a possibly null UrlQuery as FetchSoundTask's single execute argument.
 */
package com.evrivo.lookup.sound;

final class QueryHolder {
	UrlQuery query;

	public QueryHolder(UrlQuery q) {
		this.query = q;
	}
}
