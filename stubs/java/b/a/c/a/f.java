/*
 * Stand-in for an obfuscated library class (b.a.c.a.f) that no registry serves:
 * its a(byte[]) turns bytes into Base64 text. Hands on to android.util.Base64.
 */
package b.a.c.a;

import android.util.Base64;

public final class f {
	public static byte[] a(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}
}
