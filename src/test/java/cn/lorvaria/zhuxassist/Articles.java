/*
 * Controls where the app's network requests go and runs the main looper for the Robolectric tests.
 * start and stop switch requests between ArticleServer and a closed port. waitFor polls a
 * condition while letting posted work run, and scrollToEnd and settle are built on it. Tests call
 * start before opening a page, then wait on a condition rather than on a fixed delay.
 */
package cn.lorvaria.zhuxassist;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.AbsListView;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.util.ReflectionHelpers;

import stub.ArticleServer;

/**
 * Test helper: starts the article stand-in (which points the proxy settings at it) and waits for its
 * answers by idling the main looper in a bounded loop.
 */
public class Articles {

	public static void start() {
		ArticleServer.start();
	}

	/** Points the app's requests at a closed port, so that they fail until start() is called again. */
	public static void stop() throws IOException {
		// Binding port 0 gets a free port from the OS. The socket closes when the try block ends,
		// so requests sent to that port find nothing listening and fail.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
	}

	/** Scrolls the grid to its last item and ends the scroll there the given number of times, answering none. */
	public static void scrollToEnd(AbsListView grid, int times) throws Exception {
		grid.setSelection(grid.getCount() - 1);
		waitFor(() -> grid.getLastVisiblePosition() == grid.getCount() - 1);
		// Reads the grid's own scroll listener by reflection and calls it directly, so each end of
		// a scroll can be sent without a touch gesture.
		AbsListView.OnScrollListener listener = ReflectionHelpers.getField(grid, "mOnScrollListener");
		for (int i = 0; i < times; i++) {
			listener.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		}
	}

	/** Waits for the condition, then half a second more, so that a request too many would have been answered. */
	public static void settle(Callable<Boolean> condition) throws Exception {
		waitFor(condition);
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds, for ten seconds at the most. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Each of the 200 rounds sleeps 50 ms of real time, which makes the ten seconds. idleFor
		// advances the looper clock by 50 ms so that posted and delayed work runs.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		// Checks once more after the last round, so a condition that turned true during the final
		// sleep still passes.
		assertTrue("timed out waiting", condition.call());
	}
}
