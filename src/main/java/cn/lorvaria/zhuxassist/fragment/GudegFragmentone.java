/*
 * Shows a menu of nine tiles. Tapping one plays a click animation, and the animation callback then
 * logs a MobclickAgent event and starts the matching activity. Five tiles open a screen with a
 * numeric "typeid", the key name "typeid" under "type" and a "title" extra, and the eighth tile
 * does the same in its default mode. The value StringUtils.getMetaValue gives for "UMENG_CHANNEL"
 * is checked when the view is built. That value sets type, which decides what the eighth tile
 * opens, and also chooses that tile's icon and whether the second tile is shown. StatService and
 * MobclickAgent page tracking wraps onResume and onPause.
 */
package cn.lorvaria.zhuxassist.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.lorvaria.zhuxassist.ClickersPage;
import cn.lorvaria.zhuxassist.DataListPage;
import cn.lorvaria.zhuxassist.GGWebActivity;
import cn.lorvaria.zhuxassist.TujianPage;
import cn.lorvaria.zhuxassist.NanDianActivity;
import cn.lorvaria.zhuxassist.PhoneassistCollection;
import cn.lorvaria.zhuxassist.R;
import cn.lorvaria.zhuxassist.TeSeActivity;
import cn.lorvaria.zhuxassist.util.ButtonClickAnimationUtil;
import cn.lorvaria.zhuxassist.util.StringUtils;
import cn.lorvaria.zhuxassist.util.SwitchAnimationUtil;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

public class GudegFragmentone extends Fragment implements View.OnClickListener {

    /**
     * Root inflated from first_menu with no parent. Every tile is looked up from it.
     */
    private View firstView;
    private LinearLayout layout1;
    private LinearLayout layout2;
    private LinearLayout layout3;
    private LinearLayout layout4;
    private LinearLayout layout5;
    private LinearLayout layout6;
    private LinearLayout layout7;
    private LinearLayout layout8;
    private LinearLayout layout9;
    private ImageView iv_8;
    /**
     * Mode for the eighth tile, derived from the channel. It is 0 by default, and 1 or 2 for the
     * two channel values that intview checks.
     */
    private int type = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        firstView = View.inflate(getActivity(), R.layout.first_menu, null);
        // The flip animation runs only on API 14 (ICE_CREAM_SANDWICH) and later, so older devices
        // show the menu without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            SwitchAnimationUtil util = new SwitchAnimationUtil();
            util.startAnimation(firstView, SwitchAnimationUtil.AnimationType.FLIP_HORIZON);// 设置Flip水平切换
        }
        // Runs after the animation is started and before the view is returned, so the tiles exist
        // by the time the fragment shows them.
        intview();
        return firstView;
    }

    /**
     * Looks up the nine tiles and the eighth tile's icon, registers this fragment as their single
     * click listener, and then applies the channel value.
     */
    private void intview() {
        // 通过findViewById获取控件
        layout1 = (LinearLayout) firstView.findViewById(R.id.layout_1);
        layout2 = (LinearLayout) firstView.findViewById(R.id.layout_2);
        layout3 = (LinearLayout) firstView.findViewById(R.id.layout_3);
        layout4 = (LinearLayout) firstView.findViewById(R.id.layout_4);
        layout5 = (LinearLayout) firstView.findViewById(R.id.layout_5);
        layout6 = (LinearLayout) firstView.findViewById(R.id.layout_6);
        layout7 = (LinearLayout) firstView.findViewById(R.id.layout_7);
        layout8 = (LinearLayout) firstView.findViewById(R.id.layout_8);
        layout9 = (LinearLayout) firstView.findViewById(R.id.layout_9);
        iv_8 = (ImageView) firstView.findViewById(R.id.iv_8);
        // All nine tiles share one listener, and onClick tells them apart by reference.
        layout1.setOnClickListener(this);
        layout2.setOnClickListener(this);
        layout3.setOnClickListener(this);
        layout4.setOnClickListener(this);
        layout5.setOnClickListener(this);
        layout6.setOnClickListener(this);
        layout7.setOnClickListener(this);
        layout8.setOnClickListener(this);
        layout9.setOnClickListener(this);

        // getMetaValue is called again for each test and checked for null before equals. The first
        // channel value shows the second tile, sets the ic_10 icon and sets type to 1. The second
        // value sets ic_8 and type 2. Any other value, or null, leaves type at 0 and leaves the
        // icon and the second tile's visibility as the layout defines them.
        if (StringUtils.getMetaValue(getActivity(), "UMENG_CHANNEL") != null && StringUtils.getMetaValue(getActivity(), "UMENG_CHANNEL").equals("lenovo")){
            layout2.setVisibility(View.VISIBLE);
            iv_8.setImageResource(R.drawable.ic_10);
            type = 1;
        }else if (StringUtils.getMetaValue(getActivity(), "UMENG_CHANNEL") != null && StringUtils.getMetaValue(getActivity(), "UMENG_CHANNEL").equals("jifeng")){
            iv_8.setImageResource(R.drawable.ic_8);
            type = 2;
        }
    }

    /**
     * The action runs in the callback handed to ButtonClickAnimationUtil.animateClickView, not
     * directly in this method. The callback's View parameter shadows the tapped view, and the tile
     * checks compare against that parameter.
     */
    @Override
    public void onClick(View v) {
        ButtonClickAnimationUtil.animateClickView(v, new ButtonClickAnimationUtil.ClickAnimation() {
            @Override
            public void onClick(View v) {
                // Event ids zhuxassist001 to zhuxassist009 follow the tile numbers one to nine. A
                // view that matches no tile does nothing.
                if (v == layout1) {
                    MobclickAgent.onEvent(getActivity(), "zhuxassist001");
                    Intent intent = new Intent(getActivity(), NanDianActivity.class);
                    // typeid is put as an int extra, while type and title are put as Strings.
                    intent.putExtra("typeid", 26557);
                    intent.putExtra("type", "typeid");
                    intent.putExtra("title","每日更新");
                    startActivity(intent);
                } else if (v == layout2) {
                    MobclickAgent.onEvent(getActivity(), "zhuxassist002");
                    // The second tile is visible only for the first channel value, unless the
                    // layout shows it already.
                    startActivity(new Intent(getActivity(), DataListPage.class));
                } else if (v == layout3) {
                    MobclickAgent.onEvent(getActivity(), "zhuxassist003");
                    Intent intent = new Intent(getActivity(), TujianPage.class);
                    intent.putExtra("title","图鉴大全");
                    startActivity(intent);
                } else if (v == layout4) {
                    MobclickAgent.onEvent(getActivity(), "zhuxassist004");
                    Intent intent = new Intent(getActivity(), NanDianActivity.class);
                    intent.putExtra("typeid", 36884);
                    intent.putExtra("type", "typeid");
                    intent.putExtra("title","新手入门");
                    startActivity(intent);
                } else if (v == layout5) {
                    MobclickAgent.onEvent(getActivity(), "zhuxassist005");
                    Intent intent = new Intent(getActivity(), NanDianActivity.class);
                    intent.putExtra("typeid", 36886);
                    intent.putExtra("type", "typeid");
                    intent.putExtra("title","系统玩法");
                    startActivity(intent);
                } else if (v == layout6) {
                    MobclickAgent.onEvent(getActivity(), "zhuxassist006");
                    Intent intent = new Intent(getActivity(), TeSeActivity.class);
                    intent.putExtra("typeid", 26565);
                    intent.putExtra("type", "typeid");
                    intent.putExtra("title","精彩视频");
                    startActivity(intent);
                } else if (v == layout7) {
                    MobclickAgent.onEvent(getActivity(), "zhuxassist007");
                    Intent intent = new Intent(getActivity(), NanDianActivity.class);
                    intent.putExtra("typeid", 26561);
                    intent.putExtra("type", "typeid");
                    intent.putExtra("title","新闻资讯");
                    startActivity(intent);
                } else if (v == layout8) {
                    MobclickAgent.onEvent(getActivity(), "zhuxassist008");
                    // Type 1 opens the collection screen, and type 2 opens a web page whose title
                    // and address are given as extras. Type 0 opens the same list screen as the
                    // other typeid tiles, using its own typeid and title.
                    if (type == 1){
                        startActivity(new Intent(getActivity(), PhoneassistCollection.class));
                    }else if(type == 2){
                        Intent i = new Intent(getActivity(), GGWebActivity.class);
                        i.putExtra("webtitle","游戏推荐");
                        i.putExtra("weburl", "http://games.example/html.php?gid=7");
                        startActivity(i);
                    }else {
                        Intent intent = new Intent(getActivity(), NanDianActivity.class);
                        intent.putExtra("typeid", 26563);
                        intent.putExtra("type", "typeid");
                        intent.putExtra("title", "攻略技巧");
                        startActivity(intent);
                    }
                } else if (v == layout9) {
                    MobclickAgent.onEvent(getActivity(), "zhuxassist009");
                    startActivity(new Intent(getActivity(), ClickersPage.class));
                }
            }
        });
    }
    /**
     * Page tracking ends here under the same name that onResume passes to onPageStart.
     */
    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
        MobclickAgent.onPageEnd("GudegFragmentone");
    }
    /**
     * Starts StatService and MobclickAgent page tracking, which onPause closes under the same page
     * name.
     */
    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
        MobclickAgent.onPageStart("GudegFragmentone");
    }
}
