/*
 * Adapts a list of NewsRaiders to item_article rows, each showing the article's litpic through the
 * shared image loader and its title. The adapter keeps the caller's list itself, so changes to
 * that list appear after notifyDataSetChanged.
 */
package cn.lorvaria.zhuxassist.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lorvaria.zhuxassist.MainApplication;
import cn.lorvaria.zhuxassist.R;
import cn.lorvaria.zhuxassist.data.NewsRaiders;

import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

/**
 * Shows each article of the list it is given as its picture and its title.
 */
public class TongYongAdapter extends BaseAdapter {

	private Context context;
	private List<NewsRaiders> list;

	public TongYongAdapter(Context context, List<NewsRaiders> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes when the list is reordered or
		// shortened.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when the list has none to recycle. A recycled row gets both its
		// picture URL and its title overwritten, so nothing from its earlier article stays.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_article, null);
		}
		NewsRaiders item = list.get(position);
		((NetworkImageView) convertView.findViewById(R.id.item_pic)).setImageUrl(item.getLitpic(),
				MainApplication.imageLoader);
		((TextView) convertView.findViewById(R.id.item_title)).setText(item.getTitle());
		return convertView;
	}
}
