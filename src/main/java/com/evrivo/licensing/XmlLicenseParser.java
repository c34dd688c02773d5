/*
 * Reads an XML licence response with a pull parser and keeps the licence state for the getters.
 * parse walks the start tags. Each serial element overwrites the serial number, status, reject
 * reason and date strings. An error element stops parsing and marks the result as an error. Status
 * and reject reason start as REJECTED and INVALID, so a response without those attributes reads as
 * a rejection.
 */
package com.evrivo.licensing;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlLicenseParser implements LicenseParser {
    private int serialNumber;
    private boolean parsed;
    /**
     * Keeps its current value when a serial element has no status attribute.
     */
    private LicenseStatus status = LicenseStatus.REJECTED;
    private RejectReason rejectReason = RejectReason.INVALID;
    private String activateNotAfter;
    private String validUntil;
    private String today;

    public XmlLicenseParser() {
    }

    @Override
    public final LicenseParser parse(InputStream input) throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser xpp = factory.newPullParser();

        xpp.setInput(input, "utf-8");

        // Only START_TAG events matter; text, end tags and other events are skipped.
        while (true) {
            int event = xpp.next();

            // reaching the end of the document leaves the flag unset
            if(event == XmlPullParser.END_DOCUMENT) {
                return this;
            }

            if(event != XmlPullParser.START_TAG) {
                continue;
            }

            final String tag = xpp.getName();

            if("serial".equals(tag))
            {
                String serial = xpp.getAttributeValue(null, "num");
                String statusValue = xpp.getAttributeValue(null, "status");
                String rejectReasonValue = xpp.getAttributeValue(null, "reject_reason");
                String activateNotAfter = xpp.getAttributeValue(null, "activate_not_after");
                String validUntil = xpp.getAttributeValue(null, "valid_until");
                String today = xpp.getAttributeValue(null, "today");

                // num is required. A missing or non-numeric value throws NumberFormatException,
                // which performRequest reports as RESULT_ERROR_INTERNAL.
                serialNumber = Integer.valueOf(serial);

                if(statusValue != null)
                {
                    // Attribute values map to enum names by upper-casing with the English locale.
                    // For example, status="accepted" gives ACCEPTED and
                    // reject_reason="max_users_exceeded" gives MAX_USERS_EXCEEDED. An unknown
                    // value throws IllegalArgumentException.
                    status = LicenseStatus.valueOf(statusValue.toUpperCase(Locale.ENGLISH));
                }

                if(rejectReasonValue != null)
                {
                    rejectReason = RejectReason.valueOf(rejectReasonValue.toUpperCase(Locale.ENGLISH));
                }

                // The date strings are stored verbatim and are replaced even with null when an
                // attribute is absent.
                this.activateNotAfter = activateNotAfter;
                this.validUntil = validUntil;
                this.today = today;
            }
            else if("error".equals(tag))
            {
                // Leaves the loop so that the flag below is set; elements after the error are not
                // read.
                break;
            }
        }

        parsed = true;

        return this;
    }

    public final LicenseStatus getStatus()
    {
        return status;
    }

    public final RejectReason getRejectReason()
    {
        return rejectReason;
    }

    public final String getActivateNotAfter()
    {
        return activateNotAfter;
    }

    public final String getValidUntil()
    {
        return validUntil;
    }

    /**
     * True only when an error element was reached during parse.
     */
    public final boolean isError()
    {
        return parsed;
    }
}
