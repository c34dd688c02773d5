/*
 * Carries the outcome of one licence request: a result code and, on success, the parser that read
 * the response.
 */
package com.evrivo.licensing;

public final class ParseResult {
	private LicenseParser parser;
	/**
	 * Starts as success; performRequest only ever moves it to an error code, and setParser leaves
	 * it untouched.
	 */
	private int resultCode = RESULT_SUCCESS;
	
	public final static int RESULT_SUCCESS = 0;
	public final static int RESULT_ERROR_IO = 1;
    public final static int RESULT_ERROR_INTERNAL = 2;

	public ParseResult() {
	}

	public final int getResultCode() {
		return resultCode;
	}
	
	public final void setResultCode(int result) {
		resultCode = result;
	}
	
	public final void setParser(LicenseParser licenseParser) {
		parser = licenseParser;
	}

	public final LicenseParser getParser() {
		return parser;
	}
}
