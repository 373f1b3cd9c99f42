/*
 * Shows the current owner's type 2 rubric in the local rubrics.html page. setupWebView, run from
 * onCreateView, loads the page and reads the rubric's raw string from the database. When the page
 * finishes, it passes that string to the page's generateRubrics function.
 */
package screening.ui.details;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norrorex.bpo.R;
import com.product.views.LoadFrameLayout;

import common.provider.CallCenterDatabase;
import common.provider.ProviderContract;
import common.db.tables.ClientRubricsT;
import common.utils.Singleton;

import java.util.ArrayList;

import org.json.JSONObject;

public class RubricsFragment extends android.support.v4.app.Fragment {
    private Activity activity;
    private WebView webView;
    public LoadFrameLayout loadFrame;
    private String rubricData;

    public static final RubricsFragment newInstance() {
        RubricsFragment fragment = new RubricsFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // The activity must be set before setupWebView, which uses it for the database and
        // Singleton lookups.
        this.activity = this.getActivity();
        View rootView = inflater.inflate(R.layout.fragment_webview, container, false);

        setupWebView(rootView);

        return rootView;
    }

    /**
     * The value is quoted as a JavaScript string literal, null becomes "null", and each % becomes
     * \x25 so that percent-decoding of the javascript: URL leaves it intact.
     */
    private static String toJsString(String value) {
        return JSONObject.quote(String.valueOf(value)).replace("%", "\\x25");
    }

    public void setupWebView(View view) {
        try {
            this.loadFrame = (LoadFrameLayout) view.findViewById(R.id.loadFrameLayout);
            this.webView = (WebView) view.findViewById(R.id.webView);
            WebSettings settings = this.webView.getSettings();

            settings.setJavaScriptEnabled(true);
            settings.setDisplayZoomControls(true);
            settings.setUseWideViewPort(true);
            settings.setPluginState(WebSettings.PluginState.ON);
            settings.setAllowFileAccess(true);
            settings.setAllowContentAccess(true);
            settings.setAllowFileAccessFromFileURLs(true);
            settings.setAllowUniversalAccessFromFileURLs(true);
            settings.setDomStorageEnabled(true);


            this.webView.setWebViewClient(new WebViewClient());
            this.webView.loadUrl("file:///android_asset/www/rubrics.html");

            // Only the first matching row is used; if none exists, rubricData stays null and the
            // page receives the string "null".
            ArrayList<Object> data = CallCenterDatabase.getInstance(this.activity).queryUnordered(ProviderContract.ContentUris2.SCREENING_CLIENT_RUBRICS, "ownerId='" + Singleton.getInstance(this.activity).getOwnerId() + "' and type='2'", new ClientRubricsT());
            if (data.size() > 0) {
                ClientRubricsT clientRubricsT = (ClientRubricsT) data.get(0);
                this.rubricData = clientRubricsT.getRawString();
            }

            // The content view is shown straight away, without waiting for the page to finish
            // loading.
            this.loadFrame.showContentView();

            // This replaces the plain client set before loadUrl, and rubricData is read only when
            // the page finishes.
            this.webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    Log.v("MYTAGRATING", "" + RubricsFragment.this.rubricData);
                    view.loadUrl("javascript:generateRubrics(" + toJsString(RubricsFragment.this.rubricData) + ")");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
