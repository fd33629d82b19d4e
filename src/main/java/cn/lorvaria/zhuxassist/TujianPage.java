/*
 * Shows articles of one type in a paged grid. onCreate reads sid and title, fetches page 1 in
 * initData and adds a scroll listener that requests the next page when the last item is visible.
 * Each network response runs its UI work as a MessageHandler mission on a handler built on the
 * main looper. All of them add to tongyongList and refresh the grid through the adapter. The
 * fields notLoading, next and pageNo gate paging: a new page is asked for only when no request is
 * in flight and the last response set next to true.
 */
package cn.lorvaria.zhuxassist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lorvaria.zhuxassist.adapter.TujianAdapter;
import cn.lorvaria.zhuxassist.data.NewsRaiders;
import cn.lorvaria.zhuxassist.util.AppManager;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TujianPage extends Activity {

	private GridView gridView;
	/**
	 * Cleared while a load-more request is in flight, so that further scroll events do not send
	 * duplicates.
	 */
	private boolean notLoading = true;
	/**
	 * Mirrors the "next" flag of the last response; paging stays off until a response sets it to
	 * true.
	 */
	private boolean next = false;
	private int sid;
	/**
	 * Number of the last page requested; the first page is 1.
	 */
	private int pageNo = 1;
	private RequestQueue mQueue;
	private List<NewsRaiders> tongyongList;
	private TujianAdapter tujianAdapter;
	private RelativeLayout loadMoreView;
	private ProgressBar loadingTishi;
	private RelativeLayout noResult;

	private TextView tvTitle;
	private String title;
	private ImageView ivBack;
	private ImageView btn_search;

	private Handler messageHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frament_video_list);
		messageHandler = new MessageHandler(Looper.getMainLooper());

		mQueue = MainApplication.queue;
		tongyongList = new ArrayList<NewsRaiders>();
		Bundle bundle = getIntent().getExtras();
		// With no extras, sid keeps its default 0 and title stays null.
		if (bundle != null) {
			sid = bundle.getInt("sid");
			title = bundle.getString("title");
		}

		initView();

		initData();
		initClick();
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				int lastVisibleIndex = gridView.getLastVisiblePosition();// 获取最后一个可见项的索引值

				int lastItemIndex = gridView.getCount() - 1;// 获取适配器中最后一项的索引值

				// Runs when a scroll settles with the last item on screen; with 40 items loaded,
				// that is position 39.
				if (lastVisibleIndex == lastItemIndex) {// 最后一项已可见时进行加载更多事件

					if (notLoading && next) {
						notLoading = false;
						// Moves to the next page before sending; for example, pageNo 1 becomes 2
						// and page=2 is requested.
						pageNo = pageNo + 1;
						String url = "http://articles.example/index.php?m=Article&a=lists&pageSize=20&typeid="
								+ sid + "&page=" + pageNo;
						JsonObjectRequest jor = new JsonObjectRequest(url,
								null, new Response.Listener<JSONObject>() {
									@Override
									public void onResponse(final JSONObject response) {
										try {
											// If the key is missing, the exception is only printed
											// and next keeps its previous value.
											next = response.getBoolean("next");
										} catch (JSONException e1) {
											e1.printStackTrace();
										}
										Message message = Message.obtain();
										message.obj = new MessageHandler.HandlerMission() {
											@Override
											public void exec() {
												// Depends on the adapter created by initData's
												// mission and attached to the grid.
												tongyongList
												.addAll(NetAddress
														.getTujianData(response));
												// Hides the loading footer once the server says
												// there are no more pages.
												if (!next) {
													loadMoreView
													.setVisibility(RelativeLayout.GONE);
												}
												tujianAdapter
												.notifyDataSetChanged();
												notLoading = true;
											}
										};
										messageHandler
										.sendMessage(message);
									}
								}, new Response.ErrorListener() {

									@Override
									public void onErrorResponse(
											VolleyError error) {
										// Rolls back the increment, so a later scroll asks for the
										// same page again instead of skipping it.
										pageNo = pageNo - 1;
										notLoading = true;
										// Shows the no-result view even when earlier pages are
										// already on screen.
										errorLogView();
									}
								}) {
							@Override
							public RetryPolicy getRetryPolicy() {
								// Volley's default policy with a 2000 ms starting timeout, up to
								// 10 retries and a backoff multiplier of 1.0.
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

		AppManager.getAppManager().addActivity(this);
	}

	private void initView() {
		loadMoreView = (RelativeLayout) findViewById(R.id.layout_loading);
		gridView = (GridView) findViewById(R.id.grid_tongyong);

		noResult = (RelativeLayout) findViewById(R.id.tongyong_none_result_layout);
		loadingTishi = (ProgressBar) findViewById(R.id.loading_tishi);

		ivBack = (ImageView) findViewById(R.id.btn_back);
		btn_search = (ImageView) findViewById(R.id.btn_search);

		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(title);
	}
	
	/**
	 * Posts a mission that hides the progress bar and shows the no-result layout.
	 */
	public void errorLogView(){
		Message message=Message.obtain();
		message.obj=new MessageHandler.HandlerMission(){
			@Override
			public void exec() {
				loadingTishi.setVisibility(ProgressBar.GONE);
				noResult.setVisibility(RelativeLayout.VISIBLE);
			}
		};
		messageHandler.sendMessage(message);
	}

	private void initClick() {
		btn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes this page's sid as the search typeid.
				Intent intent = new Intent(TujianPage.this, SearchPage.class);
				intent.putExtra("typeid", sid);
				intent.putExtra("type", "typeid");
				startActivity(intent);
			}
		});
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TujianPage.this.finish();
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The grid holds NewsRaiders items, so the clicked row's aid, title and litpic are
				// passed to the detail screen.
				NewsRaiders data = (NewsRaiders) gridView
						.getItemAtPosition(position);
				Intent intent = new Intent(TujianPage.this,
						NewsDetailActivity.class);
				intent.putExtra("aid", data.getAid());
				intent.putExtra("title", data.getTitle());
				intent.putExtra("litpic", data.getLitpic());
				startActivity(intent);
			}
		});
	}

	/**
	 * Loads page 1 for sid; together with the scroll listener in onCreate it fills tongyongList.
	 */
	public void initData() {
		String url = "http://articles.example/index.php?m=Article&a=lists&pageSize=20&page=1&typeid="
				+ sid;
		JsonObjectRequest jor = new JsonObjectRequest(url, null,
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
								// The adapter is created here from the shared list, so later pages
								// only need to append and notify.
								tongyongList.addAll(NetAddress
										.getTujianData(response));
								tujianAdapter = new TujianAdapter(
										TujianPage.this, tongyongList);
								// Shows the loading footer only when more pages exist.
								if (next) {
									loadMoreView
											.setVisibility(RelativeLayout.VISIBLE);
								}
								// An empty first page leaves the grid without an adapter and shows
								// the no-result layout instead.
								if (!tujianAdapter.isEmpty()) {
									gridView.setAdapter(tujianAdapter);
									gridView.setVisibility(GridView.VISIBLE);
									loadingTishi
											.setVisibility(ProgressBar.GONE);
									noResult.setVisibility(RelativeLayout.GONE);
								} else {
									noResult.setVisibility(RelativeLayout.VISIBLE);
									loadingTishi
											.setVisibility(ProgressBar.GONE);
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// 百度数据脚本统计
		StatService.onPause(this);

		// umeng
		MobclickAgent.onPageEnd("TujianListPage");
		MobclickAgent.onPause(TujianPage.this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// 百度数据脚本统计
		StatService.onResume(this);

		// umeng
		MobclickAgent.onPageStart("TujianListPage");
		MobclickAgent.onResume(TujianPage.this);

	}

}
