package com.cyvotia.app284608.component;

import android.content.Context;

import com.cyvotia.app284608.log.ErrorReporter;
import com.cyvotia.app284608.session.Session;

import java.io.File;

final class SessionSenderThread extends Thread {
	private SessionComponent sessionComponent;

	private boolean running = false;
	private Context context;
	
	public SessionSenderThread(SessionComponent sessionComponent, Context context){
		super("Session Sender");
		this.sessionComponent = sessionComponent;
		this.context = context;
		// Set here, not in run, so a stopSending made before run starts is kept.
		this.running = true;
	}
	
	@Override
	public final void run() {
		while(this.running){
			// Drains the queue but stops after the current session once stopSending is called.
			while(!this.sessionComponent.sessionStore.isEmpty() && this.running){
				Session session = sessionComponent.sessionStore.dequeue();
				
				if(this.sessionComponent.sessionTracker != null){
					try{
						AnalyticsComponent.getLogger().info("Recording session " + session.getStartTime());
						// The session file is deleted only after a successful send, so unsent
						// sessions stay on disk.
						if(this.sessionComponent.sessionTracker.send()){
							AnalyticsComponent.getLogger().info("Destroying session " + session.getStartTime());
							File file = session.getFile(context);
							if(file.exists()){
								file.delete();
							}
						}
					}catch(Exception e){
						ErrorReporter.logWarning("Failed to record session", e);
					}
				}else{
					AnalyticsComponent.getLogger().error("No transport for session recording");
				}
			}
			// running and the queue are checked again under the lock, so a stopSending or a
			// wakeUp made before wait is not missed.
			synchronized (this) {
				if(this.running && this.sessionComponent.sessionStore.isEmpty()) {
					try {
						wait();
					} catch (InterruptedException ignore) {}
				}
			}
		}
	}
	
	public final synchronized void stopSending(){
		this.running = false;
		notifyAll();
	}
	
	public final synchronized void wakeUp(){
		notifyAll();
	}
}
