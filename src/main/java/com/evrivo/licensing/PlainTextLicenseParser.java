/*
 * Reads a V3 response whose body is an encoded, encrypted serial number in plain text and stores
 * it as an int.
 */
package com.evrivo.licensing;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class PlainTextLicenseParser implements LicenseParser {
    /**
     * Holds 2 until parse succeeds.
     */
    public int serialNumber = 2;

    public PlainTextLicenseParser() {

    }

    @Override
    public final LicenseParser parse(InputStream input) throws IOException {
        StringBuilder builder = new StringBuilder();

        BufferedReader reader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
        String line;

        // Lines are joined without separators, so line breaks in the body are dropped before
        // decoding.
        while((line = reader.readLine()) != null) {
            builder.append(line);
        }

        String s_raw = builder.toString();
        String s = new String(DeviceIdentity.transform(StringCipher.decode(s_raw), false), "UTF-8").trim();

        // After decryption and trimming, " 12345 " becomes 12345. Text that starts with an XML
        // declaration becomes -1, and any other non-numeric text throws NumberFormatException.
        serialNumber = Integer.parseInt(s.startsWith("<?xml")? "-1" : s);
        return this;
    }
}
