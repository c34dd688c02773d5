/*
 * Background thread that parses favourites/TopicSearch.xml from the host's assets with the SAX
 * handler supplied by Oald9Branding.createSaxHandler. It disables the host on any failure and
 * enables it after a clean parse, and in every case releases the host's dictionary once parsing
 * ends.
 */
package com.evrivo.branding;

import android.content.Context;
import android.content.res.AssetManager;

import com.evrivo.core.Dictionary;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.helpers.DefaultHandler;

final class FavouritesLoader2 extends Thread
{
	final BrandingHost source;
	final Oald9Branding owner;

	FavouritesLoader2(Oald9Branding brand, BrandingHost caller)
	{
		super();
		owner = brand;
		source = caller;
	}

	@Override
	public final void run()
	{
		long currentTime = System.currentTimeMillis();
		Context ctx = source.getContext();
		Dictionary dictionary = source.getDictionary();
		InputStream inputStream = null;
		try
		{
			inputStream = ctx.getAssets().open("favourites/TopicSearch.xml", AssetManager.ACCESS_STREAMING);
			final SAXParser saxParser = SAXParserFactory.newInstance().newSAXParser();
			DefaultHandler handler = owner.createSaxHandler(source, dictionary);
			saxParser.parse(inputStream, handler);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			source.setEnabled(false);
			return;
		}
		finally
		{
			// This also runs on the failure path, so the dictionary is released before the early
			// return takes effect and before the stream is closed.
			source.getDictionary().release();
			if (inputStream != null)
			{
				try
				{
					inputStream.close();
				}
				catch (Exception e)
				{
				}
			}
		}
		source.setEnabled(true);
		// Whole seconds, truncated: a 1900 ms load gives 1.
		long elapsed = (System.currentTimeMillis() - currentTime) / 1000;
		new StringBuilder()
		.append(hashCode())
		.append("|\tEND load favourites elapsed:")
		.append(elapsed)
		.append("s");
	}
}
