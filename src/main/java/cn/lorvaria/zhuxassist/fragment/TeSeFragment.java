/*
 * Shows a grid of articles for one category and loads them page by page as JSON from an article
 * list endpoint through the shared Volley queue. The "type" and "typeid" arguments become one
 * query parameter. onActivityCreated runs initView, setListener and initData in that order, so the
 * views exist before the scroll listener and the first request use them. Each network callback
 * reads "next" where it runs, then sends a mission through messageHandler that appends rows to
 * newsList and updates the views. notLoading and next together let the scroll listener start at
 * most one further page at a time, and none once the server reports no more.
 */
package cn.lorvaria.zhuxassist.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lorvaria.zhuxassist.MainApplication;
import cn.lorvaria.zhuxassist.R;
import cn.lorvaria.zhuxassist.adapter.NanDianAdapter;
import cn.lorvaria.zhuxassist.data.NewsRaiders;
import cn.lorvaria.zhuxassist.util.MessageHandler;
import cn.lorvaria.zhuxassist.util.NetAddress;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TeSeFragment extends Fragment {
	/**
	 * Name of the query parameter that carries typeid, read from the "type" argument.
	 */
	private String type;
	private int typeid;
	private GridView mGridView;
	private TextView loadMoreView;
	private RelativeLayout layoutNoresult;
	private ProgressBar proLoading;

	private NanDianAdapter mAdapter;
	private List<NewsRaiders> newsList;

	private RequestQueue mQueue;
	private Handler messageHandler;
	/**
	 * 1-based page last requested; it is raised before a scroll request and lowered again if that
	 * request fails, so the next try asks for the same page.
	 */
	private int pageNo = 1;
	/**
	 * Set from each response's "next" flag; it stays false until a response says more exist, so
	 * scrolling cannot request page 2 before page 1 has answered.
	 */
	private boolean next = false;
	/**
	 * False while a scroll-triggered page is in flight; only that request's success mission or
	 * error callback sets it back to true.
	 */
	private boolean notLoading = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Handler on the main looper; every view change goes through missions sent here, and the
		// Volley callbacks never touch views directly.
		messageHandler = new MessageHandler(Looper.getMainLooper());
		mQueue = MainApplication.queue;
		// getArguments() must be set before onCreate, or these calls throw NullPointerException.
		typeid = this.getArguments().getInt("typeid");
		type = this.getArguments().getString("type");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_tese, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		newsList = new ArrayList<NewsRaiders>();
		initView();
		setListener();
		initData("");
	}

	private void initView() {
		mGridView = (GridView) getView().findViewById(
				R.id.pulltorefreshgridview);
		loadMoreView = (TextView) getView().findViewById(R.id.load_more);
		proLoading = (ProgressBar) getView().findViewById(R.id.progress_list);
		layoutNoresult = (RelativeLayout) getView().findViewById(
				R.id.news_none_result_layout);
	}

	private void setListener() {
		mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 滚动到底部触发请求刷新
				if (view.getLastVisiblePosition() == view.getCount() - 1
						&& notLoading) {
					// The outer check passes when the last row is visible, e.g. count 20 and last
					// visible position 19; without next nothing is requested, so no page past the
					// end is asked for.
					if (next) {
						// Cleared before pageNo++ so further scroll events during this request
						// skip the block.
						notLoading = false;
						pageNo++;
						// Same URL shape as getUrl; with type "cat", typeid 5 and page 2 it ends
						// "...&page=2&cat=5".
						String stringUrl = "http://api.articles.example/index.php?m=Article&a=lists&pageSize=20&page="
								+ pageNo + "&" + type + "=" + typeid;
						JsonObjectRequest jor = new JsonObjectRequest(
								stringUrl, null,
								new Response.Listener<JSONObject>() {
									@Override
									public void onResponse(
											final JSONObject response) {
										try {
											// If "next" is missing or not a boolean, the exception
											// is logged and next keeps its previous value.
											next = response.getBoolean("next");
										} catch (JSONException e1) {
											e1.printStackTrace();
										}
										Message message = Message.obtain();
										message.obj = new MessageHandler.HandlerMission() {
											@Override
											public void exec() {
												// Rows are appended, so pages build up in the order
												// their responses arrive.
												newsList.addAll(NetAddress
														.getTujianData(response));
												if (!next) {
													loadMoreView
															.setVisibility(View.GONE);
												}
												mAdapter.notifyDataSetChanged();
												notLoading = true;
											}
										};
										messageHandler.sendMessage(message);
									}
								}, new Response.ErrorListener() {
									@Override
									public void onErrorResponse(
											VolleyError error) {
										// Undo the increment so the next bottom scroll requests
										// the same page again.
										pageNo--;
										notLoading = true;
										errorLogView();
									}
								}) {
							@Override
							public RetryPolicy getRetryPolicy() {
								// 2000 ms timeout, up to 10 retries, and a backoff multiplier of
								// 1.0, so each retry also waits 2000 ms.
								return new DefaultRetryPolicy(2000, 10, 1.0f);
							}
						};
						jor.setShouldCache(true);
						mQueue.add(jor);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
	}

	/**
	 * Reads the current pageNo, so it yields page 1 only while no scroll load has run.
	 */
	private String getUrl() {
		return "http://api.articles.example/index.php?m=Article&a=lists&pageSize=20&page="
				+ pageNo + "&" + type + "=" + typeid;
	}

	/**
	 * The keyword argument is not used in the request; only pageNo, type and typeid shape the URL.
	 */
	public void initData(String keyword) {
		String stringUrl = getUrl();
		JsonObjectRequest jor = new JsonObjectRequest(stringUrl, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(final JSONObject response) {
						setAdapter(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						errorLogView();
					}
				}) {
			@Override
			public RetryPolicy getRetryPolicy() {
				return new DefaultRetryPolicy(2000, 10, 1.0f);
			}
		};
		jor.setShouldCache(true);
		mQueue.add(jor);
	}

	/**
	 * Handles the first page: the adapter is created and attached on first use and only refreshed
	 * after that.
	 */
	private void setAdapter(final JSONObject response) {
		try {
			next = response.getBoolean("next");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		Message message = Message.obtain();
		message.obj = new MessageHandler.HandlerMission() {
			@Override
			public void exec() {
				newsList.addAll(NetAddress.getTujianData(response));
				if (mAdapter == null) {
					mAdapter = new NanDianAdapter(getActivity(), newsList,
							mGridView);
					mGridView.setAdapter(mAdapter);
					mGridView.setVisibility(View.VISIBLE);
				} else {
					mAdapter.notifyDataSetChanged();
				}
				if (next)
					loadMoreView.setVisibility(View.VISIBLE);
				// The progress bar hides either way; with an empty adapter the no-result layout is
				// shown instead of the grid content.
				if (!mAdapter.isEmpty()) {
					proLoading.setVisibility(View.GONE);
					layoutNoresult.setVisibility(View.GONE);
				} else {
					layoutNoresult.setVisibility(View.VISIBLE);
					proLoading.setVisibility(View.GONE);
				}
			}
		};
		messageHandler.sendMessage(message);
	}

	/**
	 * Called on request failure; it hides the progress bar and shows the no-result layout, going
	 * through the handler like the other view updates.
	 */
	public void errorLogView() {
		Message message = Message.obtain();
		message.obj = new MessageHandler.HandlerMission() {
			@Override
			public void exec() {
				proLoading.setVisibility(View.GONE);
				layoutNoresult.setVisibility(View.VISIBLE);
			}
		};
		messageHandler.sendMessage(message);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this); // 页面时长统计，包括Fragment
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the StatService.onResume call so the time on this page is closed.
		StatService.onPause(this);
	}
}
