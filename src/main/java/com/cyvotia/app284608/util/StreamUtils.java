/*
 * Reads a whole InputStream as UTF-8 text, or in a given encoding, returning it as one string or
 * as an array of lines. Neither method closes the stream, so the caller still owns it.
 */
package com.cyvotia.app284608.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

/**
 * Stream reading helpers.
 */
public final class StreamUtils {


	public static final String readString(InputStream stream)
			throws IOException {
		return readString(stream, "UTF-8");
	}

	public static final String readString(InputStream stream,
			String encoding) throws IOException {
		if (stream != null) {
			final StringBuilder sb = new StringBuilder();
			final BufferedReader br = new BufferedReader(
					new InputStreamReader(stream, encoding));
			String line;

			while ((line = br.readLine()) != null) {
				// readLine strips terminators, so each line gets a newline back; CRLF input comes
				// out with bare newlines, and a last line without one still gains one.
				sb.append(line).append("\n"); //$NON-NLS-1$
			}
			return sb.toString();
		}
		// A null stream gives an empty string here, while readLines returns null for the same
		// input.
		return ""; //$NON-NLS-1$
	}

	public static final String[] readLines(InputStream stream)
			throws IOException {
		if (stream != null) {
			final List<String> lines = new LinkedList<String>();
			final BufferedReader br = new BufferedReader(
					new InputStreamReader(stream, "UTF-8")); //$NON-NLS-1$
			String line;

			while ((line = br.readLine()) != null) {
				// Each line keeps a trailing newline, so joining the array reproduces readString's
				// output.
				lines.add(line + "\n"); //$NON-NLS-1$
			}
			return lines.toArray(new String[lines.size()]);
		}
		return null;
	}
}
