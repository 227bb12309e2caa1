/*
 * Accepts only regular files whose names start with "session_", the prefix the default Session
 * constructor gives its file names.
 */
package com.cyvotia.app284608.session;

import java.io.File;
import java.io.FileFilter;

public final class SessionFileFilter implements FileFilter {

    @Override
    public final boolean accept(final File file) {
        return file.isFile() && file.getName().startsWith("session_");
    }
}
