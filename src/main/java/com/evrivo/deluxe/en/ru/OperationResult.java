/*
 * Outcome of a serial check; SerialResultTask.onResult only handles SUCCESS and ERROR.
 */
package com.evrivo.deluxe.en.ru;

public enum OperationResult {
    SUCCESS,
    ERROR,
    CANCELED;
}
