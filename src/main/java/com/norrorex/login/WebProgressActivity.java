/*
 * Shows the page from the url extra in a WebView, with a loading view that is swapped for the page
 * once it finishes. There is no toolbar title and no JavaScript bridge. Settings turn JavaScript,
 * DOM storage and file and content access on.
 */
package com.norrorex.login;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norrorex.bpo.R;
import com.product.views.LoadFrameLayout;

@SuppressWarnings("deprecation")
public class WebProgressActivity extends android.support.v7.app.AppCompatActivity {

    private WebView webView;
    private LoadFrameLayout loadFrameLayout;
    private String url;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_web);

        readExtras();
        setupWebView();
    }

    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        // Without extras, both fields stay null.
        if (extras != null) {
            url = extras.getString("url");
            title = extras.getString("title");
        }
    }

    private void setupWebView() {
        try {
            webView = (WebView) findViewById(R.id.datalist_webView);
            loadFrameLayout = (LoadFrameLayout) findViewById(R.id.loadFrameLayout);
            loadFrameLayout.showLoadingView();

            WebSettings webSettings = webView.getSettings();
            // Caching is off, so each load and reload goes to the network. DOM storage lets pages
            // keep local state in the browser.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDisplayZoomControls(true);

            webSettings.setUseWideViewPort(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setAllowContentAccess(true);
            webView.setWebChromeClient(new WebChromeClient());
            // The client is set before loadUrl, so onPageFinished is already in place for the
            // first load and hides the loading view.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    loadFrameLayout.showContentView();
                }
            });

            webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen; the refresh item reloads the current page.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.menu_refresh) {
            webView.reload();
        }
        return super.onOptionsItemSelected(item);
    }
}
