/*
 * Shows one article. The title and picture come straight from the intent extras. The body arrives
 * later from a Volley JSON request on the shared queue and is set when the answer comes. If the
 * request fails, a short toast reports it and the body stays empty.
 */
package cn.lorvaria.zhuxassist;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.lorvaria.zhuxassist.util.ToastUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;

import org.json.JSONObject;

/**
 * One article (extras aid, title, litpic): its title, its picture and its body fetched by aid.
 */
public class NewsDetailActivity extends Activity {

	private TextView tv_body;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		// getExtras is used without a check, so the activity must be started with the aid, title
		// and litpic extras.
		Bundle extras = getIntent().getExtras();
		((TextView) findViewById(R.id.tv_title)).setText(extras.getString("title"));
		tv_body = (TextView) findViewById(R.id.tv_body);
		((NetworkImageView) findViewById(R.id.iv_litpic)).setImageUrl(extras.getString("litpic"),
				MainApplication.imageLoader);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The aid extra is appended as the last query parameter of the article URL.
		MainApplication.queue.add(new JsonObjectRequest(
				"http://zhushouapi.lorvaria.cn/index.php?m=Article&a=show&aid=" + extras.getString("aid"),
				null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// optString gives empty text instead of throwing when the answer has no
						// body field.
						tv_body.setText(response.optString("body"));
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtils.show(NewsDetailActivity.this, getString(R.string.load_failed));
					}
				}));
	}
}
