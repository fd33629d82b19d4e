/*
 * Home screen: a ViewPager with two fixed pages, GudegFragmentone first and GudgeFragmentwo
 * second.
 */
package cn.lorvaria.zhuxassist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import cn.lorvaria.zhuxassist.fragment.GudegFragmentone;
import cn.lorvaria.zhuxassist.fragment.GudgeFragmentwo;

/**
 * Home: the two menus as the two pages of a pager.
 */
public class StartPage extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		ViewPager pager = (ViewPager) findViewById(R.id.start_pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// FragmentPagerAdapter calls getItem only when it holds no fragment for that
				// position yet, so a fragment is made once per position, not per visit. Any
				// position but 0 gives the second menu.
				return position == 0 ? new GudegFragmentone() : new GudgeFragmentwo();
			}

			@Override
			public int getCount() {
				return 2;
			}
		});
	}
}
