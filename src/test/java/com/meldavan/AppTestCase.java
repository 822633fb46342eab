/*
 * Base class for the Robolectric tests. Before each test it points the JVM-wide HTTP proxy at the
 * stub server, which it starts as a child process once per JVM, and it makes every MediaPlayer
 * report a playable 60 s, 640x360 video. After each test it drops the app's static singletons and
 * busy flags. Subclasses use app and may repoint the proxy with useProxy or serve; the next
 * setUpHost points it back at the stub. waitFor is how tests keep in step with the app's
 * background threads, which post their results to the main looper.
 */
package com.meldavan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.meldavan.service.DownloadThread;
import com.meldavan.service.UpdateFilmThread;
import com.meldavan.util.MyDatabaseHelper;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the app in Robolectric against stubs/ApiServer.java, started once a JVM and reached, as
 * the app reaches its hosts, through the JVM's proxy setting. It plays the host's part: media
 * info for the MediaPlayer, and a fresh app state (singletons) for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	/**
	 * Zero until the first startStubServer call. It is static, so every test class in the JVM
	 * shares one server.
	 */
	private static int stubPort;

	protected Application app;

	@Before
	public void setUpHost() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// This runs before each test because tests may leave the proxy on port 1 or on a host from
		// serve.
		useProxy(startStubServer());
		// The host decodes any link: one minute of 640x360 video, ready at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> {
			// The size is set by reflection on the shadow as each player is created, since the
			// media info above carries only the duration and the preparation delay.
			ReflectionHelpers.setField(shadow, "videoWidth", 640);
			ReflectionHelpers.setField(shadow, "videoHeight", 360);
		});
	}

	@After
	public void resetApp() {
		// Clearing the static instances makes the next test build fresh ones on its own
		// Robolectric application and database. The flags are reset so that a thread cut off
		// mid-test does not make the next test look busy.
		ReflectionHelpers.setStaticField(MyDatabaseHelper.class, "instance", null);
		ReflectionHelpers.setStaticField(DownloadThread.class, "mDownloadThread", null);
		DownloadThread.isDownloading = false;
		UpdateFilmThread.isUpdating = false;
	}

	public static synchronized int startStubServer() throws Exception {
		if (stubPort == 0) {
			// Port 0 lets the OS pick a free port. The socket is closed at once so the child
			// process can bind that port.
			try (ServerSocket socket = new ServerSocket(0)) {
				stubPort = socket.getLocalPort();
			}
			String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
			Process server = new ProcessBuilder(java, "stubs/ApiServer.java", String.valueOf(stubPort)).inheritIO().start();
			Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
			// Polls up to 300 times, 100 ms apart (30 s), until a connection succeeds. If none
			// does, the port is returned anyway and later requests fail.
			for (int i = 0; i < 300; i++) {
				try (Socket socket = new Socket("127.0.0.1", stubPort)) {
					break;
				} catch (Exception notYet) {
					Thread.sleep(100);
				}
			}
		}
		return stubPort;
	}

	/** Points the proxy setting at a host that answers every request with the body; stop it after. */
	protected static HttpServer serve(String body) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] bytes = body.getBytes();
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		useProxy(server.getAddress().getPort());
		return server;
	}

	protected static void useProxy(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	/** Runs the main looper until the condition holds (background threads post to it), 15 s at most. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// 750 rounds of 20 ms make the 15 s. A timeout does not throw, so callers assert
		// afterwards. The last idle runs tasks posted after the condition became true.
		for (int i = 0; i < 750 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
