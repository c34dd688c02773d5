package com.evrivo.licensing;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Blowfish (ECB, zero padding) over byte strings, and the hex text form the licence server exchanges them in.
 */
public final class StringCipher
{
	private static final char[] HEX = "0123456789abcdef".toCharArray();

	private SecretKeySpec key;

	public final void setKey(byte[] key)
	{
		this.key = new SecretKeySpec(key, "Blowfish");
	}

	public final byte[] process(byte[] data, boolean encrypt) throws CipherException
	{
		if(key == null)
		{
			throw new CipherException("no key");
		}
		try
		{
			Cipher cipher = Cipher.getInstance("Blowfish/ECB/NoPadding");
			cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, key);
			byte[] input = data.length % 8 == 0 ? data : Arrays.copyOf(data, (data.length / 8 + 1) * 8);
			return cipher.doFinal(input);
		}
		catch(Exception e)
		{
			throw new CipherException(e.toString());
		}
	}

	public static String encode(byte[] data)
	{
		char[] out = new char[data.length * 2];
		for(int i = 0; i < data.length; i++)
		{
			out[2 * i] = HEX[(data[i] >> 4) & 0xF];
			out[2 * i + 1] = HEX[data[i] & 0xF];
		}
		return new String(out);
	}

	public static String encode(String text) throws UnsupportedEncodingException
	{
		return encode(text.getBytes("UTF-8"));
	}

	public static byte[] decode(String hex)
	{
		String s = hex.trim();
		byte[] out = new byte[s.length() / 2];
		for(int i = 0; i < out.length; i++)
		{
			out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return out;
	}
}
