/*
 * Renders a throwable's full stack trace into a string by printing it into a StringWriter.
 */
package com.cyvotia.app284608.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public final class ExceptionUtils {


	public static final String getStackTraceString(Throwable t) {
		// The message is the fallback result, returned only if a flush throws.
		String s = t.getMessage();
		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer, true);
		t.printStackTrace(printWriter);
		try {
			printWriter.flush();
			writer.flush();
			s = writer.toString();
		} catch (IOException e) {}
		return s;
	}
}
