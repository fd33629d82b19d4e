/*
 * Checks SearchPage's result grid and GGWebActivity. open starts the article server and builds
 * SearchPage for a category, and search types a keyword and clicks search. Every check waits for a
 * new adapter or a count because results arrive off the main thread. The second test also shows
 * that two ends of a scroll before the answer fetch only one more page, and that paging after a
 * search continues the keyword's results.
 */
package cn.lorvaria.zhuxassist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SearchPage with TuJianFragment, and GGWebActivity. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	private static SearchPage open(int typeid) {
		Articles.start();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchPage.class).putExtra("typeid", typeid)
				.putExtra("type", "typeid");
		return Robolectric.buildActivity(SearchPage.class, intent).setup().get();
	}

	private static void search(SearchPage page, String keyword) {
		((TextView) page.findViewById(R.id.et_keyword)).setText(keyword);
		page.findViewById(R.id.btn_search).performClick();
	}

	/** SearchPage lists 20 of its category, then replaces them with the keyword's matches. */
	@Test
	public void searchPageListsCategoryThenKeywordMatches() throws Exception {
		SearchPage page = open(26557);
		AdapterView<?> grid = (AdapterView<?>) page.getSupportFragmentManager().findFragmentById(R.id.search_content)
				.getView().findViewById(R.id.grid_tongyong);
		Articles.waitFor(() -> grid.getAdapter() != null);
		assertEquals(20, grid.getAdapter().getCount());
		// The unfiltered first page is the category's newest 20, starting from 30.
		assertTrue(GiftTest.titles(grid).startsWith("更新 30,更新 29,"));
		Adapter all = grid.getAdapter();
		search(page, "2");
		Articles.waitFor(() -> grid.getAdapter() != all);
		// The matches are the titles from 30 down to 1 that contain 2, kept in the same
		// newest-first order: 29 to 20, then 12, then 2.
		assertEquals("更新 29,更新 28,更新 27,更新 26,更新 25,更新 24,更新 23,更新 22,更新 21,更新 20,更新 12,更新 2",
				GiftTest.titles(grid));
	}

	/** From the picture guide's search: a page a scroll, a keyword's own next page, and a search that finds none. */
	@Test
	public void searchPagePagesOnceAndKeepsTheKeyword() throws Exception {
		// A typeid of 0 opens the search the way the picture guide does.
		SearchPage page = open(0);
		View results = page.getSupportFragmentManager().findFragmentById(R.id.search_content).getView();
		AbsListView grid = (AbsListView) results.findViewById(R.id.grid_tongyong);
		Articles.waitFor(() -> grid.getAdapter() != null);
		// Sends two ends of a scroll before any answer. settle waits half a second past 40 so a
		// second request would have landed, and the count must then still be 40.
		Articles.scrollToEnd(grid, 2);
		Articles.settle(() -> grid.getCount() >= 40);
		assertEquals(40, grid.getCount());

		Adapter all = grid.getAdapter();
		search(page, "更新");
		Articles.waitFor(() -> grid.getAdapter() != all);
		// After a search the next end of a scroll must fetch the keyword's second page, which
		// gives all 30 titles that contain it, not more of the unfiltered list.
		Articles.scrollToEnd(grid, 1);
		Articles.waitFor(() -> grid.getCount() == 30);
		assertTrue(GiftTest.titles(grid).endsWith("更新 11,更新 10,更新 9,更新 8,更新 7,更新 6,更新 5,更新 4,更新 3,更新 2,更新 1"));

		search(page, "99");
		// No match hides the grid and shows the no-result layout.
		Articles.waitFor(() -> results.findViewById(R.id.tongyong_none_result_layout).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, grid.getVisibility());
	}

	/** GGWebActivity loads weburl and shows webtitle. */
	@Test
	public void webPageLoadsUrlUnderTitle() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GGWebActivity.class)
				.putExtra("webtitle", "攻略").putExtra("weburl", "http://example.com/a.html");
		GGWebActivity page = Robolectric.buildActivity(GGWebActivity.class, intent).setup().get();
		// The WebView shadow records the last URL passed to it, so the check needs no page to be
		// fetched.
		assertEquals("http://example.com/a.html", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
		assertEquals("攻略", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
	}
}
