/*
 * Wraps the stream a multipart body is written to, counting bytes as they pass and giving the
 * listener the running count and the whole length after each write.
 */
package com.renvozo.util.net;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * Multipart body that reports the bytes written so far, and the whole length, to its listener.
 */
class ProgressMultipartEntity extends MultipartEntity {
	private final UploadProgressListener listener;

	ProgressMultipartEntity(UploadProgressListener listener) {
		this.listener = listener;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		// Read once before writing; by the HttpEntity contract a negative length means unknown.
		final long total = getContentLength();
		super.writeTo(new FilterOutputStream(outstream) {
			long written;

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				out.write(b, off, len);
				// Counted only after the write returns, so a failed write is not reported.
				written += len;
				listener.transferred(written, total);
			}

			@Override
			public void write(int b) throws IOException {
				out.write(b);
				listener.transferred(++written, total);
			}
		});
	}
}
