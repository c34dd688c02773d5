/*
 * Loads word pictures from a byte range of an archive file through one JNIEngine. openStream
 * parses its source string into a TMetadataExtKey and calls loadImage. loadImage finds the key's
 * exact word in the key's list and reads that word's picture. Bytes that
 * DictionaryUtils.isXmlOrSvg accepts then go through Dictionary.renderSvgToPng. Lookups and raw
 * reads lock on the engine, and close releases it.
 */
package com.evrivo.core;

import android.text.TextUtils;

import com.evrivo.deluxe.en.ru.DictionaryUtils;
import com.evrivo.deluxe.en.ru.LanguageCodes;
import com.evrivo.jni.engine.TMetadataExtKey;
import com.evrivo.wrappers.engine.JNIEngine;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

public final class JniImageSource implements ImageSource
{
	private final JNIEngine engine;
	private final String path;

	/**
	 * Off by default; when true, image bytes are also written through LanguageCodes.DebugDump
	 * under a name built from the serialized key.
	 */
	boolean debugDump = false;

	private JniImageSource(final JNIEngine engine, final String path)
	{
		this.engine = engine;
		this.path = path;
	}

	/**
	 * Returns null, after printing the stack trace, when the engine cannot open the given range of
	 * the archive.
	 */
	public static JniImageSource open(final String path, final File archive, final long offset, final long size)
	{
		final JNIEngine engine = new JNIEngine();
		try
		{
			engine.open(archive.getAbsolutePath(), offset, size);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		return new JniImageSource(engine, path);
	}

	private byte[] readRaw(final int pictureIdx)
	{
		synchronized (engine)
		{
			return engine.getWordPicture(pictureIdx, -1);
		}
	}

	@Override
	public final InputStream openStream(String src)
	{
		InputStream is = null;
		final TMetadataExtKey key = TMetadataExtKey.parse(src);
		final byte[] data = loadImage(key);

		if (data != null)
		{
			if (debugDump)
				LanguageCodes.DebugDump.dumpBytesToTmp(data, "-" + key.serialize() + ".jpg");
			is = new ByteArrayInputStream(data);
		}

		return is;
	}

	@Override
	public final String getMimeType()
	{
		return "image/jpg";
	}

	public final byte[] loadImage(final TMetadataExtKey key)
	{
		byte[] data = null;

		final int pictureIdx;
		// Selection, lookup and the picture-index read stay under one lock because each engine
		// call reads state the previous call set.
		synchronized (engine)
		{
			engine.selectWordList(key.listIdx);
			engine.setCatalog(-1);
			// The closest match may differ from the key, so the word is read back and compared;
			// any mismatch returns null.
			final int wordIdx = engine.getMostSimilarWordByText(key.key);
			if (wordIdx < 0)
				return data;

			final int realListIdx = engine.getRealVariantIndexByTypeVariant(0);
			if (realListIdx == -1)
				return data;

			final String word = engine.getWordByIndex(wordIdx, realListIdx);
			if (!TextUtils.equals(key.key, word))
				return data;

			pictureIdx = engine.getCurrentWordPictureIndex();
			if (pictureIdx < 0)
				return data;
		}

		data = readRaw(pictureIdx);
		if (DictionaryUtils.isXmlOrSvg(data))
		{
			if (debugDump)
				LanguageCodes.DebugDump.dumpBytesToTmp(data, "-" + key.serialize() + ".svg");
			data = Dictionary.renderSvgToPng(data, 0, 0);
		}

		return data;
	}

	public final void close()
	{
		engine.close();
	}
}
