/*
 * Stand-in for the PenReader recogniser's list of word prefixes (kept by its native code only).
 */
package com.cyrilor.PenNative;

public class PrefixListManager {
}
