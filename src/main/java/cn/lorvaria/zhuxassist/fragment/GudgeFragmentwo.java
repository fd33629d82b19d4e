/*
 * Shows a three-entry menu whose entries change with the app's distribution channel, and opens a
 * different screen for each tapped entry. onCreateView inflates the layout and plays a horizontal
 * flip on API 14 and later. initView then finds the entries, reads the channel from the manifest
 * meta-data and registers this fragment as their click listener. A click runs a click animation
 * before the matching activity starts, and pause and resume report page time to two analytics
 * services.
 */
package cn.lorvaria.zhuxassist.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.lorvaria.zhuxassist.GGWebActivity;
import cn.lorvaria.zhuxassist.LoveActivity;
import cn.lorvaria.zhuxassist.NewGiftPage;
import cn.lorvaria.zhuxassist.PhoneassistCollection;
import cn.lorvaria.zhuxassist.R;
import cn.lorvaria.zhuxassist.util.ButtonClickAnimationUtil;
import cn.lorvaria.zhuxassist.util.StringUtils;
import cn.lorvaria.zhuxassist.util.SwitchAnimationUtil;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

public class GudgeFragmentwo extends Fragment implements View.OnClickListener {

	private LinearLayout layout0, layout1, layout2;
	private View secondView;
	/**
	 * Channel read in initView and reused in onClick to pick the target of layout2.
	 */
	private String metaValue = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		secondView = View.inflate(getActivity(), R.layout.second_menu, null);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			SwitchAnimationUtil util = new SwitchAnimationUtil();
			util.startAnimation(secondView, SwitchAnimationUtil.AnimationType.FLIP_HORIZON);
		}
		initView();

		return secondView;
	}

	private void initView() {
		layout0 = (LinearLayout) secondView.findViewById(R.id.layout_0);
		layout1 = (LinearLayout) secondView.findViewById(R.id.layout_1);
		layout2 = (LinearLayout) secondView.findViewById(R.id.layout_2);
		// Menu entries depend on the distribution channel
		metaValue = StringUtils.getMetaValue(getActivity(), "UMENG_CHANNEL");
		if (metaValue != null) {
			if (metaValue.equals("lenovo") || metaValue.equals("jifeng")) {
				layout2.setVisibility(View.VISIBLE);
			} else if (metaValue.equals("anzhi") || metaValue.equals("oppo")) {
				// INVISIBLE hides layout1 but keeps its space, so the other entries do not shift;
				// any other channel keeps the visibility set in the layout.
				layout1.setVisibility(View.INVISIBLE);
			}
		}
		layout0.setOnClickListener(this);
		layout1.setOnClickListener(this);
		layout2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The work runs in the animation's callback, which compares the view it receives with the
		// three entry fields.
		ButtonClickAnimationUtil.animateClickView(v, new ButtonClickAnimationUtil.ClickAnimation() {

			@Override
			public void onClick(View v) {
				if (v == layout0) {
					MobclickAgent.onEvent(getActivity(), "zhuxassist007");
					startActivity(new Intent(getActivity(), LoveActivity.class));
				} else if (v == layout1) {
					MobclickAgent.onEvent(getActivity(),
							"jonesislandassist016");
					startActivity(new Intent(getActivity(), NewGiftPage.class));
				} else if (v == layout2) {
					MobclickAgent.onEvent(getActivity(),
							"jonesislandassist015");
					// The constant-first equals tolerates a null channel; on any channel other
					// than these two, tapping layout2 only logs the event.
					if ("lenovo".equals(metaValue)) {
						startActivity(new Intent(getActivity(),
								PhoneassistCollection.class));
					}else if ("jifeng".equals(metaValue)) {
						Intent webIntent = new Intent(getActivity(),GGWebActivity.class);
						webIntent.putExtra("webtitle", "游戏推荐");
						webIntent.putExtra("weburl", "http://h5game.gfan.com/html.php?gid=7");
						startActivity(webIntent);
					}
				}
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// Each onPause ends the page that onResume started, so both analytics calls must stay
		// paired under the same name.
		StatService.onPause(this);
		MobclickAgent.onPageEnd("GudgeFragmentwo");
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
		MobclickAgent.onPageStart("GudgeFragmentwo");
	}

}
