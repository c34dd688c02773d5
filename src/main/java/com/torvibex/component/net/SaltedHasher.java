/*
 * Produces a salted SHA-512 hex digest of a password, failing with HashException on a bad salt or
 * a digest error.
 */
package com.torvibex.component.net;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SaltedHasher {

    /**
     * The input is built as password{salt}, so braces in the salt are rejected. getBytes uses the
     * platform default charset. The 64-byte digest is formatted as exactly 128 lowercase hex
     * digits, zero-padded on the left.
     */
    public static final String hash(String password, String salt) throws HashException {
        if (salt.contains("{") || salt.contains("}"))
                throw new HashException("Salt cant contains /'{/' or /'}/'");

        try {
            String saltedPassword = password + "{" + salt + "}";

            MessageDigest digest = MessageDigest.getInstance("SHA-512");
            digest.reset();

            byte[] bytes = digest.digest(saltedPassword.getBytes());

            return String.format("%0" + (bytes.length * 2) + "x", new BigInteger(1, bytes));
        } catch (NoSuchAlgorithmException e) {
            throw new HashException("SHA-512 algorithm not supported", e);
        } catch (Exception e) {
            throw new HashException("General exception", e);
        }
    }
}
