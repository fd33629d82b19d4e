/*
 * Shows articles just as TongYongAdapter does; only the context and list are passed up.
 */
package cn.lorvaria.zhuxassist.adapter;

import android.content.Context;
import android.widget.GridView;

import cn.lorvaria.zhuxassist.data.NewsRaiders;

import java.util.List;

public class NanDianAdapter extends TongYongAdapter {

	public NanDianAdapter(Context context, List<NewsRaiders> list, GridView gridView) {
		super(context, list);
	}
}
