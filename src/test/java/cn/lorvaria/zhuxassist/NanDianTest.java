/*
 * Opens NanDianActivity the way a home tile does and checks its grid against the article server.
 * The test covers the first page, a failed and then retried next page, the search hand-off and
 * back. open builds the Intent with the three extras the page reads. The test switches between
 * Articles.stop and start so that exactly one request fails before the retry.
 */
package cn.lorvaria.zhuxassist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import cn.lorvaria.zhuxassist.data.NewsRaiders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The article grid of one category, its paging, search and back.
 */
@RunWith(RobolectricTestRunner.class)
public class NanDianTest {

	private static NanDianActivity open(int typeid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NanDianActivity.class)
				.putExtra("typeid", typeid).putExtra("type", "typeid").putExtra("title", "每日更新");
		return Robolectric.buildActivity(NanDianActivity.class, intent).setup().get();
	}

	/** The daily updates as tile 1 opens them: page 1, page 2 on scrolling to the end (again after a failure), search, back. */
	@Test
	public void listsPagesSearchesAndGoesBack() throws Exception {
		Articles.start();
		NanDianActivity page = open(26557);
		GridView grid = (GridView) page.findViewById(R.id.pulltorefreshgridview);
		View loadMore = page.findViewById(R.id.load_more);
		Articles.waitFor(() -> grid.getAdapter() != null);
		// The first page holds 20 of the 30 articles, newest first. The load-more view is shown
		// because more remain.
		assertEquals(20, grid.getAdapter().getCount());
		assertEquals("更新 30", ((NewsRaiders) grid.getAdapter().getItem(0)).getTitle());
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(View.VISIBLE, loadMore.getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.progress_list).getVisibility());

		// Requests now fail, so the end-of-scroll load shows the no-result layout instead of
		// adding items.
		Articles.stop();
		Articles.scrollToEnd(grid, 1);
		Articles.waitFor(() -> page.findViewById(R.id.news_none_result_layout).getVisibility() == View.VISIBLE);
		Articles.start();
		Articles.scrollToEnd(grid, 1);
		// The retry asks again for the page that failed, which brings the count to 30 with the
		// oldest last. Load-more is hidden because nothing remains.
		Articles.waitFor(() -> grid.getAdapter().getCount() == 30);
		assertEquals("更新 1", ((NewsRaiders) grid.getAdapter().getItem(29)).getTitle());
		assertEquals(View.GONE, loadMore.getVisibility());

		page.findViewById(R.id.btn_search).performClick();
		Intent search = shadowOf(page).getNextStartedActivity();
		assertEquals(SearchPage.class.getName(), search.getComponent().getClassName());
		// The search carries the page's category along in the same extras it was opened with.
		assertEquals(26557, search.getIntExtra("typeid", 0));
		assertEquals("typeid", search.getStringExtra("type"));
		// Sets the activity's current focus to the window's focused view, so getCurrentFocus()
		// returns it during the back click.
		shadowOf(page).setCurrentFocus(page.getWindow().getCurrentFocus());
		page.findViewById(R.id.btn_back).performClick();
		assertTrue(page.isFinishing());
	}

	/** A category without articles shows the no-result layout instead of the spinner. */
	@Test
	public void emptyCategoryShowsNoResult() throws Exception {
		Articles.start();
		NanDianActivity page = open(26565);
		View none = page.findViewById(R.id.news_none_result_layout);
		// This category has no articles, so the no-result layout appears and the spinner is gone.
		Articles.waitFor(() -> none.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, page.findViewById(R.id.progress_list).getVisibility());
	}
}
