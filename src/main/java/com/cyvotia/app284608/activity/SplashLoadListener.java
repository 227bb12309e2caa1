/*
 * Splash-screen load callback that posts message 10001 to the splash handler on success, unless
 * the timer thread has already marked a timeout; failures are only reported.
 */
package com.cyvotia.app284608.activity;

import com.cyvotia.app284608.callback.ResultCallback;
import com.cyvotia.app284608.log.ErrorReporter;

final class SplashLoadListener implements ResultCallback {

		private SplashActivity splash;
		/**
		 * Package-private so SplashTimerThread can set it when its wait ends before the load does;
		 * after that, a late success posts nothing.
		 */
		boolean timedOut;

		SplashLoadListener(SplashActivity splash) {
			this.splash = splash;
			timedOut = false;
		}

		@Override
		public final void onFailure(Exception e, Integer callbackId) {
			ErrorReporter.report(e);
		}

		@Override
		public final void onSuccess(Object value, Integer callbackId) {
			if (!timedOut) {
				splash.getHandler().sendEmptyMessage(10001);
			}
		}

		@Override
		public final void onProgress(Object value, Integer callbackId) {
		}

		@Override
		public final void onMessage(String cancelInfo) {
		}
}
