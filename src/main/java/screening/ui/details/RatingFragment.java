/*
 * Lets a user rate the one unrated L1 or L2 follow-up of the current lead by playing its audio
 * beside a local rating page in a WebView. setupWebView loads rating.html and calls loadFollowup.
 * When that follow-up has an owner id, it reads the type 1 rubric so that generateHtml receives
 * the rubric and a call JSON once the page finishes. The page returns its result through the
 * "android" bridge, and saveForm marks the follow-up rated, stores the form, starts the sync
 * service and reloads. onStart reloads the follow-up, while onPause and onStop stop and release
 * the player.
 */
package screening.ui.details;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrorex.bpo.R;
import com.product.model.ServiceResponse;
import com.product.views.LoadFrameLayout;

import common.audio.AudioPlayerView;
import common.callbacks.ResponseListener;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract;
import common.db.tables.ClientRubricsT;
import common.db.tables.FormSaveT;
import common.db.tables.LeadFollowupT;
import common.services.ApiUrls;
import common.services.JsonRequestBuilder;
import common.services.ServerDataSyncer;
import common.services.ServerRequestTask;
import common.services.UCService;
import common.utils.DateUtils;
import common.utils.MyUtilities;
import common.utils.Singleton;

import java.util.ArrayList;

import org.json.JSONObject;
import org.json.JSONStringer;

import screening.ui.ScreeningDetailsActivity;

public class RatingFragment extends android.support.v4.app.Fragment implements ResponseListener {
    private AudioPlayerView audioPlayer;
    /**
     * Null when zero or several candidates exist; buildCallJson and saveForm both require it to be
     * set.
     */
    private LeadFollowupT followup;
    private ScreeningDetailsActivity activity;
    public LoadFrameLayout loadFrame;
    private WebView webView;
    private TextView stageLabel;
    private String rubricData;
    private RelativeLayout container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ratingmainlayout, container, false);

        activity = (ScreeningDetailsActivity) this.getActivity();
        // Enables the options menu that carries the refresh item.
        this.setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setupWebView(view);
    }

    /**
     * Selects follow-ups of the current lead with dType L1 or L2 and isRated 'N'. Exactly one
     * match is shown; with two matches, for example, followup becomes null and the empty view
     * appears.
     */
    public void loadFollowup() {
        try {
            ArrayList<Object> followupData = CallCenterDatabase.getInstance(this.activity).query(
                    ProviderContract.ContentUris2.SCREENING_LEAD_FOLLOWUPS, "leadId='" + this.activity.lead.getLeadId() + "' and dType IN('L1','L2') and isRated='N'", new LeadFollowupT(), null);
            int count = followupData.size();

            // Only a single unrated followup is shown
            if (count == 1) {
                this.followup = (LeadFollowupT) followupData.get(0);
                // A follow-up with dType L1 shows "L1 Stage".
                stageLabel.setText(this.followup.getdType() + " Stage");

                // A new player is built on every load, and the container is emptied first so only
                // this player is shown.
                audioPlayer = new AudioPlayerView(activity, this.followup.getFileBody(), 1);

                container.removeAllViews();
                container.addView(audioPlayer.getRootView());
            } else {
                this.followup = null;
            }

            if (this.followup == null) {
                stageLabel.setText("");
                loadFrame.showEmptyView();
            } else {
                loadFrame.showContentView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        loadFollowup();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (audioPlayer != null) {
            audioPlayer.stopPlayback();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStart loads the follow-up again, with a new player.
        if (audioPlayer != null) {
            audioPlayer.releasePlayer();
        }
    }

    /**
     * Binds the views, configures the WebView and bridge, loads the page, and sets up the rubric
     * injection for the current follow-up.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView(View view) {
        try {
            this.container = (RelativeLayout) view.findViewById(R.id.player);
            this.stageLabel = (TextView) view.findViewById(R.id.txt_stage);
            this.loadFrame = (LoadFrameLayout) view.findViewById(R.id.loadFrameLayout);
            this.webView = (WebView) view.findViewById(R.id.webView);
            WebSettings settings = this.webView.getSettings();

            // JavaScript must be on for the generateHtml call and the bridge; the file-access
            // flags let the asset page load other file and content URLs.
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
            this.webView.clearHistory();
            // Methods of RatingJsBridge marked @JavascriptInterface become callable from the page
            // as window.android.
            this.webView.addJavascriptInterface(new RatingJsBridge(this.activity), "android");
            this.webView.loadUrl("file:///android_asset/www/rating.html");

            // This must run before the rubric lookup because it sets followup; onStart runs it
            // again later.
            loadFollowup();

            ArrayList<Object> rubrics;

            // Without a follow-up or owner id, the plain client stays in place and generateHtml is
            // never called.
            if (this.followup != null && MyUtilities.hasValue(this.followup.getOwnerId())) {
                rubrics = CallCenterDatabase.getInstance(this.activity).queryUnordered(ProviderContract.ContentUris2.SCREENING_CLIENT_RUBRICS, "ownerId='" + this.followup.getOwnerId() + "' and type=1", new ClientRubricsT());

                if (rubrics.size() > 0) {
                    this.rubricData = ((ClientRubricsT) rubrics.get(0)).getRawString();
                }

                // This replaces the plain client set before loadUrl. The call JSON is built only
                // when the page finishes, so its mDate is that moment.
                this.webView.setWebViewClient(new WebViewClient() {

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        view.loadUrl("javascript:generateHtml(" + toJsString(RatingFragment.this.rubricData) + "," + toJsString(RatingFragment.this.buildCallJson(Singleton.getInstance(RatingFragment.this.activity))) + ")");
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * JSONObject.quote produces a quoted, escaped JavaScript string literal, and String.valueOf
     * turns null into the text "null". Each % becomes \x25 because a javascript: URL is
     * percent-decoded before running, so "50%" arrives in JavaScript as "50%".
     */
    private static String toJsString(String value) {
        return JSONObject.quote(String.valueOf(value)).replace("%", "\\x25");
    }

    public class RatingJsBridge {
        Context context;

        RatingJsBridge(Context c) {
            context = c;
        }

        @JavascriptInterface
        public String getOutputAndroid(String json, String leadId, String createdBy, String gradedBy) {
            try {
                Log.v("MYTAGG", json + "--" + createdBy);
                saveForm(json, leadId, createdBy, gradedBy);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
    }

    /**
     * Produces an object such as {"callId": followupId, "userId", "mDate": now, "scriptId": "",
     * "file_date": the follow-up's mDate, "ownerId"} using the singleton's user and owner.
     */
    public String buildCallJson(Singleton singleton) {
        JSONStringer jsonStringer = null;
        try {
            jsonStringer = new JSONStringer().object()
                    .key("callId").value(followup.getFollowupId())
                    .key("userId").value(singleton.getUserId())
                    .key("mDate").value(DateUtils.getInstance(activity).getCurrentDateByFormat("yyyy-MM-dd' 'HH:mm:ss"))
                    .key("scriptId").value("")
                    .key("file_date").value(followup.getmDate())
                    .key("ownerId").value(singleton.getOwnerId())
                    .endObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStringer.toString();
    }

    /**
     * Marking the follow-up rated comes first, so the reload at the end no longer selects it and
     * shows the empty view unless another unrated row remains.
     */
    private void saveForm(String output, String leadId, String createdBy, String gradedBy) {
        try {
            followup.setIsRated("Y");
            CallCenterDatabase.getInstance(activity).save(ProviderContract.ContentUris2.SCREENING_LEAD_FOLLOWUPS, followup, false, "followupId='" + followup.getFollowupId() + "'");

            FormSaveT formSaveT = new FormSaveT();
            formSaveT.setIsSync(0);
            formSaveT.setData(output);
            // The stored form is linked to the follow-up through its followupId and starts with
            // isSync 0.
            formSaveT.setAgentReportId(followup.getFollowupId());

            CallCenterDatabase.getInstance(activity).save(ProviderContract.ContentUris2.SCREENING_RATING_SAVE, formSaveT, true, null);

            UCService.startUcWork(activity);

            // The toast and loadFollowup touch views, so they are posted to the UI thread from the
            // bridge thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MyUtilities.showToast(activity, "Form saved successfully.");
                    loadFollowup();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_refresh) {

            // When offline, only a toast is shown and no request is sent.
            if (MyUtilities.isOnline(activity)) {
                // Sends two requests, for rating leads and rating rubrics, with code 2 and this
                // fragment as listener. Data is handled by ServerDataSyncer and onResponse here
                // takes no action, so new rows appear on the next loadFollowup.
                ServerRequestTask.newInstance().runWithoutProgress(activity,
                        ApiUrls.getInstance().ratingLeadsUrl, new JsonRequestBuilder(activity).buildScriptRequestJson(activity, Singleton.getInstance(activity), ""), true, this, new ServerDataSyncer(),
                        2);

                ServerRequestTask.newInstance().runWithoutProgress(activity,
                        ApiUrls.getInstance().ratingRubricsUrl, new JsonRequestBuilder(activity).buildScriptRequestJson(activity, Singleton.getInstance(activity), ""), true, this, new ServerDataSyncer(),
                        2);
            } else {
                MyUtilities.showToast(activity, "Please check internet.");
            }
        }

        // Returns true for every item, including ones other than refresh.
        return true;
    }

    @Override
    public void onResponse(ServiceResponse response, int requestCode) {

    }
}
