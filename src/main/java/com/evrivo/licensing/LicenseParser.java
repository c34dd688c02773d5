/*
 * Contract for parsers that read a licence response stream; the implementations shown return
 * themselves.
 */
package com.evrivo.licensing;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserException;

public interface LicenseParser {
    public LicenseParser parse(InputStream input) throws IOException, XmlPullParserException;
}
