/*
 * Wraps a stream so that skip keeps calling the inner stream's skip until the requested count is
 * reached or one call skips nothing, then returns the total skipped.
 */
package com.cyvotia.app284608.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class SkipFullyInputStream extends FilterInputStream {

	public SkipFullyInputStream(final InputStream in) {
		super(in);
	}
	
	@Override
	public final long skip(final long byteCount) throws IOException {
		long skippedSoFar = 0;
		while (skippedSoFar < byteCount) {
			long skippedNow = in.skip(byteCount - skippedSoFar);
			if (skippedNow == 0) {
				break;
			}
			skippedSoFar += skippedNow;
		}
		return skippedSoFar;
	}
}
