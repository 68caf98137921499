/*
 * Generic web screen: startActivity packs a title and a URL into the Intent, and onCreate shows
 * the title and loads the URL in the embedded WebView.
 */
package com.quavidex.fty.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.fty.R;

/**
 * A titled web page: the privacy terms or the user guide.
 */
public class PrivacyAgreementActivity extends BaseActivity {
    /**
     * Extra keys shared by startActivity and onCreate; both sides must use the same constant, or
     * the lookup returns null.
     */
    private static final String INTENT_TITLE = "intent_title";
    private static final String INTENT_URL = "intent_url";

    @BindView(R.id.webview)
    WebView mWebView;
    @BindView(R.id.lay_root)
    LinearLayout layRoot;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    public static void startActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, PrivacyAgreementActivity.class);
        intent.putExtra(INTENT_TITLE, title);
        intent.putExtra(INTENT_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_privacy_agreement;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle(layRoot, false);
        // Without the extra, getStringExtra returns null and the title shows empty.
        tvTitle.setText(getIntent().getStringExtra(INTENT_TITLE));
        // Links inside the page open in this view, not in a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra(INTENT_URL));
    }

    @OnClick(R.id.lay_left)
    public void onClick(View view) {
        // The back area closes the whole page; the WebView's own page history is not consulted.
        finish();
    }
}
