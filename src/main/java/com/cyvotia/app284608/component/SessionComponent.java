/*
 * Queues app sessions for upload. init reloads saved sessions, prepares an HTTP sender, replaces
 * any earlier sender thread with a new daemon thread, and enqueues a fresh session before waking
 * the thread. release stops the thread.
 */
package com.cyvotia.app284608.component;

import android.content.Context;

import com.cyvotia.app284608.session.Session;
import com.cyvotia.app284608.session.SessionQueue;
import com.cyvotia.app284608.session.SessionSendable;
import com.cyvotia.app284608.session.upload.HttpSessionSender;

import java.io.IOException;

public final class SessionComponent extends LifecycleComponent {
    /**
     * Package-visible because SessionSenderThread reads the queue and the sender directly.
     */
    SessionQueue sessionStore;
    SessionSendable sessionTracker;
    private SessionSenderThread sender = null;

    @Override
    protected final boolean init(Context cxt) throws IOException {
    	this.sessionStore = new SessionQueue();
    	this.sessionStore.loadFromDisk(cxt);
    	HttpSessionSender tracker = new HttpSessionSender();
    	tracker.prepareUrl();
    	this.sessionTracker = tracker;
    	
    	if(this.sender != null){
    		this.sender.stopSending();
    	}
    	
    	this.sender = new SessionSenderThread(this, cxt);
    	sender.setDaemon(true);
    	this.sender.start();
    	
    	Session session = new Session();
    	session.start();
    	// Written to disk before queuing, so the file the sender deletes after a successful send
    	// exists.
    	session.write(cxt);
    	this.sessionStore.enqueue(session);
    	this.sender.wakeUp();
        return true;
    }

    @Override
    protected final void release(Context cxt) {
    	if(this.sender != null){
    		this.sender.stopSending();
    		this.sender = null;
    	}
    }
}
