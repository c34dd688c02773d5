/*
 * Opens an image stream for a source string and reports its MIME type.
 */
package com.evrivo.core;

import java.io.InputStream;

public interface ImageSource
{
	InputStream openStream(String src);
	
	String getMimeType();
}
