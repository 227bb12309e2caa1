/*
 * Background task that sends a message as a URL-encoded HTTP POST form, with the app's display
 * name, numeric id and device id taken from the app config. doInBackground returns true only for a
 * 2xx response. ClientProtocolException and IOException are caught, logged at debug level and
 * reported as false. onPostExecute then calls the listener's onSuccess or onFailure on the UI
 * thread. Each instance can be executed once, as AsyncTask allows.
 */
package com.cyvotia.app284608.messagepostage;

import android.os.AsyncTask;

import com.cyvotia.app284608.SystemManager;
import com.cyvotia.app284608.component.AnalyticsComponent;
import com.cyvotia.app284608.config.AppConfig;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public final class PostMessageTask extends AsyncTask<Void, Void, Boolean> {

	// these are passed through the class constructor
	private PostResultListener resultListener;
	private final String message;
	private final String uri;
	
	
	@Override
	protected final Boolean doInBackground(Void... params) {
		return postMessage();
	}
	
	@Override
	protected final void onPostExecute(Boolean result) {
		// With a null listener the result is dropped.
		if (resultListener != null) {
			if (result) {
				resultListener.onSuccess();
			}
			else {
				resultListener.onFailure();
			}
		}
	}
	
	
	/**
	 * The only caller shown passes non-blank text and the activity's moduleUri.
	 */
	public PostMessageTask(
		String message,
		String uri,
		PostResultListener resultListener) {

		this.message = message;
		this.uri = uri;
		this.resultListener = resultListener;
	}
	
	
	private Boolean postMessage() {
	
		// This stays false unless the status check below passes, so any caught exception yields
		// false.
		boolean successful = false;
		
		try {
			AppConfig appConfig = SystemManager.getInstance().getConfigComponent().getConfig();
			String deviceId = appConfig.getDeviceId();
			String appName = appConfig.getDisplayName();
			String appPk = Integer.toString(appConfig.getPk());
			HttpPost httpPost = new HttpPost(uri);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("message", message));
			nameValuePairs.add(new BasicNameValuePair("application_name", appName));
			nameValuePairs.add(new BasicNameValuePair("application_id", appPk));
			nameValuePairs.add(new BasicNameValuePair("device_id", deviceId));
			// UrlEncodedFormEntity can throw UnsupportedEncodingException, which the IOException
			// handler below tells apart by its type.
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			AnalyticsComponent.getLogger().debug(
				String.format(
					"started posting a message through HTTP POST (URI=%s)", 
					uri));
			
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(httpPost);
			// Integer division keeps only the status class. For example, 204 / 100 = 2 counts as
			// success, while 302 / 100 = 3 and 404 / 100 = 4 do not.
			boolean statusCodeSuccess =
				((response.getStatusLine().getStatusCode() / 100) == 2);
			if (statusCodeSuccess) {
				successful = true;
				AnalyticsComponent.getLogger().debug(
					String.format(
						"a message was successfully posted through HTTP POST (URI=%s, ReturnedStatusCode=%s)", 
						uri,
						response.getStatusLine().getStatusCode()));
			}
			else {
				AnalyticsComponent.getLogger().debug(
					String.format(
						"a message could not be posted through HTTP POST (URI=%s, ReturnedStatusCode=%s)", 
						uri,
						response.getStatusLine().getStatusCode()));
			}
		} catch (ClientProtocolException e) {
			// Only the URI is logged; the exception itself is discarded.
			AnalyticsComponent.getLogger().debug(
				String.format(
					"a ClientProtocolException occurred while posting a message through HTTP POST (URI=%s)", 
					uri));
		} catch (IOException ex) {
			// UnsupportedEncodingException is an IOException subclass, so it arrives here and only
			// changes the log text.
			if (ex instanceof UnsupportedEncodingException) {
				AnalyticsComponent.getLogger().debug(
					String.format(
						"an UnsupportedEncodingException occurred while preparing to post a message through HTTP POST (URI=%s)", 
						uri));						
			}
			else {
				AnalyticsComponent.getLogger().debug(
					String.format(
						"an IOException occurred while posting a message through HTTP POST (URI=%s)", 
						uri));
			}
		}
		return successful;
	}
}
