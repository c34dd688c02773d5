/*
 * Exception carrying an error code that callers read back; the static helper turns an HTTP status
 * the caller did not handle into one, choosing the code by status range.
 */
package com.torvibex.component.net;

public final class ApiException extends Throwable {
  final ErrorCode errorCode;

  ApiException(ErrorCode errorCode, String string) {
    super(string);
    this.errorCode = errorCode;
  }

  ApiException(ErrorCode errorCode, Throwable throwable) {
    super(throwable);
    this.errorCode = errorCode;
  }

  /**
   * Never returns normally: 404 gets the 400-599 code, 302 the redirect code, and 200 or 100 fall
   * through to the catch-all code.
   */
  static void throwUnhandled(int code, String reason) throws ApiException {
    String message = "Unhandled HTTP response: " + code + " " + reason;

    if (code >= 400 && code < 600) {
      throw new ApiException(ErrorCode.HTTP_CODE_from_400_to_600_UNHANDLED_HTTP_OR_SERVER, message);
    }
    if (code >= 300 && code < 400) {
      throw new ApiException(ErrorCode.HTTP_CODE_from_300_to_400_UNHANDLED_REDIRECT, message);
    }

    throw new ApiException(ErrorCode.HTTP_CODE_all_UNHANDLED_OTHER, message);
  }

  public final ErrorCode getErrorCode() {
    return errorCode;
  }
}
