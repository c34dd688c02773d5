/*
 * Stand-in for the ZBar barcode library (net.sourceforge.zbar), which no registry serves:
 * a camera frame in a given format ("Y800": 8-bit luminance). Decoding hands on to zxing.
 */
package net.sourceforge.zbar;

public class Image {
	final int width;
	final int height;
	final String format;
	byte[] data;

	public Image(int width, int height, String format) {
		this.width = width;
		this.height = height;
		this.format = format;
	}

	public void setData(byte[] data) {
		this.data = data;
	}
}
