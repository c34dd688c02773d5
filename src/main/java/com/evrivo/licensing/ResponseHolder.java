/*
 * Carries no state; AsyncRequestTask keeps the instance it is given.
 */
package com.evrivo.licensing;

public final class ResponseHolder {
    public ResponseHolder() {
        super();
    }
}
