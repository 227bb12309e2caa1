/*
 * Keeps Session objects in first-in, first-out order, with enqueue, dequeue and loading all taking
 * the object's lock. loadFromDisk rebuilds sessions from the app's files directory, picking files
 * by their session_ prefix and adding each one to the same queue.
 */
package com.cyvotia.app284608.session;

import android.content.Context;

import com.cyvotia.app284608.log.ErrorReporter;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class SessionQueue {

    private Queue queue = new ConcurrentLinkedQueue();

    public final synchronized void enqueue(Session session) {
        queue.add(session);
    }

    public final synchronized Session dequeue() {
        return (Session) queue.poll();
    }

    public final synchronized void loadFromDisk(Context context) {
        // listFiles returns null when the directory can't be listed, hence the null check below.
        File sessions[] = context.getFilesDir().listFiles(new SessionFileFilter());
        if (sessions != null) {
            for (File sessionFile : sessions) {
                Session restartedSession;
                try {
                    restartedSession = new Session(sessionFile.getName());
                    restartedSession.read(context);
                    queue.add(restartedSession);
                } catch (Exception e) {
                    ErrorReporter.report(e);
                }
            }
        }
    }

    /**
     * Reads the concurrent queue without taking the object's lock.
     */
    public final boolean isEmpty() {
        return queue.isEmpty();
    }
}
