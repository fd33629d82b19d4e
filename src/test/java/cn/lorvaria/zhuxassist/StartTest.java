/*
 * Walks from TransitionActivity to StartPage. The launcher activity must start StartPage with
 * CLEAR_TOP and finish itself. StartPage must hold the two menu fragments in its pager. The
 * started Intent is reused to build StartPage, and collectWords prints the visible menu words to
 * the test output.
 */
package cn.lorvaria.zhuxassist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lorvaria.zhuxassist.fragment.GudegFragmentone;
import cn.lorvaria.zhuxassist.fragment.GudgeFragmentwo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: from the launcher to the home menus.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensStartPageWithTheTwoMenus() throws Exception {
		Articles.start();
		TransitionActivity transition = Robolectric.setupActivity(TransitionActivity.class);
		Intent next = shadowOf(transition).getNextStartedActivity();
		assertEquals(StartPage.class.getName(), next.getComponent().getClassName());
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(transition.isFinishing());

		StartPage start = Robolectric.buildActivity(StartPage.class, next).setup().get();
		// A condition that is already true still idles the looper once, which runs whatever
		// StartPage posted during setup.
		Articles.waitFor(() -> true);
		ViewPager pager = (ViewPager) start.findViewById(R.id.start_pager);
		assertEquals(2, pager.getAdapter().getCount());
		// Pager fragments are found by the tag android:switcher, then the pager id, then the
		// position: 0 is the first menu and 1 the second.
		assertTrue(start.getSupportFragmentManager().findFragmentByTag("android:switcher:"
				+ R.id.start_pager + ":0") instanceof GudegFragmentone);
		assertTrue(start.getSupportFragmentManager().findFragmentByTag("android:switcher:"
				+ R.id.start_pager + ":1") instanceof GudgeFragmentwo);

		StringBuilder words = new StringBuilder();
		collectWords(pager, words);
		System.out.println("Screen: " + start.getClass().getSimpleName() + "\nTiles:" + words);
	}

	private static void collectWords(View view, StringBuilder words) {
		// A hidden view skips its whole subtree, so words on hidden tiles are left out.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons are TextViews too, so their words are collected. Other leaf views add nothing.
		if (view instanceof TextView) {
			words.append(' ').append(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectWords(((ViewGroup) view).getChildAt(i), words);
			}
		}
	}
}
