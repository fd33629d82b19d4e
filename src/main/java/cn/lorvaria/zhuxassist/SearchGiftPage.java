/*
 * Keeps SearchPage's layout and buttons but swaps in a HotRoleFragment on the gift category. Each
 * keyword is handed to that fragment through setParams.
 */
package cn.lorvaria.zhuxassist;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.lorvaria.zhuxassist.adapter.PagerSlidingTabGiftdapter;
import cn.lorvaria.zhuxassist.fragment.HotRoleFragment;

/**
 * Searches the gift category with HotRoleFragment.
 */
public class SearchGiftPage extends SearchPage {

	@Override
	protected Fragment createFragment() {
		// Only typeid is passed, as an int, so the typeid and type extras that SearchPage reads
		// are ignored here.
		Bundle args = new Bundle();
		args.putInt("typeid", PagerSlidingTabGiftdapter.GIFT_TYPEID);
		Fragment hotRole = new HotRoleFragment();
		hotRole.setArguments(args);
		return hotRole;
	}

	@Override
	protected void search(String keyword) {
		((HotRoleFragment) fragment).setParams(keyword);
	}
}
