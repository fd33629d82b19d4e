/*
 * Opens TeSeActivity as home tile 6 does and checks its four tabs. The tab labels come from the
 * tese_tabs array. Each tab's fragment lists three articles of its own category, newest first.
 * Selecting the fourth tab then sends that tab's category to SearchPage, not the category in the
 * page's Intent.
 */
package cn.lorvaria.zhuxassist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import cn.lorvaria.zhuxassist.data.NewsRaiders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The four tabs of special topics, each with its category's articles, and the search scoped to the tab.
 */
@RunWith(RobolectricTestRunner.class)
public class TeSeTest {

	/** Tile 6's page: four tabs with their words and articles; the fourth tab scopes the search. */
	@Test
	public void tabsShowTheirCategoriesAndScopeTheSearch() throws Exception {
		Articles.start();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeSeActivity.class)
				.putExtra("typeid", 26565).putExtra("type", "typeid").putExtra("title", "精彩视频");
		TeSeActivity page = Robolectric.buildActivity(TeSeActivity.class, intent).setup().get();
		// The tab strip's first child is the row holding one TextView per tab.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) page.findViewById(R.id.tabs)).getChildAt(0);
		String[] words = page.getResources().getStringArray(R.array.tese_tabs);
		String[] titles = { "英雄", "装备", "副本", "活动" };
		assertEquals(4, tabs.getChildCount());
		for (int i = 0; i < 4; i++) {
			assertEquals(words[i], ((TextView) tabs.getChildAt(i)).getText().toString());
			GridView grid = (GridView) page.getSupportFragmentManager()
					.findFragmentByTag("android:switcher:" + R.id.pager + ":" + i).getView()
					.findViewById(R.id.pulltorefreshgridview);
			// Each fragment is looked up by its pager tag and waited on separately, because each
			// loads its own list.
			Articles.waitFor(() -> grid.getAdapter() != null);
			assertEquals(3, grid.getAdapter().getCount());
			// Item 0 must be the category's 3 and item 2 its 1, so each list is newest first and
			// belongs to that tab's category.
			assertEquals(titles[i] + " 3", ((NewsRaiders) grid.getAdapter().getItem(0)).getTitle());
			assertEquals(titles[i] + " 1", ((NewsRaiders) grid.getAdapter().getItem(2)).getTitle());
		}

		tabs.getChildAt(3).performClick();
		assertEquals(3, ((ViewPager) page.findViewById(R.id.pager)).getCurrentItem());
		page.findViewById(R.id.btn_search).performClick();
		Intent search = shadowOf(page).getNextStartedActivity();
		assertEquals(SearchPage.class.getName(), search.getComponent().getClassName());
		// The search carries the fourth tab's typeid rather than the 26565 from the Intent.
		assertEquals(36614, search.getIntExtra("typeid", 0));
		assertEquals("typeid", search.getStringExtra("type"));
	}
}
