/*
 * Shows a two-page swipeable pager with a tab strip and two clickable labels. Tapping a label
 * selects page 0 or 1, and the page-change listener moves the search_bg highlight to the label of
 * the selected page. currentItem remembers the previously selected page so the listener knows
 * which highlight to clear. The adapter must exist before initView binds it, and the display
 * metrics read in initView are needed later by setTabsValue to convert tab sizes. A search area
 * opens SearchGiftPage, and analytics page tracking runs in onResume and onPause.
 */
package cn.lorvaria.zhuxassist;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lorvaria.zhuxassist.adapter.PagerSlidingTabGiftdapter;
import cn.lorvaria.zhuxassist.view.JazzyViewPager;
import cn.lorvaria.zhuxassist.view.PagerSlidingTabStrip;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

/**
 * 最新页面
 * 
 */
public class NewGiftPage extends BaseActivity {
	private ImageView ivBack;
	private RelativeLayout rl_search;
	private DisplayMetrics dm;
	
	private PagerSlidingTabStrip tabs;
	private JazzyViewPager viewPager;
	
	private PagerSlidingTabGiftdapter adapter;
	/**
	 * Index of the page selected before the latest change, starting at 0 to match
	 * setCurrentItem(0).
	 */
	private int currentItem=0;
	private TextView tv_hotGift,tv_newGift;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_gift_list);
		// Created before initView, which sets it on the pager and binds the tab strip to that
		// pager.
		adapter = new PagerSlidingTabGiftdapter(getSupportFragmentManager());
		initView();
		initClick();
		setTabsValue();
	}
	private void initView() {
		dm = getResources().getDisplayMetrics();
		viewPager = (JazzyViewPager) findViewById(R.id.pager);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		ivBack=(ImageView)findViewById(R.id.btn_back);
		rl_search=(RelativeLayout)findViewById(R.id.rl_search);
		tv_hotGift=(TextView)findViewById(R.id.tv_tab_hot);
		tv_newGift=(TextView)findViewById(R.id.tv_tab_new);
		viewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Tablet);
		viewPager.setAdapter(adapter);
		tabs.setViewPager(viewPager);
		viewPager.setCurrentItem(0);
		// Keeps up to two pages on each side of the current one in memory, so neither page is
		// destroyed when switching tabs.
		viewPager.setOffscreenPageLimit(2);
	}
	private void initClick() {
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rl_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(NewGiftPage.this, SearchGiftPage.class));
			}
		});
		tv_hotGift.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(0);
			}
		});
		tv_newGift.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int pos) {
				// Example: currentItem 0 and a swipe to page 1 clear the hot label's background,
				// give the new label search_bg, then set currentItem to 1.
				switch (pos) {
				case 0:
					if(currentItem==1){
						tv_newGift.setBackgroundColor(Color.TRANSPARENT);
					}
					tv_hotGift.setBackgroundResource(R.drawable.search_bg);
					break;
				case 1:
					if(currentItem==0){
						tv_hotGift.setBackgroundColor(Color.TRANSPARENT);
					}
					tv_newGift.setBackgroundResource(R.drawable.search_bg);
					break;
				default:
					break;
				}
				currentItem=pos;
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
	
	
	private void setTabsValue() {
		tabs.setShouldExpand(true);
		tabs.setDividerColor(Color.parseColor("#ececec"));
		// 0 dip converts to 0 pixels at any density.
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 0, dm));
		// The 16 sp size is converted to pixels with the screen's scaled density; for example, a
		// scale of 2.0 gives 32.
		tabs.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 16, dm));
		tabs.setTextColor(Color.WHITE);
		tabs.setSelectedTextColor(Color.parseColor("#ff04dbfe"));
		tabs.setUnderlineColor(Color.parseColor("#ff04dbfe"));
		tabs.setTabBackground(0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		// 友盟统计
		MobclickAgent.onPageEnd("NewGiftPage");
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics page start and resume for "NewGiftPage"; onPause ends the same page.
		StatService.onResume(this);
		// 友盟统计
		MobclickAgent.onPageStart("NewGiftPage");
		MobclickAgent.onResume(this);
	}
}
