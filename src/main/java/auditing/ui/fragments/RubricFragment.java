/*
 * Runs one audit: it plays a call recording, shows a rating form in a WebView, and saves the
 * auditor's answers to the local database. newInstance parses the audit from JSON and reads the
 * configuration. onViewCreated closes the activity when the audit has no path, then initViews sets
 * up the WebView and its JavaScript bridge, and loadAudio picks a local file under Downloads or
 * streams from the server. The page calls getOutputAndroid on the bridge, which hands the data to
 * saveRatingForm on the UI thread. Server replies reach onResponse by request code: 1 for a rubric
 * refresh from the menu, 5 for the stop-auditing log.
 */
package auditing.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import callcenter.ui.CallCenterGenericActivity;

import com.norrorex.bpo.R;
import com.norrorex.lanvotra.AppController;
import com.google.gson.Gson;
import com.product.model.ServiceResponse;

import common.callbacks.ResponseListener;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract;
import common.db.RecordStore;
import common.db.tables.AuditT;
import common.db.tables.CallCenterDayLogT;
import common.db.tables.ClientRubricsT;
import common.db.tables.ConfigurationsT;
import common.db.tables.FormSaveT;
import common.services.ApiUrls;
import common.services.JsonRequestBuilder;
import common.services.ServerDataSyncer;
import common.services.ServerRequestTask;
import common.utils.AudioView;
import common.utils.CustomUtils;
import common.utils.MyUtilities;
import common.utils.Singleton;
import common.utils.UTILSharedPreference;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

public class RubricFragment extends Fragment implements ResponseListener {

    private TextView stageText, agentNameText;
    private WebView webView;
    private Activity activity;
    private RelativeLayout playerContainer;
    private ProgressBar progressBar;
    private MediaPlayer mediaPlayer;
    private AudioView audioView;
    /**
     * Set when the views are built and saved as the audit start time on every form save.
     */
    private String auditStartTime;
    /**
     * Starts empty and is replaced in newInstance when JSON is given; both save paths change and
     * store this same object.
     */
    private AuditT audit = new AuditT();
    /**
     * Assigned only in newInstance when JSON is given; read by the stop-auditing request and by
     * onResponse code 5.
     */
    private ConfigurationsT configuration;
    /**
     * Holds the config string of the last rubric row read in loadRatingWebView and is sent as the
     * third argument of generateHtml.
     */
    private String configRaw = "";

    /**
     * When js is empty, audit stays a fresh AuditT and configuration stays null.
     */
    public static final RubricFragment newInstance(String js) {
        RubricFragment ratingFragment = new RubricFragment();
        if (MyUtilities.hasValue(js)) {
            ratingFragment.audit = new Gson().fromJson(js, AuditT.class);
            // The records sharing this bundle id are read only for logging; nothing else uses
            // temp.
            ArrayList<Object> temp = CallCenterDatabase
                    .getInstance(AppController.getInstance())
                    .getRecords(ProviderContract.ContentUris2.AUDIT, "bId=" + sqlLiteral(ratingFragment.audit.getbId()), new AuditT());
            Log.v("COUNT", js);
            for (int i = 0; i < temp.size(); i++) {
                AuditT audit = (AuditT) temp.get(i);
                Log.v("COUNT", new Gson().toJson(audit));
            }
            ratingFragment.configuration = RecordStore.getInstance(AppController.getInstance()).findConfiguration(null);
        }


        return ratingFragment;
    }

    /** A quoted JavaScript string literal; % as \x25 because javascript: URLs are percent-decoded. */
    private static String toJsString(String value) {
        // String.valueOf turns null into the text null before quoting; for example 50% becomes the
        // literal "50\x25", which survives the percent-decoding of the javascript: URL.
        return JSONObject.quote(String.valueOf(value)).replace("%", "\\x25");
    }

    private static String sqlLiteral(Object value) {
        // Every value placed in an SQL selection in this class passes through here; the value is
        // wrapped in single quotes and inner quotes are doubled, e.g. O'Neil becomes 'O''Neil'.
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ratingmainlayout, container, false);
        // Needed so that onCreateOptionsMenu is called and the rubric menu with refresh appears.
        setHasOptionsMenu(true);
        return rootView;
    }


    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        activity = getActivity();
            // finish only schedules the activity to close, so initViews and loadAudio still run
            // afterwards.
            if (!MyUtilities.hasValue(audit.getPath())) {
                activity.finish();
            }
        initViews(v);
        loadAudio();
    }

    /**
     * Prefers a downloaded copy of the recording and falls back to streaming when online. It is
     * also called from onResume when no player exists and after a rubric refresh.
     */
    public void loadAudio() {
        try {
            progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(50);
                    if (MyUtilities.hasValue(audit.getPath())) {
                        // Slashes in the path become underscores to form a flat file name; path
                        // a/b/c gives /BPOAudit/a_b_c.mp3 under the public Downloads folder.
                        String fName = "/BPOAudit/" + audit.getPath().replaceAll("/", "_") + ".mp3";
                        File mFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fName);
                        if (mFile.exists()) {
                            Log.v("File path", mFile.getAbsolutePath());
                            audioView = new AudioView(activity, mFile.getAbsolutePath());
                        } else {
                                // For streaming, the raw path, with its slashes kept, is appended
                                // to callAudioBaseUrl.
                                if (MyUtilities.isOnline(activity)) {
                                    Log.v("File path", ApiUrls.getInstance().callAudioBaseUrl + audit.getPath() + ".mp3");
                                    audioView = new AudioView(activity, ApiUrls.getInstance().callAudioBaseUrl + audit.getPath() + ".mp3");
                                } else {
                                    // With neither a local file nor a network, the recording
                                    // cannot be heard, so the activity is closed and no player is
                                    // attached.
                                    MyUtilities.showToast(activity, "Please check internet.");
                                    activity.finish();
                                    return;
                                }
                        }
                        // The old player view is removed first, so a reload after a refresh does
                        // not stack two players.
                        playerContainer.removeAllViews();
                        playerContainer.addView(audioView.getAudioView());
                        // Kept so that releasePlayer can pause playback and read the position.
                        mediaPlayer = audioView.getPlayer();
                        progressBar.setVisibility(View.GONE);
                        View tv = audioView.getAudioView().findViewById(R.id.uiChat_time);
                        tv.setVisibility(View.GONE);
                    } else {
                        MyUtilities.showToast(activity, "File not found from server.");
                        activity.finish();
                    }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onPause() {
        // The player is released before super.onPause; onResume then builds a new one because
        // audioView is null.
        releasePlayer();
        super.onPause();
    }

    // stores the playback position and stops the player
    private void releasePlayer() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        if (audioView != null) {
            // The audit id and the position, in milliseconds as a string, are stored under keys
            // ending in _player_quiz.
            UTILSharedPreference.setPreference("lastPlayedFile_player_quiz", audit.getAid());
            UTILSharedPreference.setPreference("lastPlayedSeekPosition_player_quiz", mediaPlayer.getCurrentPosition() + "");
            audioView.stop();
            // Setting both fields to null is what lets onResume tell that a new player is needed.
            audioView = null;
            mediaPlayer = null;
        }
    }

    private void initViews(View v) {
        progressBar = (ProgressBar) v.findViewById(R.id.progressbar);
        playerContainer = (RelativeLayout) v.findViewById(R.id.player);
        // Taken when the views are built, so the audit start time is when this screen opened, not
        // when playback began.
        auditStartTime = CustomUtils.getCurrentDateAndTime();
        agentNameText = (TextView) v.findViewById(R.id.txt_agent_name);
        stageText = (TextView) v.findViewById(R.id.txt_stage);
        webView = (WebView) v.findViewById(R.id.webView);
        // Cache, history and the WebView databases are cleared so the rating page loads fresh from
        // assets each time.
        webView.clearCache(true);
        activity.deleteDatabase("webview.db");
        activity.deleteDatabase("webviewCache.db");
        webView.clearHistory();
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setDisplayZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(true);
        // This plain client is replaced in loadRatingWebView by one that injects the data when the
        // page finishes loading.
        webView.setWebViewClient(new WebViewClient());
        // Add javascript interface
        webView.addJavascriptInterface(new RatingJsInterface(activity), "android");
        loadRatingWebView();
    }

    /**
     * Builds the call-info object passed as the second argument of generateHtml, keyed callId,
     * userId, mDate, scriptId, file_date and ownerId; mDate is the time the object is built.
     */
    public String buildCallInfoJson(Singleton singleton) {
        JSONStringer stringer;
        try {
            stringer = new JSONStringer().object()
                    .key("callId").value(audit.getAid())
                    .key("userId").value(singleton.getUserId())
                    .key("mDate").value(CustomUtils.getCurrentDateAndTime())
                    .key("scriptId").value(audit.getpId())
                    .key("file_date").value(audit.getFile_date())
                    .key("ownerId").value(singleton.getOwnerId())
                    .endObject();
        } catch (Exception e) {
            e.printStackTrace();
            stringer = null;
        }
        return stringer.toString();

    }


    @Override
    public void onResponse(ServiceResponse response, int requestCode) {
        try {
            if (response.isSuccess()) {
                switch (requestCode) {
                    // Code 1 is the menu's rubric refresh: the player is dropped, and both the
                    // form and the audio are reloaded so the new rubrics show.
                    case 1:
                        releasePlayer();
                        loadRatingWebView();
                        loadAudio();
                        break;
                    // Code 5 is the stop-auditing log sent by saveRatingForm; on success the login
                    // status is set to 0 and saved against this user before the activity closes.
                    case 5:
                        configuration.setAuditLoginStatus(0);
                        CallCenterDatabase.getInstance(activity).insertOrUpdate(ProviderContract.ContentUris2.CONFIGURATIONS, configuration, false, "userId=" + sqlLiteral(configuration.getUserId()));
                        activity.finish();
                        break;
                }
            } else {
                switch (requestCode) {
                    case 1:
                        // After a failed refresh, the form is reloaded from the rubrics already
                        // stored.
                        loadRatingWebView();
                        MyUtilities.showToast(activity, response.getMessage());
                        break;
                    case 5:
                        MyUtilities.showToast(activity, response.getMessage());
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // action "2": save and go on with the bundle; action "1": save and stop auditing
    private void saveRatingForm(final String data, final String remarks, final String rating, final String action, final String ref_to_fetch_next_file) {
        // Called from the JavaScript bridge, which runs on a WebView background thread, so all
        // database and UI work is posted with runOnUiThread. remarks must be valid JSON; otherwise
        // JSONObject throws before anything is posted and nothing is saved.
        try {
            Log.i("MYTAGMISACTION", data + "-" + remarks + "-" + rating + "-" + action);
            final JSONObject remarksObject = new JSONObject(remarks);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Save and continue: the audit row and the form row are written, then the
                    // count of unrated audits left decides which screen comes next.
                    if (action.equals("2")) {
                        MyUtilities.showToast(activity, "Form saved successfully.");
                        FormSaveT formSaveT = new FormSaveT();
                        formSaveT.setIsSync(0);
                        formSaveT.setData(data);
                        formSaveT.setAgentReportId(audit.getAid());
                        formSaveT.setbId(audit.getbId());
                        audit.setIs_Rated("Y");
                        audit.setaStart(auditStartTime);
                        audit.setaEnd(CustomUtils.getCurrentDateAndTime());
                        audit.setRating(rating);
                        // In this path the remarks are stored as re-serialized JSON, while action
                        // 1 stores the raw string.
                        audit.setRemarks(remarksObject.toString());
                        audit.setfRemarks(ref_to_fetch_next_file);
                        audit.setTime(CustomUtils.getCurrentDateAndTime());
                        Log.v("MYTAG", "========" + auditStartTime + "---");
                        CallCenterDatabase
                                .getInstance(getContext())
                                .insertOrUpdate(ProviderContract.ContentUris2.AUDIT, audit, false, "aid=" + sqlLiteral(audit.getAid()));
                        // When the update by AgentReportId reports no rows, the call is repeated
                        // with the flag set to true and no selection, so a form is written even
                        // when none exists yet for this audit id.
                        int result = CallCenterDatabase.getInstance(getContext()).insertOrUpdate(ProviderContract.ContentUris2.RATING_SAVE_PLACEHOLDER, formSaveT, false, "AgentReportId=" + sqlLiteral(audit.getAid()));
                        if (result <= 0) {
                            CallCenterDatabase.getInstance(getContext()).insertOrUpdate(ProviderContract.ContentUris2.RATING_SAVE_PLACEHOLDER, formSaveT, true, null);
                        }
                        // Counts audits in the same bundle that are not yet rated; the current
                        // audit was just marked Y, so it is not counted.
                        int count_audit = CallCenterDatabase
                                .getInstance(activity)
                                .getCount(ProviderContract.ContentUris2.AUDIT,
                                        "bId=" + sqlLiteral(audit.getbId())
                                                + " and is_Rated!='Y'");
                        Log.v("MYTAG_BID_COUNT", count_audit + "-----------");
                        // Zero left means the bundle is finished, so CallCenterGenericActivity
                        // opens with fragment type 9 and the bundle id; otherwise the next audit
                        // file is fetched. In both cases this activity closes.
                        if (count_audit == 0) {
                            Intent intent = new Intent(activity, CallCenterGenericActivity.class);
                            intent.putExtra("frgmtType", 9);
                            intent.putExtra("object", audit.getbId());
                            activity.startActivity(intent);
                        } else {
                            CustomUtils.fetchNextAuditFile(activity, 2);
                        }
                        activity.finish();
                    } else if (action.equals("1")) {
                        MyUtilities.showToast(activity, "Form saved successfully.");
                        FormSaveT formSaveT = new FormSaveT();
                        formSaveT.setIsSync(0);
                        formSaveT.setData(data);
                        audit.setfRemarks(ref_to_fetch_next_file);
                        formSaveT.setAgentReportId(audit.getAid());
                        audit.setIs_Rated("Y");
                        audit.setaStart(auditStartTime);
                        audit.setaEnd(CustomUtils.getCurrentDateAndTime());
                        audit.setRating(rating);
                        audit.setRemarks(remarks);
                        audit.setTime(CustomUtils.getCurrentDateAndTime());
                        CallCenterDatabase
                                .getInstance(getContext())
                                .insertOrUpdate(ProviderContract.ContentUris2.AUDIT, audit, false, "aid=" + sqlLiteral(audit.getAid()));
                        int result = CallCenterDatabase.getInstance(getContext()).insertOrUpdate(ProviderContract.ContentUris2.RATING_SAVE_PLACEHOLDER, formSaveT, false, "AgentReportId=" + sqlLiteral(audit.getAid()));
                        if (result <= 0) {
                            CallCenterDatabase.getInstance(getContext()).insertOrUpdate(ProviderContract.ContentUris2.RATING_SAVE_PLACEHOLDER, formSaveT, true, null);
                        }
                        // When offline, the form is still saved locally, but the stop log is not
                        // sent and the activity stays open.
                        if (MyUtilities.isOnline(activity)) {
                            CallCenterDayLogT callCenterDayLogT = new CallCenterDayLogT();
                            callCenterDayLogT.setStatus(getResources().getString(R.string.stop_auditing));
                            callCenterDayLogT.setSubStatus("on Stop");
                            callCenterDayLogT.setTime(CustomUtils.getCurrentDateAndTime());
                            callCenterDayLogT.setIsSyn(0);
                            callCenterDayLogT.setType(19);
                            ServerRequestTask.newInstance().run(activity, ApiUrls.getInstance().auditLogoutStatusUrl, new JsonRequestBuilder(activity).
                                            buildDayLogJson(activity, configuration, 5, new Gson().toJson(callCenterDayLogT)), true,
                                    RubricFragment.this, new ServerDataSyncer(), 5);
                        } else {
                            MyUtilities.showToast(activity, "No Internet Connection.");
                        }

                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bridge object registered as android in initViews; its annotated method is the only entry
     * point from the page.
     */
    public class RatingJsInterface {
        Context context;

        RatingJsInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public String getOutputAndroid(String data, String remarks, String rating, String action, String ref_to_fetch_next_file) {
            try {
                Log.v("MYTAGGG", action + "--but ref--" + ref_to_fetch_next_file);
                saveRatingForm(data, remarks, rating, action, ref_to_fetch_next_file);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
    }

    /**
     * Loads the rating page and arranges for generateHtml to be called with the rubric list, the
     * call info and the config once the page has loaded; it also fills the header texts and the
     * colour that shows how many audits remain.
     */
    private void loadRatingWebView() {
        try {
            webView.loadUrl("file:///android_asset/www/rating.html");
            ArrayList<Object> temp = CallCenterDatabase
                    .getInstance(activity)
                    .getRecords(ProviderContract.ContentUris2.CLIENT_RUBRICS, "scriptId=" + sqlLiteral(audit.getpId()), new ClientRubricsT());
            // When no rubrics exist for this script id, the rows stored under scriptId 0 are used
            // as the fallback set.
            if (temp.size() == 0) {
                temp = CallCenterDatabase
                        .getInstance(activity)
                        .getRecords(ProviderContract.ContentUris2.CLIENT_RUBRICS, "scriptId='0'", new ClientRubricsT());
            }
            final JSONArray ratingArray = new JSONArray();
            if (temp.size() > 0) {
                for (int i = 0, len = temp.size(); i < len; i++) {
                    ClientRubricsT rubricsT = (ClientRubricsT) temp.get(i);
                    // Each row's raw string must be a JSON object; a bad row throws and skips the
                    // rest of this method, including the header texts.
                    JSONObject obj = new JSONObject(rubricsT.getRawString());
                    ratingArray.put(obj);
                    // Overwritten on every row, so the config of the last row is the one sent.
                    configRaw = rubricsT.getConfigRaw();
                }
            }
            // loadUrl is asynchronous, so the client set here still receives onPageFinished for
            // the rating page; every argument is passed as a quoted JS string, so the page
            // receives JSON text.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    view.loadUrl("javascript:generateHtml(" + toJsString(String.valueOf(ratingArray)) + "," + toJsString(buildCallInfoJson(Singleton.getInstance(activity))) + "," + toJsString(configRaw) + ")");
                }
            });
            StringBuffer sb = new StringBuffer();
            if (MyUtilities.hasValue(audit.getDisp())) {
                sb.append("Disposition: " + audit.getDisp());
                sb.append("\n");
            }
            // The call-back time takes priority over the creation time; with both set, the header
            // shows only Call back.
            if (MyUtilities.hasValue(audit.getCbTime())) {
                sb.append("Call back: " + audit.getCbTime());
            } else {
                sb.append("Created On: " + audit.getTime());
            }
            stageText.setText(sb);
            // The buffer is reused for the agent line: the customer number, then a dash and the
            // user name when present.
            sb.setLength(0);
            sb.append(audit.getCustNo());
            if (MyUtilities.hasValue(audit.getUserName())) {
                sb.append("-" + audit.getUserName());
            }
            agentNameText.setText(sb);
            //count bid
            int count_audit = CallCenterDatabase
                    .getInstance(activity)
                    .getCount(ProviderContract.ContentUris2.AUDIT,
                            "bId=" + sqlLiteral(audit.getbId())
                                    + " and is_Rated!='Y'");
            Log.v("COUNT", count_audit + "--");
            // Red marks the last unrated audit in the bundle; any other count, including zero,
            // shows green.
            if (count_audit == 1) {
                agentNameText.setBackgroundColor(Color.RED);
            } else {
                agentNameText.setBackgroundColor(Color.GREEN);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the reload when loadAudio already built a player or when the activity is closing,
        // for example after a missing path.
        if (audioView == null && !activity.isFinishing()) {
            loadAudio();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_rubric, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            int id = item.getItemId();
            switch (id) {
                // Home releases the player first, so the position is stored before the activity
                // closes.
                case android.R.id.home:
                    releasePlayer();
                    activity.finish();
                    break;
                case R.id.menu_refresh:
                    if (MyUtilities.isOnline(activity)) {
                        // Refresh fetches rubrics for this audit's script id; the reply is handled
                        // by case 1 of onResponse.
                        ServerRequestTask.newInstance().run(getActivity(), ApiUrls.getInstance().clientRubricsUrl, new JsonRequestBuilder(activity).
                                        buildScriptIdJson(activity, audit.getpId()), true,
                                this, new ServerDataSyncer(), 1);
                    } else {
                        MyUtilities.showToastNoInternet(activity);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The superclass result is returned even for items handled above.
        return super.onOptionsItemSelected(item);
    }

}
