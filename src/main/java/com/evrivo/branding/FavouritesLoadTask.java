/*
 * Loads bundled favourites from one XML asset on a background thread, parsing it twice with SAX.
 * The first pass only counts entries and passes the count to the host through setPosition. The
 * second pass feeds the same asset to the handler from the branding's createSaxHandler. The host
 * is disabled if anything fails and enabled once both passes succeed, and the dictionary is
 * released in either case.
 */
package com.evrivo.branding;

import android.content.Context;
import android.content.res.AssetManager;

import com.evrivo.branding.favourites.CountingFavouritesLoader;
import com.evrivo.branding.favourites.MeasuringFavouritesSink;
import com.evrivo.core.Dictionary;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.helpers.DefaultHandler;

final class FavouritesLoadTask
		implements Runnable{
	final ThesaurusBranding branding;
	final BrandingHost loader;
	FavouritesLoadTask(final ThesaurusBranding branding, final BrandingHost loader) {
		this.branding = branding;
		this.loader = loader;
	}
	@Override
	public final void run() {
		new StringBuilder().append(hashCode()).append("|\tWordsActivity.onCreateLongOperations; BEGIN load favourites");
		final long startMillis = System.currentTimeMillis();
		final Context ctx = loader.getContext();
		final Dictionary dict = loader.getDictionary();
		InputStream inputStream = null;
		try {
			inputStream = ctx.getAssets().open("favourites/TopicSearch.xml", AssetManager.ACCESS_BUFFER);
			final SAXParserFactory fac = SAXParserFactory.newInstance();
			final SAXParser parser = fac.newSAXParser();

			// first pass only counts the items
			final MeasuringFavouritesSink measuringSink = new MeasuringFavouritesSink();
			// The counting handler reports into measuringSink, so the count is read only after
			// parse returns.
			parser.parse(inputStream, new CountingFavouritesLoader(measuringSink, dict));
			loader.setPosition(measuringSink.getCount());
			new StringBuilder().append(hashCode()).append("|\tOLTSpecs.measure items complete: ").append(measuringSink.getCount());

			try {
				inputStream.close();
			} catch (final Exception ignored) {}
			// The first parse consumed the stream, so the asset is reopened from the start for the
			// second pass.
			inputStream = ctx.getAssets().open("favourites/TopicSearch.xml", AssetManager.ACCESS_BUFFER);
			final SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
			final SAXParser saxParser = saxParserFactory.newSAXParser();
			final DefaultHandler handler = branding.createSaxHandler(loader, dict);

			saxParser.parse(inputStream, handler);
		} catch (final Exception e) {
			e.printStackTrace();
			// The finally block still runs before this return, releasing the dictionary and
			// closing the stream.
			loader.setEnabled(false);
			return;
		} finally {
			loader.getDictionary().release();
			if (null != inputStream) {
				try {
					inputStream.close();
				} catch (final Exception ignored) {}
			}
		}
		loader.setEnabled(true);
		final long elapsedSeconds = (System.currentTimeMillis() - startMillis) / 1000L;
		new StringBuilder().append(hashCode())
				.append("|\tWordsActivity.onCreateLongOperations; END load favourites elapsed:").append(elapsedSeconds).append("s");
	}
}
