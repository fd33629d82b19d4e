/*
 * Drives NewGiftPage and SearchGiftPage against the server that Articles.start() selects and
 * checks what their lists show. open builds a page from a real Intent, and items unwraps the list
 * adapter when a footer wraps it. titles reads the shown titles as one comma-joined string, and
 * gifts builds that same format from numbers for the expected value. The last test takes one list
 * through a first page, a failed and a repeated footer load, a pull-down reload and two searches,
 * each step waiting for its own change.
 */
package cn.lorvaria.zhuxassist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.zhuxassist.data.NewsRaiders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** NewGiftPage's tabs, its hot page, and HotRoleFragment in SearchGiftPage. */
@RunWith(RobolectricTestRunner.class)
public class GiftTest {

	static <T extends FragmentActivity> T open(Class<T> page) {
		// Passing an Intent that names the page gives the activity something to read from
		// getIntent(). setup() then runs it up to resumed.
		return Robolectric.buildActivity(page, new Intent(RuntimeEnvironment.getApplication(), page)).setup().get();
	}

	static Adapter items(AdapterView<?> view) {
		Adapter adapter = view.getAdapter();
		// A ListView with a footer hands back a HeaderViewListAdapter. The wrapped adapter holds
		// only the articles, so counts and items leave the footer out.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	static String titles(AdapterView<?> view) {
		StringBuilder titles = new StringBuilder();
		// Stops at once when there is no adapter yet, which gives an empty string instead of an
		// exception.
		for (int i = 0; items(view) != null && i < items(view).getCount(); i++) {
			titles.append(i > 0 ? "," : "").append(((NewsRaiders) items(view).getItem(i)).getTitle());
		}
		return titles.toString();
	}

	/**
	 * Builds expected titles in the order given. For example, gifts(14, 13) gives the title for
	 * 14, a comma, then the title for 13.
	 */
	static String gifts(int... numbers) {
		StringBuilder titles = new StringBuilder();
		for (int number : numbers) {
			titles.append(titles.length() > 0 ? "," : "").append("礼包 ").append(number);
		}
		return titles.toString();
	}

	/** The tab words and the tab strip switch pages and move the highlight; search opens SearchGiftPage. */
	@Test
	public void tabsSwitchPagesAndSearchOpensSearchGiftPage() throws Exception {
		Articles.start();
		NewGiftPage page = open(NewGiftPage.class);
		ViewPager pager = (ViewPager) page.findViewById(R.id.pager);
		TextView hot = (TextView) page.findViewById(R.id.tv_tab_hot);
		TextView fresh = (TextView) page.findViewById(R.id.tv_tab_new);
		fresh.performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(R.drawable.search_bg, shadowOf(fresh.getBackground()).getCreatedFromResId());
		// The unselected tab's background is a ColorDrawable of color 0, which is fully
		// transparent.
		assertEquals(0, ((ColorDrawable) hot.getBackground()).getColor());
		((ViewGroup) ((ViewGroup) page.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(0).performClick();
		assertEquals(0, pager.getCurrentItem());
		assertEquals(R.drawable.search_bg, shadowOf(hot.getBackground()).getCreatedFromResId());
		assertEquals(0, ((ColorDrawable) fresh.getBackground()).getColor());
		page.findViewById(R.id.rl_search).performClick();
		assertEquals(SearchGiftPage.class.getName(),
				shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	/** The hot page lists the gift category heaviest first. */
	@Test
	public void hotPageListsGiftsByWeight() throws Exception {
		Articles.start();
		NewGiftPage page = open(NewGiftPage.class);
		// The pager's fragment adapter tags each page fragment as android:switcher, then the pager
		// id, then the position. Position 0 therefore finds the hot page's fragment.
		View hot = page.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0").getView();
		AdapterView<?> grid = (AdapterView<?>) hot.findViewById(R.id.pulltorefreshgridview);
		Articles.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 14);
		assertEquals(gifts(5, 10, 2, 8, 12, 4, 14, 7, 11, 1, 13, 3, 9, 6), titles(grid));
	}

	/** HotRoleFragment lists ten, adds more from the footer (again after a failure), reloads on a pull-down and searches. */
	@Test
	public void hotRoleListPagesRefreshesAndSearches() throws Exception {
		Articles.start();
		SearchGiftPage page = open(SearchGiftPage.class);
		ListView list = (ListView) page.getSupportFragmentManager().findFragmentById(R.id.search_content)
				.getView().findViewById(R.id.listview_raiders);
		Articles.waitFor(() -> items(list) != null);
		assertEquals(gifts(14, 13, 12, 11, 10, 9, 8, 7, 6, 5), titles(list));
		// The footer is the last row of the outer adapter, and its first child is the load-more
		// button.
		Button more = (Button) ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list))
				.getChildAt(0);
		assertEquals(page.getString(R.string.drop_down_more), more.getText().toString());
		// With requests failing, the click must put the button text back to the load-more wording
		// and show the no-result toast.
		Articles.stop();
		more.performClick();
		Articles.waitFor(() -> more.getText().toString().equals(page.getString(R.string.drop_down_more)));
		assertEquals("没有攻略", ShadowToast.getTextOfLatestToast());
		// After start() the same button loads the remaining four, making 14. Its text then
		// switches to the no-more wording.
		Articles.start();
		more.performClick();
		Articles.waitFor(() -> items(list).getCount() == 14);
		assertEquals(gifts(14, 13, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1), titles(list));
		assertEquals(page.getString(R.string.drop_down_no_more), more.getText().toString());

		Adapter before = items(list);
		// All events share one down time. y goes from 10 to 800 at x 100, a downward drag that
		// triggers the reload on release.
		long t = SystemClock.uptimeMillis();
		for (int[] step : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 300 },
				{ MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_MOVE, 800 }, { MotionEvent.ACTION_UP, 800 } }) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 100, step[1], 0));
		}
		// The reload swaps in a new adapter, so waiting on the adapter's identity rather than its
		// count shows when it arrived. The reload starts again at ten items and restores the
		// load-more text.
		Articles.waitFor(() -> items(list) != before);
		assertEquals(10, items(list).getCount());
		assertEquals(page.getString(R.string.drop_down_more), more.getText().toString());

		((TextView) page.findViewById(R.id.et_keyword)).setText("礼包 1");
		Adapter all = items(list);
		page.findViewById(R.id.btn_search).performClick();
		// A search also replaces the adapter. Only titles containing the keyword come back: 14
		// down to 10, then 1.
		Articles.waitFor(() -> items(list) != all);
		assertEquals(gifts(14, 13, 12, 11, 10, 1), titles(list));
		((TextView) page.findViewById(R.id.et_keyword)).setText("99");
		page.findViewById(R.id.btn_search).performClick();
		// A keyword that matches nothing empties the list and shows the same toast as the failed
		// load.
		Articles.waitFor(() -> items(list).getCount() == 0);
		assertEquals("没有攻略", ShadowToast.getTextOfLatestToast());
	}
}
