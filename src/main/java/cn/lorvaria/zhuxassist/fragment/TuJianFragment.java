/*
 * Shows a grid of articles for one category, loads them page by page from the article list
 * endpoint through the shared Volley queue, and opens a detail screen when an item is tapped.
 * onCreateView inflates the layout, reads the "typeid" and "typename" arguments, runs initView,
 * initData and initClick, and then attaches the scroll listener for further pages.
 * initData(String) starts a keyword search that replaces the list and resets paging; scroll
 * requests then reuse its encoded keyword. Callbacks read "next" and send a mission to
 * messageHandler that changes the list and views. pageNo, next, notLoading and keyword are the
 * state these requests share.
 */
package cn.lorvaria.zhuxassist.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import cn.lorvaria.zhuxassist.MainApplication;
import cn.lorvaria.zhuxassist.NewsDetailActivity;
import cn.lorvaria.zhuxassist.R;
import cn.lorvaria.zhuxassist.adapter.TongYongAdapter;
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
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class TuJianFragment extends Fragment {
	/**
	 * Root view kept so initView can find children before onCreateView returns it.
	 */
	private View view;
	private GridView gridView;
	private View loadingTishi;
	private RelativeLayout loadMoreView;
	private RelativeLayout noResult;

	private Handler messageHandler;
	private RequestQueue mQueue;
	private TongYongAdapter tongyongAdapter;
	private List<NewsRaiders> tongyongList;

	private boolean notLoading = true;
	/**
	 * This starts false, as in TeSeFragment, so no further page is requested until a response
	 * reports "next" as true.
	 */
	private boolean next = false;

	private int pageNo = 1;
	/**
	 * Stays 0 when the "typeid" argument is absent.
	 */
	private int typeid = 0;
	private String typename = "";
	/** The URL-encoded keyword of the last search, which later pages keep. */
	private String keyword = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.zhenxtj_list, container, false);
		// Handler, queue and list are set before initView and initData, so they exist when the
		// first request's callbacks run.
		messageHandler = new MessageHandler(Looper.getMainLooper());
		mQueue = MainApplication.queue;
		tongyongList = new ArrayList<NewsRaiders>();
		typeid = getArguments().getInt("typeid", 0);
		typename = getArguments().getString("typename");
		initView();
		initData();
		initClick();
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (view.getLastVisiblePosition() == view.getCount() - 1
						&& notLoading) {
					// The gate is the same as in TeSeFragment: the last row is visible, no page is
					// in flight, and the server reported more.
					if (next) {
						notLoading = false;
						// Raised before the request; the error callback lowers it again.
						pageNo++;
						String stringUrl;
						// Parameter order here is category, page, then keyword. For example, typename
						// "cat", typeid 5, page 2 and no search give "...&cat=5&page=2&keyword=".
						stringUrl = "http://api.articles.example/index.php?m=Article&a=lists&pageSize=20&"
								+ typename + "=" + typeid + "&page=" + pageNo + "&keyword=" + keyword;
						JsonObjectRequest jor = new JsonObjectRequest(
								stringUrl, null,
								new Response.Listener<JSONObject>() {
									@Override
									public void onResponse(
											final JSONObject response) {
										try {
											// If "next" is missing or not a boolean, the old value
											// stays.
											next = response.getBoolean("next");
										} catch (JSONException e1) {
											e1.printStackTrace();
										}

										Message message = Message.obtain();
										message.obj = new MessageHandler.HandlerMission() {
											@Override
											public void exec() {
												// Appends to the list the adapter was built with,
												// and notifyDataSetChanged then redraws the grid.
												tongyongList
														.addAll(NetAddress
																.getTujianData(response));
												if (!next) {
													loadMoreView
															.setVisibility(View.GONE);
												}
												tongyongAdapter
														.notifyDataSetChanged();
												notLoading = true;
											}
										};
										messageHandler.sendMessage(message);
									}
								}, new Response.ErrorListener() {
									@Override
									public void onErrorResponse(
											VolleyError error) {
										// Restores the page number so the next bottom scroll
										// retries that page.
										pageNo--;
										notLoading = true;
										errorLogView();
									}
								}) {
							@Override
							public RetryPolicy getRetryPolicy() {
								// 2000 ms timeout, up to 10 retries, and a backoff multiplier of
								// 1.0, so the wait does not grow between tries.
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
		return view;
	}

	private void initView() {
		loadMoreView = (RelativeLayout) view.findViewById(R.id.layout_loading);
		gridView = (GridView) view.findViewById(R.id.grid_tongyong);
		noResult = (RelativeLayout) view
				.findViewById(R.id.tongyong_none_result_layout);
		loadingTishi = view.findViewById(R.id.loading_tishi);
	}

	private void initClick() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped NewsRaiders supplies aid, title and litpic as extras for
				// NewsDetailActivity.
				NewsRaiders data = (NewsRaiders) gridView.getItemAtPosition(position);
				Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
				intent.putExtra("aid", data.getAid());
				intent.putExtra("title", data.getTitle());
				intent.putExtra("litpic", data.getLitpic());
				startActivity(intent);
			}
		});
	}

	public void initData() {
		// First page, without a keyword; typename is the parameter name, e.g. "cat" and 5 give
		// "...&page=1&cat=5".
		String stringUrl = "http://api.articles.example/index.php?m=Article&a=lists&pageSize=20&page=1&"
				+ typename + "=" + typeid;
		JsonObjectRequest jor = new JsonObjectRequest(stringUrl, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(final JSONObject response) {
						try {
							next = response.getBoolean("next");
						} catch (JSONException e1) {
							e1.printStackTrace();
						}

						Message message = Message.obtain();
						message.obj = new MessageHandler.HandlerMission() {
							@Override
							public void exec() {
								tongyongList.addAll(NetAddress
										.getTujianData(response));
								// A new adapter wraps the list. It is attached to the grid only
								// when the list holds rows; otherwise the no-result layout shows.
								tongyongAdapter = new TongYongAdapter(
										getActivity(), tongyongList);

								if (next)
									loadMoreView.setVisibility(View.VISIBLE);

								if (!tongyongAdapter.isEmpty()) {
									gridView.setAdapter(tongyongAdapter);
									gridView.setVisibility(View.VISIBLE);
									loadingTishi.setVisibility(View.GONE);
									noResult.setVisibility(View.GONE);
								} else {
									noResult.setVisibility(View.VISIBLE);
									loadingTishi.setVisibility(View.GONE);
								}
							}
						};
						messageHandler.sendMessage(message);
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
	 * Keyword search always requests page 1 and always uses "typeid" as the parameter name,
	 * whatever typename holds. Later pages from scrolling keep its keyword.
	 */
	public void initData(String keyWord) {
		// encode the keyword so it cannot break or extend the query string
		String encodedKeyWord = keyWord;
		// A null keyword is not encoded and ends up as the text "null" in this URL and in later
		// scroll URLs.
		if (keyWord != null) {
			try {
				// UTF-8 is a charset Java always supports, so the catch should not run; if it did,
				// the raw keyword would be used.
				encodedKeyWord = URLEncoder.encode(keyWord, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		keyword = encodedKeyWord;
		// Reset so the first scroll after a search asks for page 2 of the results.
		pageNo = 1;
		String stringUrl = "http://api.articles.example/index.php?m=Article&a=lists&pageSize=20&page=1&typeid="
				+ typeid + "&keyword=" + encodedKeyWord;
		JsonObjectRequest jor = new JsonObjectRequest(stringUrl, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(final JSONObject response) {
						try {
							next = response.getBoolean("next");
						} catch (JSONException e1) {
							e1.printStackTrace();
						}

						Message message = Message.obtain();
						message.obj = new MessageHandler.HandlerMission() {
							@Override
							public void exec() {
								// Clearing first makes the search results replace earlier rows
								// instead of following them.
								tongyongList.clear();
								tongyongList.addAll(NetAddress
										.getTujianData(response));

								tongyongAdapter = new TongYongAdapter(
										getActivity(), tongyongList);
								if (next)
									loadMoreView.setVisibility(View.VISIBLE);

								if (!tongyongAdapter.isEmpty()) {
									gridView.setAdapter(tongyongAdapter);
									gridView.setVisibility(View.VISIBLE);
									loadingTishi.setVisibility(View.GONE);
									noResult.setVisibility(View.GONE);
								} else {
									// Unlike the first load, the grid is also hidden when the
									// search returns no rows.
									gridView.setVisibility(View.GONE);
									noResult.setVisibility(View.VISIBLE);
									loadingTishi.setVisibility(View.GONE);
								}
							}
						};
						messageHandler.sendMessage(message);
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
	 * Used for any failed request: it hides the loading hint and shows the no-result layout, and
	 * leaves the grid and list as they are.
	 */
	public void errorLogView() {
		Message message = Message.obtain();
		message.obj = new MessageHandler.HandlerMission() {
			@Override
			public void exec() {
				loadingTishi.setVisibility(View.GONE);
				noResult.setVisibility(View.VISIBLE);
			}
		};
		messageHandler.sendMessage(message);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
		// The page name given to the analytics page end matches the page start in onResume.
		MobclickAgent.onPageEnd("KZFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
		MobclickAgent.onPageStart("KZFragment");
	}
}
