/*
 * Shows a grid of articles that Volley JSON requests load page by page, from a list URL built from
 * the fragment's "typename" and "typeid" arguments. The first page is requested when the view is
 * created. Later pages are requested from the scroll listener once the last item is visible, the
 * last response reported "next" as true, and no page request is running. Each response sets next,
 * and its list and view updates are packed into a HandlerMission and sent through messageHandler,
 * which is built on the main looper. The first-page path, the paging path and the error path share
 * the fields pageNo, next and notLoading.
 */
package cn.lorvaria.zhuxassist.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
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
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GuanQiaFragment extends Fragment {
	private View raidersView;
	private GridView mGridView;
	/**
	 * Page number put into the URL. It starts at 1 for the first request and changes only in the
	 * scroll path.
	 */
	private int pageNo = 1;
	/**
	 * Set from the "next" flag of each response. It stays false until a response arrives, which
	 * keeps the scroll path from firing before then.
	 */
	private boolean next = false;
	/**
	 * Gate that lets only one later-page request run at a time. It is cleared when a request is
	 * sent and set again in that request's success mission or error handler.
	 */
	private boolean notLoading = true;
	private TextView loadMoreView;
	private ProgressBar proLoading;
	private RequestQueue mQueue;
	private RelativeLayout layoutNoresult;
	private List<NewsRaiders> newsList;
	private Handler messageHandler;
	private NanDianAdapter mAdapter;
	private String typeid;
	private String title;
	private String type;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		raidersView = inflater.inflate(R.layout.fragment_guanqia, container,
				false);
		// Every HandlerMission below is sent through this handler, which is built on the main
		// looper.
		messageHandler = new MessageHandler(Looper.getMainLooper());
		// Uses the application's shared RequestQueue instead of creating one per fragment.
		mQueue = MainApplication.queue;
		newsList = new ArrayList<NewsRaiders>();
		// getArguments() must be non-null. A missing key gives null, which string concatenation
		// turns into the text "null" inside the URL.
		typeid = getArguments().getString("typeid");
		type = getArguments().getString("typename");
		// initView must run before initClick and initData, because both use the views it looks up.
		initView();
		initClick();
		initData();
		return raidersView;
	}

	private void initView() {
		mGridView = (GridView) raidersView
				.findViewById(R.id.pulltorefreshgridview);
		loadMoreView = (TextView) raidersView.findViewById(R.id.load_more);
		proLoading = (ProgressBar) raidersView
				.findViewById(R.id.progress_list);
		layoutNoresult = (RelativeLayout) raidersView
				.findViewById(R.id.news_none_result_layout);
	}

	private void initClick() {
		mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			// Loads the next page once the last item is visible and more pages exist
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// For example, with 100 items the check needs position 99 to be visible. It runs
				// only when the scroll state changes, not on every scroll step.
				if (view.getLastVisiblePosition() == view.getCount() - 1
						&& notLoading && next) {
					notLoading = false;
					// pageNo is advanced before the request is sent, and goes back if the request
					// fails, so that the next scroll asks for the failed page again.
					pageNo += 1;
					String url = getUrl();
					JsonObjectRequest jor = new JsonObjectRequest(url, null,
							new Response.Listener<JSONObject>() {

								@Override
								public void onResponse(final JSONObject response) {
									try {
										// If "next" is missing or not a boolean, next keeps its
										// earlier value.
										next = response.getBoolean("next");
									} catch (JSONException e) {
										e.printStackTrace();
									}
									Message message = Message.obtain();
									message.obj = new MessageHandler.HandlerMission() {
										@Override
										public void exec() {
											// Appends to newsList and then refreshes mAdapter, so
											// this path depends on the first-page mission having
											// already built the adapter over that list.
											newsList.addAll(NetAddress
													.getTujianData(response));
											// Hides the load-more footer once the server reports
											// that no further page exists.
											if (!next)
												loadMoreView
														.setVisibility(View.GONE);
											mAdapter.notifyDataSetChanged();
											// The gate reopens only inside this mission, after the
											// new rows are in the list.
											notLoading = true;
										}
									};
									messageHandler.sendMessage(message);
								}
							}, new Response.ErrorListener() {

								@Override
								public void onErrorResponse(VolleyError error) {
									pageNo -= 1;
									notLoading = true;
									// This also shows the no-result layout when earlier pages are
									// already listed.
									errorLogView();
								}
							}) {
						@Override
						public RetryPolicy getRetryPolicy() {
							// Volley policy with a 2000 ms timeout, up to 10 retries and a backoff
							// multiplier of 1.0, so every attempt keeps the 2000 ms timeout. A
							// request can take about 11 × 2 s = 22 s before the error listener
							// runs.
							return new DefaultRetryPolicy(2000, 10, 1.0f);
						}
					};
					// Lets Volley store this response and answer a repeated URL from its cache.
					jor.setShouldCache(true);
					mQueue.add(jor);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

	}

	/**
	 * Builds the list URL with 100 articles per page, using type as the query parameter name and
	 * typeid as its value. For example, a type of "typeid" and a typeid of "5" give "&typeid=5".
	 */
	private String getUrl() {
		return "http://api.example/index.php?m=Article&a=lists&pageSize=100&page="
				+ pageNo + "&" + type + "=" + typeid + "&order=weight";
	}

	/**
	 * Requests the current page, which is page 1 on creation, and passes a success to setAdapter
	 * and a failure to errorLogView. It does not touch pageNo or notLoading.
	 */
	public void initData() {
		String url = getUrl();
		JsonObjectRequest jor = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						setAdapter(response);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						errorLogView();
					}
				}) {
			// Same retry policy as the paging request: 2000 ms per attempt, up to 10 retries.
			@Override
			public RetryPolicy getRetryPolicy() {
				return new DefaultRetryPolicy(2000, 10, 1.0f);
			}
		};
		jor.setShouldCache(true);
		mQueue.add(jor);
	}
    /**
     * Handles the first-page response. It reads next at once, then posts a mission that appends
     * the articles, builds or refreshes the adapter, and chooses between the grid and the
     * no-result layout.
     */
    private void setAdapter(final JSONObject response){
        try {
            next = response.getBoolean("next");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Message message = Message.obtain();
        message.obj = new MessageHandler.HandlerMission() {
            @Override
            public void exec() {
                newsList.addAll(NetAddress.getTujianData(response));
                // The adapter is built once over newsList, and later calls only refresh it.
                if (mAdapter == null) {
                    mAdapter = new NanDianAdapter(getActivity(), newsList, mGridView);
                    mGridView.setAdapter(mAdapter);
                    mGridView.setVisibility(View.VISIBLE);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
                // The footer is shown only here and hidden only in the paging path.
                if (next)
                    loadMoreView.setVisibility(View.VISIBLE);
                // An empty first page shows the no-result layout. In either case the progress bar
                // is hidden.
                if(!mAdapter.isEmpty()){
                    proLoading.setVisibility(View.GONE);
                    layoutNoresult.setVisibility(View.GONE);
                }else{
                    layoutNoresult.setVisibility(View.VISIBLE);
                    proLoading.setVisibility(View.GONE);
                }
            }
        };
        messageHandler.sendMessage(message);
    }

	/**
	 * Posts a mission that hides the progress bar and shows the no-result layout. Both request
	 * paths call it on failure.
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

	/**
	 * Returns keyword URL-encoded as UTF-8, so a space becomes "+". It returns an empty string if
	 * the encoding is refused.
	 */
	private String initEncode(String keyword) {
		String keywordEncode = "";
		try {
			keywordEncode = URLEncoder.encode(keyword, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.e("", "");
		}
		return keywordEncode;
	}

    /**
     * Ends the StatService and MobclickAgent page tracking that onResume starts, using the same
     * page name.
     */
    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
        MobclickAgent.onPageEnd("GuanQiaFragment");
    }
    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
        MobclickAgent.onPageStart("GuanQiaFragment");
    }
}
