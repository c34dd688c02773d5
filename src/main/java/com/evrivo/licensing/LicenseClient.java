/*
 * Requests a licence from the server and returns the parser holding the answer. requestLicense
 * fills a RequestBuilder with the protocol number, install id, device model and the caller's
 * fingerprint, plus the platform for V5 only. It then runs AsyncRequestTask.performRequest on the
 * calling thread and converts any error code into an exception. getLicense uses V4 and
 * getExtendedLicense uses V5, and each casts the parser to match.
 */
package com.evrivo.licensing;

import android.content.Context;
import android.os.Build;

public final class LicenseClient {
    private Context context;

    public LicenseClient(Context context) {
        this.context = context;
    }

    private ParseResult requestLicense(String fingerprint, ProtocolVersion version) throws Exception {
        ResponseHolder holder;
        Context context = this.context;

        RequestBuilder builder = new RequestBuilder(HttpMethod.HTTP_GET);
        builder.setProtocol(version);
        String installId = DeviceIdentity.getInstallId(context);

        // Stays -1 only if the version matches none of the cases below.
        int protocolVersion = -1;

        switch (version) {
            case V3:
                protocolVersion = 3;
                break;

            case V4:
                protocolVersion = 4;
                break;

            case V5:
                protocolVersion = 5;
                break;
        }

        builder.addParam("protocol", String.valueOf(protocolVersion), false);
        // The install id and fingerprint pass through StringCipher.encode here. Because the flag
        // is true, addParam then encrypts and encodes them again.
        builder.addParam("p1", StringCipher.encode(installId), true);
        builder.addParam("p2", Build.MODEL, false);
        builder.addParam("p3", StringCipher.encode(fingerprint), true);

        if(version == ProtocolVersion.V5)
        {
            builder.addParam("platform", "android", false);
        }

        holder = new ResponseHolder();
        new AsyncRequestTask(holder);
        // Blocks the current thread until the request finishes or times out.
        ParseResult result = AsyncRequestTask.performRequest(builder);

        // Every code other than success becomes an exception, so a returned result always carries
        // the parser.
        switch (result.getResultCode()) {
            case ParseResult.RESULT_SUCCESS:
                break;

            case ParseResult.RESULT_ERROR_INTERNAL:
                throw new Exception("ERROR_INTERNAL");

            case ParseResult.RESULT_ERROR_IO:
                throw new Exception("ERROR_IO");

            default:
                throw new Exception("Undefined error");
        }

        return result;
    }

    public final XmlLicenseParser getLicense(String fingerprint) throws Exception {
        ParseResult result = requestLicense(fingerprint, ProtocolVersion.V4);
        // V4 makes performRequest build an XmlLicenseParser, so this cast matches.
        // getExtendedLicense relies on V5 producing an ExtendedLicenseParser in the same way.
        return (XmlLicenseParser) result.getParser();
    }

    public final ExtendedLicenseParser getExtendedLicense(String fingerprint) throws Exception {
        ParseResult result = requestLicense(fingerprint, ProtocolVersion.V5);
        return (ExtendedLicenseParser) result.getParser();
    }
}
