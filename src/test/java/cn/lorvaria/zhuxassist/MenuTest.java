/*
 * Checks which page each home-menu tile opens and which tiles are shown, for each channel name the
 * app reads from its manifest meta-data. start writes that meta-data into Robolectric's package
 * info before StartPage is created, so the page sees the channel under test. view finds a tile in
 * one of the pager's two fragments. tap clicks the tile and returns the Intent it started, or
 * null. In the first test the expected arrays line up by index.
 */
package cn.lorvaria.zhuxassist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The home menu and the second menu, on the default channel and on the special ones.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	private StartPage start;

	private void start(String channel) {
		// Clears animations left in the library's static state by an earlier StartPage in the same
		// test.
		ValueAnimator.clearAllAnimations();
		// null keeps the manifest's own channel, which UtilTest shows is official.
		if (channel != null) {
			Application app = RuntimeEnvironment.getApplication();
			shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
					.applicationInfo.metaData.putString("UMENG_CHANNEL", channel);
		}
		// The channel is set before setupActivity so the page sees it when it is created.
		start = Robolectric.setupActivity(StartPage.class);
	}

	private View view(int page, int id) {
		return start.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.start_pager
				+ ":" + page).getView().findViewById(id);
	}

	private Intent tap(int page, int id) {
		view(page, id).performClick();
		// Idles 300 ms so that work the click posted with a delay also runs before the started
		// Intent is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		// getNextStartedActivity removes the Intent it returns, so each tap sees only its own. It
		// returns null when nothing was started.
		return shadowOf(start).getNextStartedActivity();
	}

	private static void assertOpens(Class<?> page, Intent intent) {
		assertEquals(page.getName(), intent.getComponent().getClassName());
	}

	/** On the default channel each home tile opens its page with the extras it reads. */
	@Test
	public void homeTilesOpenTheirPages() {
		start(null);
		int[] ids = { R.id.layout_1, R.id.layout_3, R.id.layout_4, R.id.layout_5, R.id.layout_6, R.id.layout_7,
				R.id.layout_8, R.id.layout_9 };
		Class<?>[] pages = { NanDianActivity.class, TujianPage.class, NanDianActivity.class, NanDianActivity.class,
				TeSeActivity.class, NanDianActivity.class, NanDianActivity.class, ClickersPage.class };
		int[] typeids = { 26557, 0, 36884, 36886, 26565, 26561, 26563, 0 };
		String[] titles = { "每日更新", "图鉴大全", "新手入门", "系统玩法", "精彩视频", "新闻资讯", "攻略技巧", null };
		assertEquals(View.GONE, view(0, R.id.layout_2).getVisibility());
		for (int i = 0; i < ids.length; i++) {
			Intent intent = tap(0, ids[i]);
			assertOpens(pages[i], intent);
			assertEquals(typeids[i], intent.getIntExtra("typeid", 0));
			// Tiles with typeid 0 send neither typeid nor type. The other tiles send type as the
			// literal word typeid.
			assertEquals(typeids[i] == 0 ? null : "typeid", intent.getStringExtra("type"));
			assertEquals(titles[i], intent.getStringExtra("title"));
		}
	}

	/** The second menu's entries on the default channel, and anzhi hiding the gift entry. */
	@Test
	public void secondMenuEntries() {
		start(null);
		assertOpens(LoveActivity.class, tap(1, R.id.layout_0));
		assertOpens(NewGiftPage.class, tap(1, R.id.layout_1));
		assertEquals(View.GONE, view(1, R.id.layout_2).getVisibility());
		// The hidden entry still exists, but clicking it starts nothing.
		assertNull(tap(1, R.id.layout_2));
		// Calling start again makes a fresh StartPage with the new channel, and the later view and
		// tap calls use that page.
		start("anzhi");
		assertEquals(View.INVISIBLE, view(1, R.id.layout_1).getVisibility());
		assertEquals(View.GONE, view(1, R.id.layout_2).getVisibility());
	}

	/** Lenovo and jifeng show and redirect tile 2, tile 8 and the third entry. */
	@Test
	public void channelsChangeTheMenus() {
		start("lenovo");
		assertEquals(View.VISIBLE, view(0, R.id.layout_2).getVisibility());
		// On this channel tile 2 is visible and opens DataListPage, and tile 8 and the third entry
		// open PhoneassistCollection.
		assertOpens(DataListPage.class, tap(0, R.id.layout_2));
		assertOpens(PhoneassistCollection.class, tap(0, R.id.layout_8));
		assertEquals(View.VISIBLE, view(1, R.id.layout_2).getVisibility());
		assertOpens(PhoneassistCollection.class, tap(1, R.id.layout_2));
		start("jifeng");
		// On jifeng tile 2 stays hidden, while tile 8 and the third entry open GGWebActivity.
		assertEquals(View.GONE, view(0, R.id.layout_2).getVisibility());
		Intent web = tap(0, R.id.layout_8);
		assertOpens(GGWebActivity.class, web);
		assertEquals("http://games.example/html.php?gid=7", web.getStringExtra("weburl"));
		assertEquals("游戏推荐", web.getStringExtra("webtitle"));
		assertEquals(View.VISIBLE, view(1, R.id.layout_2).getVisibility());
		assertOpens(GGWebActivity.class, tap(1, R.id.layout_2));
	}
}
