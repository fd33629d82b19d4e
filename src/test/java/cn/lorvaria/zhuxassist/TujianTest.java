/*
 * Checks TujianPage, the picture guide opened from tile 3, against the article server. The first
 * test follows one item into NewsDetailActivity through the Intent the grid starts. The second
 * test checks the paging rules: ends of a scroll that arrive before an answer ask for only one
 * page, and a page that failed is asked for again. open starts the server and builds the page with
 * its title extra.
 */
package cn.lorvaria.zhuxassist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.lorvaria.zhuxassist.data.NewsRaiders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The picture guide of every category, and an article opened from it.
 */
@RunWith(RobolectricTestRunner.class)
public class TujianTest {

	private static TujianPage open() {
		Articles.start();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TujianPage.class).putExtra("title", "图鉴大全");
		return Robolectric.buildActivity(TujianPage.class, intent).setup().get();
	}

	/** Tile 3's page lists the newest 20 articles; an item opens its article with its body. */
	@Test
	public void listsEveryCategoryAndOpensAnArticle() throws Exception {
		TujianPage page = open();
		GridView grid = (GridView) page.findViewById(R.id.grid_tongyong);
		assertEquals("图鉴大全", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
		// The first answer fills the grid with the newest 20 across all categories.
		Articles.waitFor(() -> grid.getAdapter() != null);
		assertEquals(20, grid.getAdapter().getCount());

		// performItemClick with position 1 and id 1 needs no view, and the second item's aid,
		// title and picture go out as extras.
		grid.performItemClick(null, 1, 1);
		Intent open = shadowOf(page).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
		// aid travels as a String, the same type NetAddress gives it when parsing.
		assertEquals("67", open.getStringExtra("aid"));
		assertEquals("活动 2", open.getStringExtra("title"));
		assertEquals("http://articles.example/pic/67.png", open.getStringExtra("litpic"));

		// The captured Intent builds the detail page, which fills its body after setup, so the
		// test waits for text to appear.
		NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, open).setup().get();
		TextView body = (TextView) detail.findViewById(R.id.tv_body);
		Articles.waitFor(() -> body.getText().length() > 0);
		assertEquals("这是活动 2的正文。", body.getText().toString());
		assertEquals("活动 2", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
	}

	/** Ends of scrolls before the answer ask for one page; a page that fails is asked for again. */
	@Test
	public void asksEachPageOnceAndAgainAfterAFailure() throws Exception {
		TujianPage page = open();
		GridView grid = (GridView) page.findViewById(R.id.grid_tongyong);
		Articles.waitFor(() -> grid.getAdapter() != null);
		// Two ends of a scroll before the answer. settle waits half a second past 40, so a
		// duplicate request would show up as 60.
		Articles.scrollToEnd(grid, 2);
		Articles.settle(() -> grid.getCount() >= 40);
		assertEquals(40, grid.getCount());

		// The third page fails and shows the no-result layout, while the 40 items already listed
		// stay.
		Articles.stop();
		Articles.scrollToEnd(grid, 1);
		Articles.waitFor(() -> page.findViewById(R.id.tongyong_none_result_layout).getVisibility() == View.VISIBLE);
		Articles.start();
		Articles.scrollToEnd(grid, 1);
		Articles.waitFor(() -> grid.getCount() == 60);
		// Item 40 is the first item of the retried third page, so its aid shows the failed page
		// was fetched again rather than skipped.
		assertEquals("28", ((NewsRaiders) grid.getItemAtPosition(40)).getAid());
	}
}
