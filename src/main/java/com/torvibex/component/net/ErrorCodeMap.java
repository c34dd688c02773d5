/*
 * Translates short error keywords that the server sends as a response body into specific error
 * codes, falling back to a code the caller supplies for anything else.
 */
package com.torvibex.component.net;

import java.util.HashMap;
import java.util.Map;

public final class ErrorCodeMap {
  private Map<String, ErrorCode> errorCodes;

  public ErrorCodeMap() {
    this.errorCodes = new HashMap<String, ErrorCode>();
    this.errorCodes.put("WRONG_LOGIN", ErrorCode.HTTP_CODE_401_UNAUTHORIZED_LOGIN);
    this.errorCodes.put("WRONG_PASSWORD", ErrorCode.HTTP_CODE_401_UNAUTHORIZED_PASSWORD);
    this.errorCodes.put("MAX_DEVICE_LIMIT_EXCEEDED", ErrorCode.HTTP_CODE_403_FORBIDDEN_DEVICE_LIMIT);
    this.errorCodes.put("EMAIL_ALREADY_USED", ErrorCode.HTTP_CODE_403_EMAIL_ALREADY_USED);
    this.errorCodes.put("FACEBOOK_PARSE_RESPONSE_ERROR", ErrorCode.HTTP_CODE_409_FACEBOOK_PARSE_RESPONSE_ERROR);
  }

  /**
   * Trims the body first, so "WRONG_LOGIN\n" still matches; unknown text returns defaultErrorCode.
   * The body must not be null, since trim is called on it. A fresh map is built on every call.
   */
  public static ErrorCode lookupErrorCode(String body, ErrorCode defaultErrorCode) {
    ErrorCode errorCode = (new ErrorCodeMap()).errorCodes.get(body.trim());

    return ((Boolean)(errorCode != null ? Boolean.valueOf(true) : Boolean.valueOf(false))).booleanValue() ?
        errorCode :
        defaultErrorCode;
  }
}
