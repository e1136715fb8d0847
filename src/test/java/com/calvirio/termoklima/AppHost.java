package com.calvirio.termoklima;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import android.widget.AbsListView;

import com.calvirio.termoklima.category.ImageGridActivity;
import com.calvirio.termoklima.category.Selection;
import com.calvirio.termoklima.category.SubCategoryGridView_Activity;
import com.calvirio.termoklima.url.URL_Key;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import publisher.PublisherServer;

/**
 * The host's part of a run: points the app at the stand-in server and builds each activity the
 * app starts, as Android would. Nothing of the app's behaviour is written here.
 */
public final class AppHost {

	/**
	 * Shared by every test in the JVM. It is started once and never stopped.
	 */
	private static PublisherServer server;

	private AppHost() {
	}

	/** Starts the stand-in server once and points the app's addresses and twitter4j at it. */
	public static PublisherServer server() throws Exception {
		if (server == null) {
			// The path is relative, so the working directory must be the project folder.
			server = new PublisherServer(new File("stubs/publisher/catalogue"));
			pointAt(server.baseUrl());
		}
		return server;
	}

	/**
	 * The twitter4j properties take effect only if they are set before twitter4j first loads its
	 * configuration.
	 */
	public static void pointAt(String base) {
		URL_Key.CATEGORY_LIST = base + "/mobile/get.php?task=get_category";
		URL_Key.CATEGORY_IMAGE_LIST = base + "/image/category/";
		URL_Key.PDF_IMAGE_LIST = base + "/image/cover/";
		URL_Key.GET_PDF_ACCORDING_TO_CATEGORYId = base + "/mobile/get.php?task=get_book_with_category";
		URL_Key.previewImageZip = base + "/image/preview/";
		URL_Key.download_pdf1 = base + "/mobile/test.php?file=";
		URL_Key.BANNER = base + "/mobile/get.php?task=get_banner&device_identity=android&app_name=";
		URL_Key.DOWNLOAD_BANNER = base + "/";
		URL_Key.READING_BOOK = base + "/mobile/get.php?task=read_book";
		System.setProperty("twitter4j.oauth.requestTokenURL", base + "/oauth/request_token");
		System.setProperty("twitter4j.oauth.accessTokenURL", base + "/oauth/access_token");
		System.setProperty("twitter4j.oauth.authenticationURL", base + "/oauth/authenticate");
		System.setProperty("twitter4j.restBaseURL", base + "/1.1/");
	}

	/** Builds an activity from an intent and takes it through create, start and resume. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
		// The class comes from the intent's component, so an intent without an explicit component
		// throws here.
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The next activity the app asked to start, or null. */
	public static Intent nextStarted() {
		// Robolectric removes the intent it returns, so each call yields the next start, and a
		// start is seen only once.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Runs the main looper until the condition holds, letting background work go on meanwhile. */
	public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		// The limit is 20 s. Passes of about 20 ms each give up to roughly 1000 checks.
		long end = System.currentTimeMillis() + 20000;
		do {
			// Idles before checking, so queued main-thread work always gets one pass.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// Sleeping leaves background threads time to finish work that posts back to the main
			// looper.
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
		throw new AssertionError("the app did not settle in time");
	}

	/**
	 * Launches the app from Selection and builds each screen it starts until the category grid is
	 * filled. Each run gets an image loader of its own, as a new process would: loads left in
	 * flight by an earlier test stay with that test's loader and cannot cancel this run's.
	 */
	public static ImageGridActivity openGrid() throws Exception {
		server();
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
		Robolectric.buildActivity(Selection.class).setup();
		// Selection asks for its first screen during setup, so that intent is read at once. The
		// grid's start follows background work, so it is awaited.
		start(nextStarted());
		ImageGridActivity grid = start(awaitStarted());
		AbsListView list = (AbsListView) grid.findViewById(R.id.gridview);
		idleUntil(() -> list.getAdapter() != null);
		return grid;
	}

	/** From the grid, taps the category at this position and returns the issue list its sub-grid opens. */
	public static Intent issuesOf(int position) throws Exception {
		ImageGridActivity grid = openGrid();
		((AbsListView) grid.findViewById(R.id.gridview)).performItemClick(null, position, position);
		follow(SubCategoryGridView_Activity.class);
		// The sub-grid starts the issue list by itself, without another tap.
		return awaitStarted();
	}

	/** Builds the screen the app asked for last, after checking which one it is. */
	public static <T extends Activity> T follow(Class<T> expected) throws Exception {
		Intent next = awaitStarted();
		org.junit.Assert.assertEquals(expected.getName(), next.getComponent().getClassName());
		return start(next);
	}

	/** Runs the main looper until the app asks to start an activity, and returns that intent. */
	public static Intent awaitStarted() throws InterruptedException {
		Intent[] next = new Intent[1];
		// The array lets the lambda hand out the intent it took. It cannot be read again, since
		// nextStarted removes it.
		idleUntil(() -> (next[0] = nextStarted()) != null);
		return next[0];
	}

	/**
	 * A relay between the app and the stand-in server for the app's PDF requests. It passes each
	 * answer's headers and first body bytes, then holds the rest until released, as a slow
	 * transfer would.
	 */
	public static final class HeldTransfer implements AutoCloseable {
		private final ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		private final CountDownLatch released = new CountDownLatch(1);
		/**
		 * Field initializers run before the constructor body, so this holds the address before the
		 * rewrite below, for close to restore.
		 */
		private final String pdfAddress = URL_Key.download_pdf1;

		public HeldTransfer(int passed) throws Exception {
			URI upstream = URI.create(server().baseUrl());
			// Only PDF downloads go through the relay. Every other address still reaches the
			// server directly.
			URL_Key.download_pdf1 = "http://127.0.0.1:" + socket.getLocalPort() + "/mobile/test.php?file=";
			daemon(() -> {
				// Runs until close shuts the socket. accept then throws, and daemon ends the
				// thread.
				while (true) {
					Socket app = socket.accept();
					Socket publisher = new Socket(upstream.getHost(), upstream.getPort());
					// Requests pass unchanged in the other direction.
					daemon(() -> app.getInputStream().transferTo(publisher.getOutputStream()));
					daemon(() -> relay(publisher.getInputStream(), app.getOutputStream(), passed));
				}
			});
		}

		private void relay(InputStream in, OutputStream out, int passed) throws Exception {
			int tail = 0;
			int body = -1;
			for (int b; (b = in.read()) != -1;) {
				out.write(b);
				// tail holds the last four bytes. 0x0D0A0D0A is CR LF CR LF, the blank line that
				// ends HTTP headers.
				tail = tail << 8 | b;
				if (body < 0 && tail == 0x0D0A0D0A) {
					body = 0;
				} else if (body >= 0 && ++body == passed) {
					// Parks this connection's thread. Bytes already written still reach the app.
					released.await();
				}
			}
		}

		/** Lets the held answers go on. */
		public void release() {
			released.countDown();
		}

		@Override
		public void close() throws IOException {
			// Releasing first leaves no relay thread parked on the latch.
			release();
			URL_Key.download_pdf1 = pdfAddress;
			socket.close();
		}

		private interface Work {
			void run() throws Exception;
		}

		/**
		 * Daemon threads do not keep the JVM alive. Any exception, such as the one a closed socket
		 * raises, ends the thread silently.
		 */
		private static void daemon(Work work) {
			Thread thread = new Thread(() -> {
				try {
					work.run();
				} catch (Exception closed) {
				}
			});
			thread.setDaemon(true);
			thread.start();
		}
	}
}
