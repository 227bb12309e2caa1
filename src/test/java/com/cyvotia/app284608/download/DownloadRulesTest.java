/*
 * Checks the downloaders' failure statuses against a raw ServerSocket whose bytes the test
 * controls. The app is started first so the downloaders can read its settings. One test sends a
 * truncated body and then resets the connection, and expects FallbackDownloader to report the
 * expected status with only the partial bytes written. The other never answers accepted
 * connections and expects UrlDownloader.open to give up with that status and no stream within 30
 * s.
 */
package com.cyvotia.app284608.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.cyvotia.app284608.AppHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import backend.LocalBackend;

/** The downloaders' error paths against a server that breaks off or never answers. */
@RunWith(RobolectricTestRunner.class)
public class DownloadRulesTest {
	/**
	 * ASCII only, so BODY.length() equals its byte count and serves as Content-Length.
	 */
	private static final String BODY = "<rss><channel><title>News</title></channel></rss>";

	private final AppHarness app = new AppHarness();
	private ServerSocket server;

	@After
	public void tearDown() throws Exception {
		if (server != null) {
			server.close();
		}
		app.close();
	}

	/** The app as started: the downloaders read their timeouts from its settings. */
	private Context start() throws Exception {
		AppHarness.startBackend(LocalBackend.defaultDataDir());
		app.launchAndLoad();
		// Port 0 takes any free port; the server is bound before the accept thread or downloader
		// uses it.
		server = new ServerSocket(0);
		return app.main.get();
	}

	private String url() {
		return "http://localhost:" + server.getLocalPort() + "/feeds/news.xml";
	}

	@Test
	public void aDownloadThatBreaksOffPartWayFailsAndIsNotWrittenAgainByTheFallback() throws Exception {
		Context context = start();
		// The first answer breaks off after 5 bytes with a reset; any later one is whole.
		new Thread(() -> {
			try {
				// The loop ends when tearDown closes the server; accept then throws and the catch
				// below ends the thread.
				for (int i = 0; !server.isClosed(); i++) {
					Socket socket = server.accept();
					OutputStream out = socket.getOutputStream();
					out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + BODY.length() + "\r\nConnection: close\r\n\r\n"
							+ (i == 0 ? BODY.substring(0, 5) : BODY)).getBytes(StandardCharsets.UTF_8));
					out.flush();
					// Gives the client time to read the bytes before the close.
					Thread.sleep(300);
					// SO_LINGER on with 0 makes the first close send a reset instead of a normal
					// end; later connections close normally.
					socket.setSoLinger(i == 0, 0);
					socket.close();
				}
			} catch (Exception closed) {
			}
		}).start();
		FallbackDownloader downloader = new FallbackDownloader(new HttpClientDownloader(context), new UrlDownloader(context));
		downloader.initialize(context);
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		// The expected status; any later whole answer must not be appended to the output.
		assertEquals(268435473, downloader.download(url(), out, null));
		// Only the first five bytes of BODY, sent before the reset, remain.
		assertEquals(BODY.substring(0, 5), out.toString("UTF-8"));
		downloader.release(context);
	}

	@Test
	public void aServerThatNeverAnswersFailsTheFileDownloadAfterItsTimeout() throws Exception {
		final Context context = start();
		// connections are accepted by the system and never answered
		ExecutorService executor = Executors.newSingleThreadExecutor();
		// The socket is bound but never accepted, so the connection sits in the system backlog
		// with no reply; running on another thread bounds a hang.
		Future<DownloadResult> open = executor.submit(() -> new UrlDownloader(context).open(url(), null));

		// get throws TimeoutException if open takes longer than 30 s.
		DownloadResult result = open.get(30, TimeUnit.SECONDS);
		executor.shutdown();
		assertEquals(268435473, result.status);
		assertNull(result.stream);
	}
}
