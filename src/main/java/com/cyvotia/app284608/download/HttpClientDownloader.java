/*
 * Opens URLs with the Apache HttpClient over a connection manager held in a static field. For that
 * reason initialize must run before open, and release shuts that shared manager down for every
 * instance. open sends a GET asking for feed media types and routes through the system's default
 * proxy when one is set. It turns the HTTP status, the declared content length and any thrown
 * exception into a DownloadResult status, and the base class then copies the stream.
 */
package com.cyvotia.app284608.download;

import android.content.Context;
import android.net.Proxy;

import com.cyvotia.app284608.R;
import com.cyvotia.app284608.SystemManager;
import com.cyvotia.app284608.callback.MessageCallback;
import com.cyvotia.app284608.component.AnalyticsComponent;
import com.cyvotia.app284608.log.ErrorReporter;
import com.cyvotia.app284608.util.StringUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class HttpClientDownloader extends BaseDownloader {

	private HttpParams params;

	/**
	 * Static, so each call to initialize replaces it for all instances.
	 */
	private static ThreadSafeClientConnManager conMgr;

	public HttpClientDownloader(Context context) {
		super(context);
	}

	@Override
	public final void initialize(Context context) {
		params = new BasicHttpParams(); 
		params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1); 

		// HttpConnectionParams takes these values in milliseconds; 10000 is the default passed to
		// getInt.
		int timeoutConnection = SystemManager.getInstance().getConfigComponent().getSettings().getInt("net.connection.timeout", 10000);
		int timeoutData = SystemManager.getInstance().getConfigComponent().getSettings().getInt("net.data.timeout", 10000);

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		// The feed scheme is registered on plain sockets and port 80, the same as http.
		schemeRegistry.register(new Scheme("feed", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		// The manager is built from params before the timeouts are set on that same params object,
		// which open then passes to each client.
		conMgr = new ThreadSafeClientConnManager(params, schemeRegistry);
		
		HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
		HttpConnectionParams.setSoTimeout(params, timeoutData);
	}

	@Override
	public final void release(Context context) {
		if (conMgr != null)
			conMgr.shutdown();
	}

	@Override
	public final DownloadResult open(String url, MessageCallback cb) {
		DownloadResult resp = new DownloadResult();
		try {
			// A new client on each call shares the pooled manager and the params.
			HttpClient client = new DefaultHttpClient(conMgr, params);

			String host = Proxy.getDefaultHost();
			if (!StringUtils.isBlank(host)) {
				int port = Proxy.getDefaultPort();
				HttpHost proxy = new HttpHost(host, port);
				AnalyticsComponent.getLogger().info("Using http proxy [" + proxy.getHostName() + ":" + proxy.getPort() + "]");
				client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			}
			HttpGet get = new HttpGet(url);

			if (cb != null) {
				cb.onMessage(context.getString(R.string.net_connecting));
			}

			AnalyticsComponent.getLogger().debug(this.getClass().getSimpleName() + " Executing http get [" + url + "]");

			get.addHeader("Accept", "application/rss+xml,application/rdf+xml,application/atom+xml");

			HttpResponse response = client.execute(get);

			int status = response.getStatusLine().getStatusCode();
			AnalyticsComponent.getLogger().debug("Got http response [" + status + "]");
			if (status == HttpStatus.SC_OK) {
				long len = response.getEntity().getContentLength();
				// With the 5MB default, a length of -1 passes this check, so such responses are
				// streamed and the base class enforces maxSize while reading.
				if (len > getMaxSize()) {
					resp.status = 268439568;
				} else {
					resp.status = 16777217;
					resp.length = len;
					resp.stream = response.getEntity().getContent();
				}
			} else if (status == HttpStatus.SC_NOT_FOUND) {
				// A 404 gets the same code that the not-found exception gets below.
				resp.status = 268435457;
			} else {
				resp.status = 268435712;
			}
			// A response that hands no stream on gives its connection back to the pool.
			if (resp.stream == null) {
				get.abort();
			}
		} catch (OutOfMemoryError ex) {
			// Caught before the IOException branches; FallbackDownloader does not retry on this
			// code.
			resp.status = 268435472;
			ErrorReporter.logWarning("Out of memory loading image from " + url, ex);
		} catch (MalformedURLException ex) {
			ErrorReporter.logWarning("Invalid URL " + url, ex);
			resp.status = 268439553;
		} catch (ConnectTimeoutException ex) {
			ErrorReporter.logWarning("Connection timeout " + url, ex);
			resp.status = 268439552;
		} catch (FileNotFoundException ex) {
			ErrorReporter.logWarning("Resource not found " + url, ex);
			resp.status = 268435457;
		} catch (IOException ex) {
			ErrorReporter.logWarning("Connection failure " + url, ex);
			// Java requires the subclass catches above to come before this one; any other I/O
			// failure lands here.
			resp.status = 268435473;
		}
		return resp;
	}
}
