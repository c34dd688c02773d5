package com.evrivo.core;

import android.net.Uri;

import com.evrivo.jni.engine.TMetadataExtKey;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.ServerSocketChannel;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class LocalHttpServer implements Closeable {

	// Counter of ports.
	private static AtomicInteger nextPort = new AtomicInteger(4000);

	// Map of ImageSources and servers which are connected to them
	private static HashMap<ImageSource, LocalHttpServer> servers = new HashMap<ImageSource, LocalHttpServer>();

	/**
	 * Maps a request path, with its leading slash, to the identifier passed to
	 * ImageSource.openStream. The URI builders write it and RequestHandler reads it on the
	 * executor thread, so it must be a concurrent map.
	 */
	final ConcurrentHashMap<String, String> resources = new ConcurrentHashMap<String, String>();

	private final ScheduledExecutorService executor;
	final ImageSource owner;
	private final int port;
	final ServerSocketChannel channel;

	private LocalHttpServer(ServerSocketChannel channel, ImageSource owner) {
		super();
		this.owner = owner;
		executor = Executors.newScheduledThreadPool(1);
		// each server takes the next port
		port = nextPort.incrementAndGet();
		this.channel = channel;
	}

	/**
	 * Synchronized, so callers asking for the same source share one server. The first server gets
	 * port 4001, because the counter starts at 4000 and is incremented before use. A failed bind
	 * has already used up its port, so each retry tries the next one.
	 */
	public static synchronized LocalHttpServer getServer(ImageSource source) {
		LocalHttpServer server = servers.get(source);
		if (server == null) {
			// If we can't open socket, let's try to find another one
			while ((server = createServer(source)) == null) ;
			// Uses a 1 ms fixed delay: each run blocks in accept for one connection, and the next
			// run starts almost at once after it.
			server.executor.scheduleWithFixedDelay(
				new RequestHandler(server),
				0,
				1,
				TimeUnit.MILLISECONDS
			);
			servers.put(source, server);
		}
		return server;
	}

	public static CharSequence subText(CharSequence source, int startOffset, int endOffset) {
		return source.subSequence(startOffset, endOffset);
	}

	/**
	 * Moves the counter back once for each stopped server. For example, three servers on 4001 to
	 * 4003 leave it at 4000 again, so later servers reuse those ports.
	 */
	public static synchronized void stopAll() {
		for(LocalHttpServer server : servers.values()) {
			server.stopServer();
			// Exclude server from ports list 
			nextPort.decrementAndGet();
		}
		servers.clear();
	}

	/**
	 * Returns null when opening or binding fails, after shutting down the half-built server's
	 * executor and channel.
	 */
	private static LocalHttpServer createServer(ImageSource source) {
		LocalHttpServer server = null;
		try {
			ServerSocketChannel channel = ServerSocketChannel.open();
			server = new LocalHttpServer(channel, source);
			server.channel.socket().bind(new InetSocketAddress("127.0.0.1", server.port));
		} catch (IOException e) {
			if (server != null) {
				server.stopServer();
			}
			server = null;
		}
		return server;
	}

	/**
	 * Stop server
	 */
	final void stopServer() {
		// Shutting down the executor stops further handler runs. Closing the channel ends any
		// pending accept, and the handler answers that failure by calling stopServer.
		executor.shutdown();
		try {
			close();
		} catch (IOException e) {
		}
	}

	/**
	 * Creates an uri for the image corresponding

	 * @param correspondingItem corresponding item
	 * @return uri to the item
	 */
	public final Uri imageUri(TMetadataExtKey correspondingItem) {
		String serializedKey = correspondingItem.serialize();
		// Registers the path the handler will receive for this key. appendEncodedPath leaves the
		// serialized key unescaped in the URI, so the request path matches the map key.
		resources.put("/" + serializedKey + ".jpg", serializedKey);
		Uri.Builder builder = new Uri.Builder();
		builder.scheme("http").encodedAuthority("localhost:" + port).appendEncodedPath(serializedKey + ".jpg");
		return builder.build();
	}

	public final Uri textUri(CharSequence text, int width, int fontSize) {
		StringBuilder sb = new StringBuilder();
		sb.append(text).append("_").append(width).append("_").append(fontSize).append(".jpg");
		String url = sb.toString();
		// The key gets a leading slash to match the request path, and the value drops the
		// 4-character ".jpg". For example, "cat", 200 and 14 give the key "/cat_200_14.jpg" and
		// the value "cat_200_14".
		resources.put(url.startsWith("/") ? url : "/"+ url, url.substring(0, url.length() - 4));
		Uri.Builder builder = new Uri.Builder();
		builder.scheme("http").authority("localhost:" + port).appendPath(url);
		return builder.build();
	}

	@Override
	public final void close() throws IOException {
		channel.close();
	}
}
