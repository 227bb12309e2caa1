/*
 * Background thread that polls every 100 ms until the splash reports its load finished or
 * delayMillis has passed since splash.startTime. If the load is still unfinished at that point, it
 * clears the feed manager, marks the listener as timed out and calls goToMain on the splash.
 */
package com.cyvotia.app284608.activity;

import com.cyvotia.app284608.SystemManager;

final class SplashTimerThread extends Thread {

	private SplashActivity splash;
	private int delayMillis;
	private SplashLoadListener listener;
	
	public SplashTimerThread(SplashActivity splash, int delayMillis, SplashLoadListener listener) {
		this.splash = splash;
		this.delayMillis = delayMillis;
		this.listener = listener;
	}
	
	@Override
	public final void run() {
		
		long now = System.currentTimeMillis();
		while (((now - splash.startTime) < delayMillis) && !splash.loadFinished) {
			try {
				Thread.sleep(100);
				now = System.currentTimeMillis();
			} catch (InterruptedException e) {
			}
		}
		
		if (!splash.loadFinished) {
			
			SystemManager.getInstance().getFeedComponent().getFeedManager().clear();
			
			listener.timedOut = true;
			splash.goToMain();
		}
	}
}
