/*
 * Shows a grid of articles for one category and loads more pages as the user scrolls to the
 * bottom. onCreate reads the category from the intent extras, then requests page 1 through the
 * shared Volley queue. The Volley callbacks do not touch views directly: they wrap their work in a
 * HandlerMission and send it to a handler built on the main looper. The fields pageNo, next and
 * notLoading are shared by the first load and the scroll-driven paging, and keep only one page
 * request in flight at a time.
 */
package cn.lorvaria.zhuxassist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lorvaria.zhuxassist.adapter.NanDianAdapter;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NanDianActivity extends Activity {
	private ImageView iv_back, iv_cancel;
	private TextView et_search;
	private Button btn_search;
	/**
	 * Shared queue taken from MainApplication, so requests from this screen join the app-wide
	 * queue.
	 */
	private RequestQueue mQueue;
	private Handler messageHandler;
	/**
	 * Backing list owned by this activity and handed to the adapter; new pages are appended here
	 * and the adapter is then notified.
	 */
	private List<NewsRaiders> newsList;
	private NanDianAdapter mAdapter;// 图鉴
	private RelativeLayout rl_content;
	private TextView loadMoreView;
	private ProgressBar proLoading;
	private RelativeLayout layoutNoresult;
	private int typeid;
	private String title;
	private String type;

	/**
	 * Page currently requested, starting at 1; it is raised before a paging request and lowered
	 * again if that request fails.
	 */
	private int pageNo = 1;// 页数
	/**
	 * Copied from the "next" field of each response; while false, scrolling to the end requests
	 * nothing.
	 */
	private boolean next = false;// 是否有下一页
	private boolean notLoading = true;// 是否没有正在加载的页
	private GridView mGridView;
	/**
	 * Only read by the paging request; nothing in this class assigns it, so it stays empty.
	 */
	private String keyword = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nandain);
		AppManager.getAppManager().addActivity(this);
		messageHandler = new MessageHandler(Looper.getMainLooper());
		mQueue = MainApplication.queue;
		newsList = new ArrayList<NewsRaiders>();
		// typeid and type must be read before initData, because getUrl builds the query from them.
		Bundle bundle = getIntent().getExtras();//得到传过来的bundle
		typeid = bundle.getInt("typeid");
		title=bundle.getString("title");
		type=bundle.getString("type");
		initView();
		setListener();
		// First load with an empty keyword, using pageNo 1.
		initData("");
		
	}

	private void initView() {
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		iv_back = (ImageView) findViewById(R.id.btn_back);
		iv_cancel = (ImageView) findViewById(R.id.cancle);
		btn_search = (Button) findViewById(R.id.btn_search);
		et_search = (TextView) findViewById(R.id.searched);
		mGridView = (GridView) findViewById(R.id.pulltorefreshgridview);
		loadMoreView = (TextView) findViewById(R.id.load_more);
		proLoading = (ProgressBar) findViewById(R.id.progress_list);
		layoutNoresult = (RelativeLayout) findViewById(R.id.news_none_result_layout);

	}

	private void setListener() {
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideInputMethod();
				finish();
			}
		});
		btn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(NanDianActivity.this, SearchPage.class);
				intent.putExtra("typeid", typeid);
				intent.putExtra("type", type);
				startActivity(intent);
			}
		});
		et_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(NanDianActivity.this, SearchPage.class);
				intent.putExtra("typeid", typeid);
				intent.putExtra("type", type);
				startActivity(intent);
			}
		});
		
		mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires only when the scroll state changes while the last item is visible.
				// Example: with 20 items loaded, getCount() - 1 is 19, so position 19 must be on
				// screen.
				if (view.getLastVisiblePosition() == view.getCount() - 1
						&& notLoading) {
					if (next) {//当滚到指定位置的时候如果true的话则是可以更多的。false则是到底了
						// Cleared before sending so that further scroll events start no second
						// request until this one finishes or fails.
						notLoading=false;
						pageNo = pageNo + 1;// 页数
						String str = getUrl(keyword);
						JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
								str, null, new Response.Listener<JSONObject>() {

									@Override
									public void onResponse(
											final JSONObject response) {

										try {
											// If "next" is missing, the exception is caught and
											// next keeps its previous value.
											next = response.getBoolean("next");
										} catch (JSONException e1) {
											e1.printStackTrace();
										}
										Message msg = Message.obtain();
										MessageHandler.HandlerMission mission = new MessageHandler.HandlerMission() {
											@Override
											public void exec() {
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
										msg.obj = mission;
										messageHandler.sendMessage(msg);
									}
								}, new Response.ErrorListener() {

									@Override
									public void onErrorResponse(VolleyError error) {
										// Restores the page number, so the next scroll to the end
										// asks for the same page again. Example: 2 goes back to 1,
										// and the retry again sends page 2.
										pageNo = pageNo - 1;
										notLoading = true;
										errorLogView();
									}
								}) {
							@Override
							public RetryPolicy getRetryPolicy() {
								// Volley retry policy: 2000 ms timeout, up to 10 retries, backoff
								// multiplier 1, so each attempt keeps the same 2000 ms timeout.
								return new DefaultRetryPolicy(2000, 10, 1);
							}
						};
						jsonObjectRequest.setShouldCache(true);
						mQueue.add(jsonObjectRequest);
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
	 * Builds the same query as getUrl(String) but with no keyword parameter; its int argument
	 * hides the typeid field.
	 */
	private String getUrl(int typeid) {
		return "http://zhushouapi.lorvaria.cn/index.php?m=Article&a=lists" + "&pageSize="
				+ 20 + "&page=" + pageNo+"&"+type+"="+typeid;
	}
	/**
	 * The parameter name is the value of the "type" extra. Example: type "tid", typeid 5, pageNo 2
	 * and an empty keyword give "...&pageSize=20&page=2&tid=5&keyword=".
	 */
	private String getUrl(String str) {
		return "http://zhushouapi.lorvaria.cn/index.php?m=Article&a=lists" + "&pageSize="
				+ 20 + "&page=" + pageNo+"&"+type+"="+typeid+"&keyword="+initEncode(str);
	}
	public void initData(String str) {
		String url =getUrl(str);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// setAdapter reads "next" and posts the UI update to the main-looper
						// handler.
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
				return new DefaultRetryPolicy(2000, 10, 1);
			}
		};
		jsonObjectRequest.setShouldCache(true);
		mQueue.add(jsonObjectRequest);
	}

	private void setAdapter(final JSONObject response) {
		try {
			// Set before the mission is posted, so exec sees the value from this response.
			next = response.getBoolean("next");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		Message msg = Message.obtain();
		MessageHandler.HandlerMission mission = new MessageHandler.HandlerMission() {
			@Override
			public void exec() {
				newsList.addAll(NetAddress.getTujianData(response));
				// The first response creates the adapter over newsList and shows the grid; later
				// responses only notify it, because the list is shared.
				if (mAdapter == null) {
					mAdapter = new NanDianAdapter(NanDianActivity.this,
							newsList, mGridView);
					mGridView.setAdapter(mAdapter);
					mGridView.setVisibility(View.VISIBLE);
				} else {
					mAdapter.notifyDataSetChanged();
				}
				if (next) {
					loadMoreView.setVisibility(View.VISIBLE);
				}
				// The spinner is hidden in both branches; the no-result layout appears only when
				// nothing was loaded.
				if (!mAdapter.isEmpty()) {
					proLoading.setVisibility(View.GONE);
					layoutNoresult.setVisibility(View.GONE);
				} else {
					layoutNoresult.setVisibility(View.VISIBLE);
					proLoading.setVisibility(View.GONE);
				}
			}
		};
		msg.obj = mission;
		messageHandler.sendMessage(msg);
	}

	/**
	 * Shared failure path for the first load and for paging: it hides the spinner and shows the
	 * no-result layout, again through the main-looper handler.
	 */
	public void errorLogView() {
		Message msg = Message.obtain();
		MessageHandler.HandlerMission mission = new MessageHandler.HandlerMission() {
			@Override
			public void exec() {
				proLoading.setVisibility(View.GONE);
				layoutNoresult.setVisibility(View.VISIBLE);
			}
		};
		msg.obj = mission;
		messageHandler.sendMessage(msg);
	}

	/**
	 * 关闭虚拟键盘
	 */
	private void hideInputMethod() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Uses the window token of the currently focused view. HIDE_NOT_ALWAYS hides the keyboard
		// unless it was forced open.
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * 对传入的字符串进行编码
	 * 
	 * @param keyword
	 */
	private String initEncode(String keyword) {
		String encodedString = "";
		try {
			// Example: "a b" becomes "a+b". If the encoding is rejected, the empty string is
			// returned and the keyword parameter is empty.
			encodedString = URLEncoder.encode(keyword, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.e("", "");
		}
		return encodedString;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the addActivity call in onCreate, so the activity is removed from AppManager's
		// tracking.
		AppManager.getAppManager().finishActivity(this);
	}
	@Override
	protected void onResume() {//综合统计
		super.onResume();
		// Analytics page start and resume; onPause ends the same "NanDianActivity" page.
		StatService.onResume(this);
		// 友盟统计
		MobclickAgent.onPageStart("NanDianActivity");
		MobclickAgent.onResume(this);
	}
	

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		// 友盟统计
		MobclickAgent.onPageEnd("NanDianActivity");
		MobclickAgent.onPause(this);
	}
}
