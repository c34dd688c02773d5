/*
 * Outcome of a license check: SUCCESS carries an end date, BAD a rejection, ERROR a failure.
 */
package com.evrivo.deluxe.en.ru;

public enum CheckResult {
  SUCCESS,
  ERROR,
  BAD
}
