/*
 * Runs one LoadRequest on an AsyncTask: the background step calls load, stores the result as the
 * loadable's status and reports it through onProgress, then onPostExecute passes the same result
 * to onSuccess on the main thread.
 */
package com.cyvotia.app284608.cache.loader;

import android.os.AsyncTask;

import com.cyvotia.app284608.log.ErrorReporter;

public final class LoadTask extends AsyncTask {
	/**
	 * Set in the background step and read in onPostExecute; stays null if the args array is empty.
	 */
	private LoadRequest request;

	@Override
	protected final Object doInBackground(Object[] args) {
		return loadInBackground((LoadRequest[]) args);
	}

	private Integer loadInBackground(LoadRequest... params) {
		Integer result;

		try {
			request = params[0];
			int loadResult = request.getLoadable().load(request.getContext(),
					request.getListener());
			request.getLoadable().setStatus(loadResult);

			if (request.getListener() != null) {
				request.getListener().onProgress(request.getLoadable(),
						loadResult);
			}

			result = loadResult;
		} catch (Exception e) {
			ErrorReporter.report(e);
			result = 268435712;
		}

		return result;
	}

	@Override
	protected final void onPostExecute(Object result) {
		Integer loadResult = (Integer) result;

		if (request != null && request.getListener() != null) {
			request.getListener().onSuccess(request.getLoadable(), loadResult);
		}
	}
}
