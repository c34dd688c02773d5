/*
 * Serves one HTTP connection per run for a LocalHttpServer. It accepts a client and reads the
 * first request chunk. If that chunk is a GET for a registered path, it sends a 200 header and
 * streams the owner's data; otherwise it answers 404. The connection is closed in every case, and
 * a failure to accept stops the whole server.
 */
package com.evrivo.core;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;

public final class RequestHandler implements Runnable {

	final LocalHttpServer server;

	private final CharsetDecoder decoder;
	private final CharsetEncoder encoder;


	public RequestHandler(LocalHttpServer server) {
		this.server = server;
		Charset charset = Charset.forName("US-ASCII");

		decoder = charset.newDecoder();
		encoder = charset.newEncoder();
	}

	private void sendNotFound(SocketChannel channel) throws IOException {
		channel.write(encoder.encode(CharBuffer.wrap("HTTP/1.0 404 ERR\n\n")));
	}

	@Override
	public final void run() {
		try {
			SocketChannel channel = server.channel.accept();
			ByteBuffer buffer = ByteBuffer.allocate(1024);
			// Requested resource path
			String localizedResource = null;
			try {
				// Both branches break, so only the first chunk read is examined.
				while (channel.read(buffer) != -1 && localizedResource == null) {
					((Buffer) buffer).flip();
					CharBuffer ch = decoder.decode(buffer);
					if (LocalHttpServer.subText(ch, 0, 3).toString().equals("GET")) {
						int i;
						// The path runs from index 4, just after "GET ", up to the first
						// whitespace. For example, "GET /cat_200_14.jpg HTTP/1.0" gives
						// "/cat_200_14.jpg".
						for (i = 4; !Character.isWhitespace(ch.charAt(i)); i++) ;
						localizedResource = LocalHttpServer.subText(ch, 4, i).toString();
						String imageIdent = server.resources.get(localizedResource);
						if (imageIdent != null) {
							InputStream is = server.owner.openStream(imageIdent);
							if (is != null) {
								int bytesCount = is.available();
								channel.write(encoder.encode(CharBuffer.wrap("HTTP/1.0 200 OK\nContent-Length: " + bytesCount + "\nContent-Type: " + server.owner.getMimeType() + "\n\n")));
								// The body is copied in 8 KB chunks until the stream reports its
								// end.
								byte[] bf = new byte[1024 * 8];
								int readedBytes = 0;
								while ((readedBytes = is.read(bf)) != -1) {
									channel.write(ByteBuffer.wrap(bf, 0, readedBytes));
								}
							} else {
								sendNotFound(channel);
							}
						} else {
							sendNotFound(channel);
						}
						break;
					} else {
						sendNotFound(channel);
						break;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					channel.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		} catch (IOException e) {
			// When accept fails, for example after the channel is closed, the executor is shut
			// down so this handler is not scheduled again.
			server.stopServer();
		}
	}
}
