/*
 * Supplies a two-page pager over the gift category. getItem builds a fresh fragment with its
 * arguments for each position, and getPageTitle reads the tab labels through the application
 * instance.
 */
package cn.lorvaria.zhuxassist.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.lorvaria.zhuxassist.MainApplication;
import cn.lorvaria.zhuxassist.R;
import cn.lorvaria.zhuxassist.fragment.GuanQiaFragment;
import cn.lorvaria.zhuxassist.fragment.HotRoleFragment;

/**
 * NewGiftPage's two pages over the gift category: 0 hot (by weight), 1 new.
 */
public class PagerSlidingTabGiftdapter extends FragmentPagerAdapter {

	/**
	 * Also used by SearchGiftPage, so the search and these tabs ask for the same category.
	 */
	public static final int GIFT_TYPEID = 26559;

	public PagerSlidingTabGiftdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		Bundle args = new Bundle();
		Fragment fragment;
		// The two fragments get typeid in different forms: as text plus a typename for
		// GuanQiaFragment, and as an int for HotRoleFragment. Every position other than 0 gives
		// HotRoleFragment.
		if (position == 0) {
			args.putString("typeid", String.valueOf(GIFT_TYPEID));
			args.putString("typename", "typeid");
			fragment = new GuanQiaFragment();
		} else {
			args.putInt("typeid", GIFT_TYPEID);
			fragment = new HotRoleFragment();
		}
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Uses MainApplication.instance because the adapter holds no context of its own.
		return MainApplication.instance.getString(position == 0 ? R.string.gift_tab_hot
				: R.string.gift_tab_new);
	}
}
