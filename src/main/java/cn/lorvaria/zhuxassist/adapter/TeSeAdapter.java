/*
 * Builds one TeSeFragment for each entry of TYPEIDS, passing that category id and a type key. Each
 * tab is named from the tese_tabs string array at the same index.
 */
package cn.lorvaria.zhuxassist.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.lorvaria.zhuxassist.MainApplication;
import cn.lorvaria.zhuxassist.R;
import cn.lorvaria.zhuxassist.fragment.TeSeFragment;

/**
 * The four tabs of TeSeActivity, in the order of its jumpSearchPage.
 */
public class TeSeAdapter extends FragmentPagerAdapter {

	/**
	 * The tab count comes from this array's length, so tese_tabs needs at least as many entries or
	 * getPageTitle throws an index error.
	 */
	private static final int[] TYPEIDS = { 36608, 36610, 36612, 36614 };

	public TeSeAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		Bundle args = new Bundle();
		args.putInt("typeid", TYPEIDS[position]);
		args.putString("type", "typeid");
		Fragment fragment = new TeSeFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getCount() {
		return TYPEIDS.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return MainApplication.instance.getResources().getStringArray(R.array.tese_tabs)[position];
	}
}
