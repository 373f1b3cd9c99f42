package callcenter.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norrorex.bpo.R;

import common.services.ServerUrls;
import common.utils.Singleton;

/**
 * The "History" tab of HelpActivity: the agent's support tickets, shown from the support page
 * (the same address as the dashboard's Support menu).
 */
public class HelpWebFragment extends Fragment {

    private WebView webView;

    public static final HelpWebFragment newInstance() {
        return new HelpWebFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.inflater_webview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = (WebView) view.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        initWebView();
    }

    /**
     * Loads the page again; does nothing before the view exists.
     */
    public void initWebView() {
        if (webView == null) {
            return;
        }
        Singleton singleton = Singleton.getInstance(getActivity());
        webView.loadUrl(ServerUrls.supportUrl + singleton.getOwnerId() + "&userId=" + singleton.getUserId()
                + "&os=1&pkg=" + getActivity().getPackageName());
    }
}
