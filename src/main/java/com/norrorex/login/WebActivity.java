/*
 * Shows a web page, given by url and title extras, in a WebView with a toolbar, a refresh menu and
 * a loading view that gives way to the page once it finishes. Pages call back into the app through
 * the JavaScript object named android. getOutputAndroid stores the raw message, reads a Status and
 * Mssg pair and toasts the message; for Status 1 it also closes the screen and calls
 * onFinishSuccess. A video tutorial button appears only when the title contains Sign Up, and both
 * setup and that button call the onVideoTutorialClick hook.
 */
package com.norrorex.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.norrorex.bpo.R;
import com.product.views.LoadFrameLayout;

import common.utils.MyUtilities;

import java.io.File;

import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class WebActivity extends android.support.v7.app.AppCompatActivity {

    private WebView webView;
    private Toolbar toolbar;
    private LoadFrameLayout loadFrameLayout;
    private String url;
    private Button videoTutorialButton;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        readExtras();
        setupWebView();
    }

    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            url = extras.getString("url");
            title = extras.getString("title");
            Log.v("MYTAG", url);
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void setupWebView() {
        try {
            // The hook fires once during setup, before any view is looked up, and again on every
            // tap of the tutorial button.
            onVideoTutorialClick();
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitle("" + title);

            setSupportActionBar(toolbar);
            android.support.v7.app.ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            webView = (WebView) findViewById(R.id.datalist_webView);

            videoTutorialButton = (Button) findViewById(R.id.video_tutorial);
            // The title extra is required here; without it the exception is caught and the rest of
            // the setup, including loading the page, does not run.
            if(title.contains("Sign Up")){
                videoTutorialButton.setVisibility(View.VISIBLE);
            }else{
                videoTutorialButton.setVisibility(View.GONE);
            }
            loadFrameLayout = (LoadFrameLayout) findViewById(R.id.loadFrameLayout);
            // The loading view stays up until onPageFinished swaps in the content.
            loadFrameLayout.showLoadingView();

            WebSettings webSettings = webView.getSettings();
            webSettings.setEnableSmoothTransition(true);

            webSettings.enableSmoothTransition();
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            // JavaScript and file and content access are on for the page itself, while file URLs
            // may not reach other files or other origins.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDisplayZoomControls(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setPluginState(WebSettings.PluginState.ON);
            webSettings.setAllowFileAccess(true);
            webSettings.setAllowContentAccess(true);
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webView.setWebChromeClient(new WebChromeClient());
            // Registered before loadUrl, so the page's scripts can reach the bridge as android
            // from the first load.
            webView.addJavascriptInterface(new WebJsInterface(getApplicationContext()), "android");

            webView.loadUrl(url);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    loadFrameLayout.showContentView();
                }
            });
            videoTutorialButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onVideoTutorialClick();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hook for subclasses, called on setup and on a tap of the video tutorial button
     */
    public void onVideoTutorialClick() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_refresh, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.menu_refresh) {
            // The refresh item reloads the current page; both branches still fall through to the
            // superclass.
            webView.reload();

        }
        return super.onOptionsItemSelected(item);
    }

    public class WebJsInterface
    {
        Context context;
        /**
         * Instantiate the interface and set the context
         */
        WebJsInterface(Context c) {
            context = c;
        }
        @JavascriptInterface
        public String getOutputAndroid(String cmd) {
            // Page JavaScript calls this on a WebView thread, not the main thread. Every message
            // is first written to recruitment.txt in the app's files directory.
            MyUtilities.writeStringToFile(context.getFilesDir() + File.separator + "recruitment.txt", cmd);
            Log.v("getObj::", "output received");
            try {
                JSONObject jsonObject = new JSONObject(cmd);
                // Messages without Status are only stored. When Status is present but Mssg is
                // missing, the exception is caught and no toast appears.
                if (jsonObject.has("Status")) {
                    final String status = jsonObject.getString("Status");
                    final String message = jsonObject.getString("Mssg");
                    // UI work is posted to the main thread because this method runs off it. For
                    // example, {"Status":"1","Mssg":"Saved"} toasts Saved, finishes the activity
                    // and calls onFinishSuccess, while any other status only toasts.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (status.equals("1")) {
                                MyUtilities.showToast(getApplicationContext(), message);
                                finish();
                                onFinishSuccess();

                                return;
                            }
                            MyUtilities.showToast(getApplicationContext(), message);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The page always receives an empty string back.
            return "";
        }
    }

    /**
     * Hook for subclasses, called after the page reported success
     */
    public void onFinishSuccess() {
    }
}
