/*
 * Shows articles just as TongYongAdapter does; the constructor hands only the context and list to
 * it.
 */
package cn.lorvaria.zhuxassist.adapter;

import android.content.Context;
import android.widget.ListView;

import cn.lorvaria.zhuxassist.data.NewsRaiders;

import java.util.List;

public class NewsRaidersAdapter extends TongYongAdapter {

	public NewsRaidersAdapter(Context context, List<NewsRaiders> list, ListView listView, int type) {
		super(context, list);
	}
}
