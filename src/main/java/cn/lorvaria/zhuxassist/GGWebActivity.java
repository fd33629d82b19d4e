/*
 * Loads the page named by the intent's weburl extra into a WebView, heads it with the webtitle
 * extra, and closes the activity from the back button.
 */
package cn.lorvaria.zhuxassist;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * Shows the page at weburl under the title webtitle.
 */
public class GGWebActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("webtitle"));
		WebView webView = (WebView) findViewById(R.id.web_view);
		// A plain WebViewClient keeps links the page follows inside this WebView instead of
		// handing them to another app.
		webView.setWebViewClient(new WebViewClient());
		// Both extras are read on every create; a rotation or other recreation reloads the page
		// from weburl.
		webView.loadUrl(getIntent().getStringExtra("weburl"));
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
