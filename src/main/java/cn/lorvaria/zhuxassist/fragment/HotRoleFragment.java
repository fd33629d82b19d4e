/*
 * Loads a paged list of articles for one category into a pull-to-refresh list, either plainly or
 * for a search keyword. Each load is a GetDataTask that builds the request URL from typeid, pageNo
 * and the keyword, then queues a cached Volley request on the shared application queue. The
 * response goes to setData, which parses it and posts the list update to a handler on the main
 * looper. A drop-down or a new search replaces the list from page 1, and the bottom control
 * appends the next page; pageNo, isFromSearch and searchKey carry this state between loads.
 */
package cn.lorvaria.zhuxassist.fragment;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import cn.lorvaria.zhuxassist.MainApplication;
import cn.lorvaria.zhuxassist.R;
import cn.lorvaria.zhuxassist.adapter.NewsRaidersAdapter;
import cn.lorvaria.zhuxassist.data.NewsRaiders;
import cn.lorvaria.zhuxassist.util.MessageHandler;
import cn.lorvaria.zhuxassist.util.NetAddress;
import cn.lorvaria.zhuxassist.util.ToastUtils;
import cn.lorvaria.zhuxassist.view.DropDownListView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class HotRoleFragment extends Fragment {

	private View raidersView;
	private DropDownListView listView;
	private NewsRaidersAdapter newsRaidersAdapter;
	/**
	 * Next page to request; reset to 1 on refresh or search, and advanced only after a non-empty
	 * page that reports more data.
	 */
	public int pageNo = 1;
	private Handler messageHandler;
	private RequestQueue mQueue;
	private List<NewsRaiders> newsList;
	private ProgressBar pbLoading;
	/**
	 * More-pages flag taken from the parsed response; it is set in the response callback before
	 * the list update is posted.
	 */
	private boolean next = false;
	/**
	 * Set only by setParams and never cleared, so later pull-downs repeat the search with
	 * searchKey.
	 */
	private boolean isFromSearch = false;
	private String searchKey = "";
	private int typeid;

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
		MobclickAgent.onPageEnd("HotRoleFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
		MobclickAgent.onPageStart("HotRoleFragment");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		raidersView = inflater.inflate(R.layout.renwsx_list, container, false);
		messageHandler = new MessageHandler(Looper.getMainLooper());
		mQueue = MainApplication.queue;
		newsList = new ArrayList<NewsRaiders>();
		// getArguments() must be non-null here; a missing typeid defaults to 0.
		typeid = getArguments().getInt("typeid", 0);
		initView();
		initClick();
		// First load: a refresh of the unsearched list from page 1.
		new GetDataTask(true, false, "").execute();

		return raidersView;
	}

	private void initView() {
		listView = (DropDownListView) raidersView
				.findViewById(R.id.listview_raiders);

		pbLoading = (ProgressBar) raidersView
				.findViewById(R.id.progress_list_raiders);
	}

	private void initClick() {

		listView.setOnDropDownListener(new DropDownListView.OnDropDownListener() {

			@Override
			public void onDropDown() {
				pageNo = 1;
				if(isFromSearch){
					new GetDataTask(true, true, searchKey).execute();
				}else{
					new GetDataTask(true, false, "").execute();
				}
			}
		});
	}

	/**
	 * doInBackground only queues the request and returns null, and nothing runs after it, so all
	 * results come through the Volley listeners.
	 */
	private class GetDataTask extends
			AsyncTask<Void, Void, String[]> {

		private boolean isDropDown;
		private boolean isSearch = false;
		private String keyWord;

		public GetDataTask(boolean isDropDown,boolean isSearch,String keyWord) {
			this.isDropDown = isDropDown;
			this.isSearch = isSearch;
			this.keyWord = keyWord;
		}

		@Override
		protected String[] doInBackground(Void... params) {
			// pageNo is read when the task runs. With typeid 3 and pageNo 2 the query ends
			// "&typeid=3&pageSize=10&page=2&keyword=" plus the keyword, URL-encoded as UTF-8.
			String raidersUrl = "http://api.example/index.php?m=Article&a=lists"
					+ "&typeid="
					+ typeid
					+ "&pageSize=" + "10" + "&page=" + pageNo +"&keyword="+Uri.encode(keyWord);

			// The request is only queued here; results arrive through the listeners
			JsonObjectRequest jrequest = new JsonObjectRequest(Request.Method.GET,
					raidersUrl, null, new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {

							setData(isDropDown, isSearch, response,keyWord);
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// The toast is posted to the main-looper handler rather than shown
							// from the callback directly, with the end of the refresh or load of more.
							Message message = Message.obtain();
							message.obj = new MessageHandler.HandlerMission() {
								@Override
								public void exec() {
									pbLoading.setVisibility(View.GONE);
									if (isDropDown) {
										listView.onDropDownComplete();
									} else {
										listView.onBottomComplete();
									}
									ToastUtils.show(getActivity(),
											"没有攻略");

								}
							};
							messageHandler.sendMessage(message);
						}
					}) {

				@Override
				public RetryPolicy getRetryPolicy() {
					// Timeout of 2000 ms, up to 10 retries, and a backoff multiplier of 1.0, so
					// each retry keeps the same timeout.
					return new DefaultRetryPolicy(2000, 10, 1.0f);
				}
			};

			jrequest.setShouldCache(true);

			mQueue.add(jrequest);

			return null;
		}
	}

	private void setData(final boolean isDropDown, final boolean isSearch,final JSONObject response,
			final String keyWord) {
		// object[0] holds the more-pages Boolean and object[1] the parsed article list, which may
		// be null or empty.
		final Object[] object = NetAddress.getNewsRaidersData(response);

		next = (Boolean) object[0];

		Message message = Message.obtain();

		message.obj = new MessageHandler.HandlerMission() {

			@SuppressLint("SimpleDateFormat")
			@Override
			public void exec() {
				// A null or empty page stops paging and shows the "no articles" toast; a refresh
				// or new search then ends with an empty list.
				if (object[1] != null && ((List<NewsRaiders>) object[1]).size() > 0) {

					pbLoading.setVisibility(View.GONE);
					listView.setOnBottomStyle(true);

					// Example: a full page 1 that reports more data moves pageNo to 2, so the next
					// bottom tap requests page=2.
					if (next) {
						pageNo++;
					} else {
						listView.setHasMore(false);
					}
					if (isDropDown) {
						listView.setDropDownStyle(true);
						newsList.clear();
						newsList.addAll((List<NewsRaiders>) object[1]);

						List<NewsRaiders> searchlist = (List<NewsRaiders>) object[1];
						// Fewer than the requested 10 items switches the list's drop-down style
						// off.
						if(searchlist.size()<10){
							listView.setDropDownStyle(false);
						}
						// The bottom listener is rebound on each refresh and captures whether this
						// result came from a search, so load-more keeps the same query.
						listView.setOnBottomListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								
								if(isSearch){
									new GetDataTask(false, true, keyWord).execute();
								}else{
									new GetDataTask(false, false, "").execute();
								}
							}
						});

						// A new adapter is built on every refresh; the load-more branch notifies
						// this same adapter instead of creating one.
						newsRaidersAdapter = new NewsRaidersAdapter(
								getActivity(), newsList, listView,
								0);

						listView.setAdapter(newsRaidersAdapter);

						SimpleDateFormat format = new SimpleDateFormat(
								"MM-dd HH:mm:ss");
						listView.onDropDownComplete("更新于" + format.format(new Date()));

						if (!next) {
							listView.setHasMore(false);
							listView.onBottomComplete();
						}
					} else {
						// Load-more appends rather than replaces, so earlier pages stay in
						// newsList.
						newsList.addAll((List<NewsRaiders>) object[1]);
						newsRaidersAdapter.notifyDataSetChanged();
						listView.onBottomComplete();
					}
				} else {
					pbLoading.setVisibility(View.GONE);
					if (isDropDown) {
						newsList.clear();
						if (newsRaidersAdapter != null) {
							newsRaidersAdapter.notifyDataSetChanged();
						}
						listView.onDropDownComplete();
					}
					listView.setHasMore(false);
					listView.onBottomComplete();
					ToastUtils.show(getActivity(), "没有攻略");

				}
			}
		};
		messageHandler.sendMessage(message);
	}
	
	/**
	 * Starts a search from page 1 and remembers the keyword so that pull-to-refresh repeats it.
	 */
	public void setParams(String keyWord){
		pageNo = 1;
		isFromSearch = true;
		searchKey = keyWord;
		new GetDataTask(true, true, keyWord).execute();
	}
}
