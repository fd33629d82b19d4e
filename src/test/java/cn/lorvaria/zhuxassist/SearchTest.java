package cn.lorvaria.zhuxassist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 9: SearchPage with TuJianFragment; job 10: GGWebActivity. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/** SearchPage lists 20 of its category, then replaces them with the keyword's matches. */
	@Test
	public void searchPageListsCategoryThenKeywordMatches() throws Exception {
		Articles.start();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchPage.class).putExtra("typeid", 26557)
				.putExtra("type", "typeid");
		SearchPage page = Robolectric.buildActivity(SearchPage.class, intent).setup().get();
		AdapterView<?> grid = (AdapterView<?>) page.getSupportFragmentManager().findFragmentById(R.id.search_content)
				.getView().findViewById(R.id.grid_tongyong);
		Articles.waitFor(() -> grid.getAdapter() != null);
		assertEquals(20, grid.getAdapter().getCount());
		assertTrue(GiftTest.titles(grid).startsWith("更新 30,更新 29,"));
		Adapter all = grid.getAdapter();
		((TextView) page.findViewById(R.id.et_keyword)).setText("2");
		page.findViewById(R.id.btn_search).performClick();
		Articles.waitFor(() -> grid.getAdapter() != all);
		assertEquals("更新 29,更新 28,更新 27,更新 26,更新 25,更新 24,更新 23,更新 22,更新 21,更新 20,更新 12,更新 2",
				GiftTest.titles(grid));
	}

	/** GGWebActivity loads weburl and shows webtitle. */
	@Test
	public void webPageLoadsUrlUnderTitle() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GGWebActivity.class)
				.putExtra("webtitle", "攻略").putExtra("weburl", "http://example.com/a.html");
		GGWebActivity page = Robolectric.buildActivity(GGWebActivity.class, intent).setup().get();
		assertEquals("http://example.com/a.html", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
		assertEquals("攻略", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
	}
}
