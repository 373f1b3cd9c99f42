/*
 * Shows a full-screen WebView that loads a page on the host returned by ServerUrls.host, passing
 * the signed-in user's id, owner id and a role-dependent fid in the query string. onCreateView
 * stores the host activity, onViewCreated finds the WebView, and configureWebView then applies the
 * settings and starts the load. The only list behaviour it uses from RecyclerFragment is switching
 * loadFrameLayout to content.
 */
package callcenter.agent.ui.practice;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import callcenter.ui.CallCenterGenericActivity;

import com.norrorex.bpo.R;
import com.product.fragments.RecyclerFragment;

import common.utils.Singleton;

public class WebViewFragment extends RecyclerFragment {
    private WebView webView;
    private CallCenterGenericActivity agentActivity;

    public static final WebViewFragment newInstance() {
        return new WebViewFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a CallCenterGenericActivity; it is the context for the Singleton lookup
        // in configureWebView.
        agentActivity = (CallCenterGenericActivity) getActivity();
        return inflater.inflate(R.layout.inflater_webview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            webView = (WebView) view.findViewById(R.id.webview);
            setupWebView();
            loadFrameLayout.showContent();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setupWebView() {
        try {
            configureWebView();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    public void configureWebView() {
        try {
            WebSettings settings = this.webView.getSettings();
            settings.setEnableSmoothTransition(true);
            settings.enableSmoothTransition();
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            // No cache is used, so the page is fetched from the network on every load.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            // JavaScript and DOM storage are turned on for the page; file URLs and content URIs
            // are made reachable.
            settings.setJavaScriptEnabled(true);
            settings.setDisplayZoomControls(true);
            settings.setUseWideViewPort(true);
            settings.setPluginState(WebSettings.PluginState.ON);
            settings.setAllowFileAccess(true);
            settings.setAllowContentAccess(true);
            settings.setAllowFileAccessFromFileURLs(true);
            settings.setAllowUniversalAccessFromFileURLs(true);
            settings.setDomStorageEnabled(true);
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            // API 19 and above draw the WebView on a hardware layer; older versions use a software
            // layer.
            if (Build.VERSION.SDK_INT >= 19)
                this.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            else {
                this.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            Singleton singleton = Singleton.getInstance(agentActivity);
            // Role "11" (any letter case) gives fid "207", and every other role gives "190". A
            // null role throws and is caught, so nothing loads.
            String fid = singleton.getUserRole().equalsIgnoreCase("11") ? "207" : "190";
            // Values are joined without URL encoding. For example, userId 42, ownerId 7 and role
            // "5" end the URL with index.html?userId=42&ownerId=7&fid=190&viewMode=1.
            String url = common.services.ServerUrls.host("https://login.portal.example/") + "assets/rthg/ccv1/index.html?userId="
                    + singleton.getUserId() + "&ownerId=" + singleton.getOwnerId() + "&fid="
                    + fid + "&viewMode=1";

            this.webView.loadUrl(url);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
