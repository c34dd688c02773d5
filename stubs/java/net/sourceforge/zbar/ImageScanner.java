/*
 * Stand-in for the ZBar barcode library (net.sourceforge.zbar), which no registry serves:
 * scans a luminance frame for a QR code. Hands on to zxing's QRCodeReader.
 */
package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.ArrayList;
import java.util.List;

public class ImageScanner {
	private final List<Symbol> results = new ArrayList<Symbol>();

	/** Scans the image; returns the number of symbols found. */
	public int scanImage(Image image) {
		results.clear();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.data, image.width, image.height,
				0, 0, image.width, image.height, false);
		try {
			results.add(new Symbol(new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText()));
		} catch (ReaderException e) {
			// no code in this frame
		}
		return results.size();
	}

	public List<Symbol> getResults() {
		return results;
	}
}
