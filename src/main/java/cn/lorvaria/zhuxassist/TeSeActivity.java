/*
 * Shows a tabbed pager of fragments and forwards the user to the search page with a typeid chosen
 * by the visible tab. onCreate reads the launching extras, then initView builds the pager and tab
 * strip and caches the display metrics, which setTabsValue needs for its unit conversions, so the
 * two must run in that order. setListener routes the search button and search field through
 * jumpSearchPage. The back image finishes the activity. The lifecycle methods register the
 * activity with AppManager and report page start and end to two analytics services.
 */
package cn.lorvaria.zhuxassist;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvaria.zhuxassist.adapter.TeSeAdapter;
import cn.lorvaria.zhuxassist.util.AppManager;
import cn.lorvaria.zhuxassist.view.JazzyViewPager;
import cn.lorvaria.zhuxassist.view.PagerSlidingTabStrip;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

public class TeSeActivity extends FragmentActivity {

	private TextView et_search;
	private Button btn_search;
	private ImageView iv_back;
	private TeSeAdapter mAdapter;
	private JazzyViewPager viewPager;
	private PagerSlidingTabStrip tabs;
	private DisplayMetrics dm;
	private int typeid;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tese);
		AppManager.getAppManager().addActivity(this);
		// getExtras returns null when the intent has no extras, so this activity expects to be
		// started with a bundle.
		Bundle bundle = getIntent().getExtras();
		typeid = bundle.getInt("typeid");
		type = bundle.getString("type");
		initView();
		setTabsValue();
		setListener();
	}

	private void initView() {

		dm = getResources().getDisplayMetrics();

		et_search = (TextView) findViewById(R.id.searched);
		iv_back = (ImageView) findViewById(R.id.btn_back);
		btn_search = (Button) findViewById(R.id.btn_search);

		viewPager = (JazzyViewPager) findViewById(R.id.pager);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		// A tablet-style animation plays on each page change.
		viewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Tablet);

		mAdapter = new TeSeAdapter(getSupportFragmentManager());
		viewPager.setAdapter(mAdapter);
		// Keeps up to four pages on each side of the current one alive, so the pages reachable
		// from the search switch (indexes 0 to 3) are not rebuilt when swiping.
		viewPager.setOffscreenPageLimit(4);

		// The tab strip builds its tabs from the pager's adapter, so the adapter is set first.
		tabs.setViewPager(viewPager);
	}

	private void setListener() {
		btn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpSearchPage();

			}
		});
		et_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpSearchPage();

			}
		});
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TeSeActivity.this.finish();
			}
		});

	}

	/**
	 * The target typeid depends on the visible page; for example, page 2 sends typeid 36612 with
	 * type "typeid".
	 */
	private void jumpSearchPage() {
		Intent intent = new Intent(TeSeActivity.this, SearchPage.class);
		switch (viewPager.getCurrentItem()) {
		case 0:
			intent.putExtra("typeid", 36608);
			intent.putExtra("type", "typeid");
			break;
		case 1:
			intent.putExtra("typeid", 36610);
			intent.putExtra("type", "typeid");
			break;
		case 2:
			intent.putExtra("typeid", 36612);
			intent.putExtra("type", "typeid");
			break;
		case 3:
			intent.putExtra("typeid", 36614);
			intent.putExtra("type", "typeid");
			break;
		// Any other index starts SearchPage with neither extra.
		default:
			break;
		}
		startActivity(intent);
	}

	/**
	 * Uses dm, so initView must have run before this.
	 */
	private void setTabsValue() {
		// 设置Tab是自动填充满屏幕的
		tabs.setShouldExpand(true);
		// 设置Tab的分割线颜色
		tabs.setDividerColor(Color.TRANSPARENT);
		// 设置Tab底部线的高度
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 0, dm));
		// 设置Tab Title文字的大小
		tabs.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 16, dm));

		tabs.setTextColor(Color.parseColor("#ff7C4A16"));
		// 设置底部游标颜色
		tabs.setIndicatorColor(Color.WHITE);
		// 设置底部游标的高度
		tabs.setIndicatorHeight(5);
		// 选中的文字颜色
		tabs.setSelectedTextColor(Color.WHITE);
		// 点击Tab时的背景色
		tabs.setTabBackground(0);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the addActivity call in onCreate, so AppManager drops its entry when the
		// activity ends.
		AppManager.getAppManager().finishActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 百度数据脚本统计
		StatService.onResume(this);
		// umeng
		MobclickAgent.onPageStart("TeSeActivity");
		MobclickAgent.onResume(TeSeActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 百度数据脚本统计
		StatService.onPause(this);

		// umeng
		MobclickAgent.onPageEnd("TeSeActivity");
		MobclickAgent.onPause(TeSeActivity.this);
	}
}
