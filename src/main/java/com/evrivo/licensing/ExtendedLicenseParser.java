/*
 * Type for V5 responses; it parses exactly like XmlLicenseParser and adds nothing.
 */
package com.evrivo.licensing;

public final class ExtendedLicenseParser extends XmlLicenseParser {
    public ExtendedLicenseParser() {
    }
}
