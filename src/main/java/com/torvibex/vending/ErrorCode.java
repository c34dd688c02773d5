/*
 * Billing failure states: service unavailable, or an unclassified error.
 */
package com.torvibex.vending;

public enum ErrorCode {
    BILLING_UNAVAILABLE,
    UNKNOWN
}
