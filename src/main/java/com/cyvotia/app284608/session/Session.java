package com.cyvotia.app284608.session;

import com.cyvotia.app284608.cache.store.InternalStoragePersistable;

import java.util.HashMap;
import java.util.Map;

public class Session extends InternalStoragePersistable {

    /**
     * -1 means the time has not been set; fromMap also restores -1 for a missing key.
     */
    private long startTime = -1;
    private long endTime = -1;
    private final Map values = new HashMap();

    /**
     * Creates a new session.  filename will be "session_" followed by the current time in milliseconds.
     */
    public Session() {
        super("session_" + System.currentTimeMillis());
    }

    /**
     * Creates a new session with the specified file name
     *
     * @param filename the file name to use when persisting the session
     */
    public Session(final String filename) {
        super(filename);
    }

    /**
     * Emits the session properties as a map
     *
     * @return the map
     */
    @Override
    public final Map toMap() {
        // Times are stored as decimal strings into the internal map, which is returned itself
        // rather than a copy.
        values.put("startTimeMS", String.valueOf(startTime));
        values.put("endTimeMS", String.valueOf(endTime));
        return values;
    }

    /**
     * Reads the session properties from a map.
     *
     * @param map the properties of the session
     */
    @Override
    public final void fromMap(Map map) {
        // A missing key gives -1; a value that is not a decimal number throws
        // NumberFormatException.
        startTime = map.get("startTimeMS") == null ? -1 : Long.parseLong((String) map.get("startTimeMS"));
        endTime = map.get("endTimeMS") == null ? -1 : Long.parseLong((String) map.get("endTimeMS"));
    }

    /**
     * @return the millisecond timestamp when the session started.
     */
    public final long getStartTime() {
        return startTime;
    }

    /**
     * Overwrites any earlier start time, including one restored by fromMap.
     */
    public final void start() {
        this.startTime = System.currentTimeMillis();
    }
}
