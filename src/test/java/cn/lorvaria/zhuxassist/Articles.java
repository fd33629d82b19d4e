package cn.lorvaria.zhuxassist;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

import stub.ArticleServer;

/**
 * Test helper: starts the article stand-in (which points the proxy settings at it) and waits for its
 * answers by idling the main looper in a bounded loop.
 */
public class Articles {

	public static void start() {
		ArticleServer.start();
	}

	/** Idles the main looper until the condition holds, for ten seconds at the most. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		assertTrue("timed out waiting", condition.call());
	}
}
