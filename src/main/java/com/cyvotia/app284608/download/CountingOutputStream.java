package com.cyvotia.app284608.download;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Passes writes on and counts the bytes, so FallbackDownloader can tell a download that failed
 * part way from one that wrote nothing.
 */
final class CountingOutputStream extends FilterOutputStream {
	long count = 0;

	CountingOutputStream(OutputStream out) {
		super(out);
	}

	@Override
	public final void write(int b) throws IOException {
		out.write(b);
		count++;
	}

	@Override
	public final void write(byte[] b, int off, int len) throws IOException {
		out.write(b, off, len);
		count += len;
	}
}
