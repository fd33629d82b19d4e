/*
 * Shows articles just as TongYongAdapter does.
 */
package cn.lorvaria.zhuxassist.adapter;

import android.content.Context;

import cn.lorvaria.zhuxassist.data.NewsRaiders;

import java.util.List;

public class TujianAdapter extends TongYongAdapter {

	public TujianAdapter(Context context, List<NewsRaiders> list) {
		super(context, list);
	}
}
