/*
 * Rejection causes, matched against upper-cased reject_reason attribute values in XML responses.
 */
package com.evrivo.licensing;

public enum RejectReason
{
    INVALID,
    ACTIVATION_PERIOD_EXPIRED,
    USAGE_PERIOD_EXPIRED,
    MAX_USERS_EXCEEDED,
    BLOCKED,
    PLATFORM_NOT_ALLOWED
}
