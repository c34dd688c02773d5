/*
 * Protocol versions; each one selects a parser type and the value of the protocol query parameter.
 */
package com.evrivo.licensing;

public enum ProtocolVersion {
	V3,
	V4,
    V5
}
