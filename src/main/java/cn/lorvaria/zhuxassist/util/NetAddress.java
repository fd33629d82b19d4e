/*
 * Turns list API JSON into NewsRaiders. getTujianData reads the data array, and getNewsRaidersData
 * pairs that page with the next flag in a two-slot array that callers must cast.
 */
package cn.lorvaria.zhuxassist.util;

import cn.lorvaria.zhuxassist.data.NewsRaiders;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the list API's answers.
 */
public class NetAddress {

	/**
	 * The articles of the answer's "data" array; an empty list when it has none.
	 */
	public static List<NewsRaiders> getTujianData(JSONObject response) {
		List<NewsRaiders> list = new ArrayList<NewsRaiders>();
		JSONArray data = response.optJSONArray("data");
		for (int i = 0; data != null && i < data.length(); i++) {
			JSONObject item = data.optJSONObject(i);
			// A missing aid, title or litpic field becomes empty text through optString.
			list.add(new NewsRaiders(item.optString("aid"), item.optString("title"),
					item.optString("litpic")));
		}
		return list;
	}

	/**
	 * {Boolean next, List<NewsRaiders> page}; next is false when the answer lacks it.
	 */
	public static Object[] getNewsRaidersData(JSONObject response) {
		// Slot 0 is a Boolean and slot 1 a List. For example, {"next":true,"data":[]} gives {true,
		// empty list}, and an answer without next gives false.
		return new Object[] { response.optBoolean("next", false), getTujianData(response) };
	}
}
