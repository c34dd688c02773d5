/*
 * Licence outcome read from the status attribute of a serial element.
 */
package com.evrivo.licensing;

public enum LicenseStatus
{
    ACCEPTED,
    REJECTED
}
