/*
 * Drives the call-agent home screen. It shows the agent's name and call mode, the day's call
 * counts, the contact to call next and a grid of feature tiles, and it lets the agent start or
 * stop calling. Every server request started here goes through ServerRequestTask with this
 * activity as the ResponseListener, and onResponse dispatches on the integer request code to
 * update the stored ConfigurationsT, the day-log and tracker rows, and the screen. Local
 * broadcasts registered in initUI react to pushes, network changes, prime and manual-dial mode
 * changes, conference ends and server login or logout events, and several of them end by dialling
 * the next number. The shared agentConfig field is reloaded from RecordStore at startup, in
 * onStart, in onResume and after a config sync, and most methods branch on its login status and
 * call direction.
 */
package callcenter.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import callcenter.ui.adapters.DashboardAdapter;

import jalvilia.chatcenterui.ChatCustomerSupportThreadActivity;
import jalvilia.roomdb.ChatMessengerService;
import jalvilia.roomdb.vm.ChatLiveMssgVM;
import jalvilia.roomdb.vm.ChatNVM;

import com.norrorex.bpo.R;
import com.norrorex.login.AboutActivity;
import com.norrorex.login.WebActivity;
import com.norrorex.lanvotra.AppController;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import common.callbacks.ResponseListener;
import common.callbacks.TextListener;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract;
import common.db.RecordStore;
import common.db.tables.CallCenterDayLogT;
import common.db.tables.CallCenterTrackerLogT;
import common.db.tables.CallsReportT;
import common.db.tables.ConfigurationsT;
import common.db.tables.ContactsT;
import common.model.Items;
import common.selfupdater.AppUpdateApi;
import common.selfupdater.AppUpdateChecker;
import common.services.ApiUrls;
import common.services.JsonRequestBuilder;
import common.services.ServerDataSyncer;
import common.services.ServerRequestTask;
import common.services.ServerUrls;
import common.services.SyncManager;
import common.services.SyncTask;
import common.services.UCService;
import common.utils.AlaramUtils;
import common.utils.CustomUtils;
import common.utils.DeviceUtils;
import common.utils.MediaPaths;
import common.utils.MyUtilities;
import common.utils.NotificationUtils;
import common.utils.SingleCallInfo;
import common.utils.Singleton;
import common.utils.UTILSharedPreference;

import jalvilia.uistats.ReportTypes;
import jalvilia.uistats.UIStatsTracker;

import com.product.model.ServiceResponse;

import lanvotra.logout.LogoutTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Home activity that also acts as its own ResponseListener: each request is tagged with a code (1
 * start calling, 4 logout, 5 stop calling, 6 numbers downloaded, 8 call counts, 9 configuration
 * sync, 10 refresh, 11 app-update control), and onResponse uses that code to decide what to
 * persist and redraw.
 */
public class CallCenterDashboardActivity extends BaseToolbarActivity implements ResponseListener {
    private TextView messageText;
    private ImageView dialImage;
    private TextView supportCountText;
    private TextView chatCountText;
    /**
     * Row showing the contact to call next; refreshCurrentCall makes it visible only when a
     * contact with a mobile number is found.
     */
    public RelativeLayout currentCallLayout;
    /**
     * Contact resolved by refreshCurrentCall, or null when none qualifies; the row's click handler
     * reads this field when tapped, not when the handler was set.
     */
    public ContactsT currentContact;
    private Button callingButton;
    private LinearLayout chatLayout;
    private LinearLayout supportLayout;
    private TextView helpText;
    private TextView anydeskText;
    private UIStatsTracker uiStatsTracker;
    private ChatNVM chatViewModel;
    private ChatLiveMssgVM liveMessageViewModel;
    private Activity hostActivity;
    /**
     * Adapter bound to dashboardItems; reloadDashboardItems refills that same list in place and
     * then notifies this adapter.
     */
    public DashboardAdapter dashboardAdapter;
    /**
     * Backing list shared with dashboardAdapter, so it is cleared and refilled rather than
     * replaced.
     */
    private ArrayList<Items> dashboardItems;
    private GridLayoutManager gridLayoutManager;
    private RecyclerView recyclerView;
    private TabLayout tabLayout;
    private TextView userNameText;
    private TextView typeText;
    private TextView onlineText;
    private TextView offlineText;
    private TextView loginText;
    private Singleton userSession;
    /**
     * Stored configuration for the agent; getLoginStatus() of 0 means not calling and 1 means
     * calling, and getCallDirection() feeds the mode label and the prime-mode check.
     */
    private ConfigurationsT agentConfig;
    private Dialog confirmDialog;
    private Dialog networkDialog;
    /**
     * Kept as a field so showLoginFailedDialog can skip building a second copy while one is still
     * on screen.
     */
    private Dialog loginFailedDialog;
    private Dialog conferenceDialog;
    /**
     * Length of the countdown shown after a conference ends: 30 * 1000 = 30000 ms, that is 30
     * seconds.
     */
    private long conferenceDurationMs = 30 * 1000;
    private CountDownTimer conferenceTimer;
    /**
     * Receives the reason picked in the stop-calling popup that case 5 of onResponse shows; it is
     * built in initUI.
     */
    private TextListener stopListener;
    /**
     * Label half of the last stop reason, filled by stopListener and defaulted by
     * showLoginFailedDialog when no reason has been picked yet.
     */
    private String statusText;
    private String statusType;
    /**
     * Read from the "sType" extra; the value "2" hides the about, update and support menu items.
     */
    private String sessionType;
    /**
     * Every receiver added through registerLocalReceiver, kept so onDestroy can unregister all of
     * them.
     */
    private final ArrayList<BroadcastReceiver> localReceivers = new ArrayList<BroadcastReceiver>();

    @Override
    public void onToolbarSetup() {
        toolbar.setTitle(R.string.app_name);
    }

    @Override
    public void setupLayout() {
        setContentView(R.layout.callcenter_home_layout);
    }

    /**
     * Builds the screen in a fixed order: stats tracker, hostActivity, intent extras, session and
     * config, then the views, listeners and background services. hostActivity, userSession and
     * agentConfig must be set before initUI, because the tile list, the unsynced counter and
     * updateCallButton read them. Any exception is printed and the rest of the setup is skipped.
     */
    @Override
    public void onContentReady() {
        super.onContentReady();
        try {
            Singleton singleton = Singleton.getFreshInstance(getApplicationContext());
            // Tracker for time spent on this screen; onResume starts it and onPause stops it.
            uiStatsTracker = new UIStatsTracker(this, singleton.getOwnerId(), singleton.getUserId(), ReportTypes.CALL_CENTER_HOME);
            // Many callbacks and helpers use hostActivity as their Context, so it is set before
            // any of them can run.
            hostActivity = this;
            retrieveIncomingIntent();
            userSession = Singleton.getInstance(hostActivity);
            // Passing null loads the stored configuration record without a filter; the result may
            // be null when nothing has been synced yet, which the calling button checks for.
            agentConfig = RecordStore.getInstance(hostActivity).findConfiguration(null);

            initUI();

            MyUtilities.createDirs(MediaPaths.Folders);
            // Wired after initUI because the click handlers refer to views that initUI looks up.
            setListeners();
            //---- Start UCService ----//
            UCService.start(hostActivity);
            //----Schedule a job for number ack-----//
            CustomUtils.scheduleJobNumAck(hostActivity);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the optional "sType" string into sessionType; with no extras it stays null, which
     * onCreateOptionsMenu treats like any value other than "2".
     */
    private void retrieveIncomingIntent() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            try {
                sessionType = bundle.getString("sType");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up the views, fills the tile grid, creates the two chat view models, registers the
     * local broadcast receivers and the stop-reason listener, starts the chat service, then draws
     * the counts and the call button. The whole body sits in one try block, so a failure at any
     * step skips everything after it.
     */
    private void initUI() {
        try {
            tabLayout = findViewById(R.id.tabs);
            // The tab strip is part of the layout but is hidden on this screen.
            tabLayout.setVisibility(View.GONE);
            currentCallLayout = findViewById(R.id.uiRLCurrentCall);
            dialImage = findViewById(R.id.img_dial);
            messageText = findViewById(R.id.txt_msg);
            chatCountText = findViewById(R.id.txt_chat_count);
            supportCountText = findViewById(R.id.txt_support_count);
            chatLayout = findViewById(R.id.chat_layout);
            supportLayout = findViewById(R.id.support_layout);
            anydeskText = findViewById(R.id.txt_anydesk);
            helpText = findViewById(R.id.txt_help);

            userNameText = findViewById(R.id.txtUser);
            typeText = findViewById(R.id.txtType);
            loginText = findViewById(R.id.txt_login);
            onlineText = findViewById(R.id.txt_online);
            offlineText = findViewById(R.id.txt_offline);
            callingButton = findViewById(R.id.btn_calling);

            recyclerView = findViewById(R.id.recycle_listview);
            dashboardItems = new ArrayList<Items>();
            // getDashboardItems reads userSession, so this needs the session loaded by
            // onContentReady.
            dashboardItems.addAll(getDashboardItems());
            dashboardAdapter = new DashboardAdapter(this, dashboardItems);
            recyclerView.setAdapter(dashboardAdapter);
            recyclerView.setHasFixedSize(true);

            // The grid uses three columns, so the nine base tiles fill three full rows and an
            // auditor's tenth tile starts a fourth.
            int mNoOfColumns = 3;
            gridLayoutManager = new GridLayoutManager(this, mNoOfColumns);
            gridLayoutManager.scrollToPosition(0);
            recyclerView.setLayoutManager(gridLayoutManager);

            // ViewModelProviders ties both models to this activity, so they survive configuration
            // changes; observeCounts subscribes to them.
            chatViewModel = ViewModelProviders.of(this).get(ChatNVM.class);
            liveMessageViewModel = ViewModelProviders.of(this).get(ChatLiveMssgVM.class);
            DefaultItemAnimator animator = new DefaultItemAnimator();
            recyclerView.setItemAnimator(animator);

            // Prime-mode broadcast: the "type" extra carries the new mode and the label is redrawn
            // through resolveStatusText.
            IntentFilter iff = new IntentFilter("com.product.prime.nonprime.ui");
            registerLocalReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, final Intent intent) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Bundle b = intent.getExtras();
                            if (b != null) {
                                String event = b.getString("type");
                                typeText.setText(resolveStatusText(event));
                                // A match is a substring test: with call direction "2" an event of
                                // "2" matches. On a match the agent is told prime mode has ended,
                                // and the next number is dialled only if the phone is idle, so a
                                // call in progress is never interrupted.
                                if (event.contains(agentConfig.getCallDirection())) {
                                    MyUtilities.showToast(hostActivity, "Your prime mode completed.");
                                    TelephonyManager telephonyManager = (TelephonyManager) hostActivity.getSystemService(TELEPHONY_SERVICE);
                                    int callState = telephonyManager.getCallState();
                                    if (callState == TelephonyManager.CALL_STATE_IDLE) {
                                        CustomUtils.dialNextNumber(hostActivity, agentConfig);
                                    }
                                }
                            }
                        }
                    });
                }
            }, iff);

            // Network-change broadcast: reloads the session and re-runs refreshLoginState, which
            // shows or hides the no-internet dialog and redraws the counts.
            IntentFilter iffInternet = new IntentFilter("com.product.contactstracker.NetworkAvailable");
            registerLocalReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            userSession = Singleton.getInstance(hostActivity);
                            refreshLoginState();
                        }
                    });
                }
            }, iffInternet);

            // Conference-end broadcast: opens the 30-second countdown popup.
            IntentFilter iffS = new IntentFilter("com.product.conference.end");
            registerLocalReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showConferencePopup();
                        }
                    });
                }
            }, iffS);

            // Server login or logout event; reqType holds the request text, and
            // showLoginFailedDialog also parses it as JSON.
            IntentFilter iffP = new IntentFilter("com.product.loginlogout");
            registerLocalReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, final Intent intent) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Ignored unless isActivityForeground finds this class as the base of
                            // a running task.
                            if (!isActivityForeground(CallCenterDashboardActivity.class)) return;
                            Bundle bundle = intent.getExtras();
                            String reqType = bundle.getString("reqType");
                            // The dialog opens only when the event disagrees with the stored
                            // status: status 1 with a logout event, or status 0 with a login
                            // event. Status 1 with login and status 0 with logout match, so
                            // nothing happens.
                            if (agentConfig.getLoginStatus() == 1 && reqType.contains("login")) {
                                // already logged in
                            } else if (agentConfig.getLoginStatus() == 1 && reqType.contains("logout")) {
                                showLoginFailedDialog(CallCenterDashboardActivity.this, agentConfig, CallCenterDashboardActivity.this, reqType);
                            } else if (agentConfig.getLoginStatus() == 0 && reqType.contains("login")) {
                                showLoginFailedDialog(CallCenterDashboardActivity.this, agentConfig, CallCenterDashboardActivity.this, reqType);
                            }
                        }
                    });
                }
            }, iffP);

            // Manual-dial-off broadcast; stopListener sends it itself after toggling manual mode,
            // so the label and dialling update straight away.
            IntentFilter iffPD = new IntentFilter("com.product.manualdialoff");
            registerLocalReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            typeText.setText(resolveStatusText(agentConfig.getCallDirection()));
                            TelephonyManager telephonyManager = (TelephonyManager) hostActivity.getSystemService(TELEPHONY_SERVICE);
                            int callState = telephonyManager.getCallState();
                            // Dialling resumes only when the phone is idle, not while it is
                            // ringing or off hook.
                            if (callState == TelephonyManager.CALL_STATE_IDLE) {
                                CustomUtils.dialNextNumber(hostActivity, agentConfig);
                            }
                        }
                    });
                }
            }, iffPD);

            // Handles the choice from the stop-calling popup. The picked text has the form
            // "label;type": "Lunch;8" gives statusText "Lunch" and statusType "8". A type
            // containing "14" toggles manual dialling, and any other type records a stop-calling
            // day-log row.
            stopListener = new TextListener() {
                @Override
                public void onText(String selText) {
                    if (MyUtilities.hasValue(selText)) {
                        // The split needs at least one ';' in the text, because str[1] is read on
                        // the next lines.
                        String[] str = selText.split("\\;");
                        statusText = str[0];
                        statusType = str[1];

                        // This is a substring test, so "14" and values such as "114" both take the
                        // manual-dial branch.
                        if (statusType.contains("14")) {
                            Boolean manualCall = UTILSharedPreference.getBooleanPreference(hostActivity, "settings_manual_call");
                            // Flips the stored flag; a stored true becomes false and false becomes
                            // true.
                            UTILSharedPreference.setBooleanPreference(hostActivity, "settings_manual_call", manualCall ? false : true);
                            CallCenterDayLogT dayLogT = new CallCenterDayLogT();
                            dayLogT.setStatus(statusText);
                            dayLogT.setSubStatus(statusText);
                            dayLogT.setTime(CustomUtils.getCurrentDateAndTime());
                            dayLogT.setIsSyn(0);
                            // The row keeps the parsed type only when the label contains "Manual
                            // DialOn"; otherwise it is stored with type 15.
                            if (statusText.contains("Manual DialOn")) {
                                dayLogT.setType(Integer.parseInt(statusType));
                            } else {
                                dayLogT.setType(15);
                            }
                            // isSyn 0 marks the row as not yet sent; the save is keyed on the
                            // row's timestamp.
                            CallCenterDatabase.getInstance(hostActivity).save(ProviderContract.ContentUris2.DAY_LOG, dayLogT, true, "time='" + dayLogT.getTime() + "'");
                            // Reuses the manual-dial-off receiver registered above to redraw the
                            // mode label and resume dialling.
                            Intent intent = new Intent("com.product.manualdialoff");
                            LocalBroadcastManager.getInstance(hostActivity).sendBroadcast(intent);
                        } else {
                            // A non-manual stop reason is only recorded when online; offline, the
                            // choice is dropped and a toast is shown.
                            if (MyUtilities.isOnline(hostActivity)) {
                                CallCenterDayLogT dayLogT = new CallCenterDayLogT();
                                dayLogT.setStatus(getResources().getString(R.string.stop_calling));
                                dayLogT.setSubStatus(statusText);
                                dayLogT.setTime(CustomUtils.getCurrentDateAndTime());
                                dayLogT.setIsSyn(0);
                                dayLogT.setType(Integer.parseInt(statusType));
                                CallCenterDatabase.getInstance(hostActivity).save(ProviderContract.ContentUris2.DAY_LOG, dayLogT, true, "time='" + dayLogT.getTime() + "'");
                            } else {
                                MyUtilities.showToast(hostActivity, "No Internet Connection.");
                            }
                        }

                    }
                }
            };

            // Push broadcast: refreshes the next contact, the tiles and the call button, then may
            // dial.
            IntentFilter iffPush = new IntentFilter("com.product.pushreceived");
            registerLocalReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(final Context context, Intent intent) {
                    // Posted to the main looper so the views are touched on the UI thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                refreshCurrentCall();
                                reloadDashboardItems();
                                updateCallButton();

                                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);
                                int callState = telephonyManager.getCallState();
                                // Unlike the IDLE checks elsewhere, this only avoids an off-hook
                                // phone, so a ringing phone still leads to dialNextNumber.
                                if (TelephonyManager.CALL_STATE_OFFHOOK != callState) {
                                    //decide next number
                                    CustomUtils.dialNextNumber(context, agentConfig);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }, iffPush);

            //-------- Start Chat Message Service --------//
            Intent service = new Intent(this, ChatMessengerService.class);
            // Starts the chat messenger service, which runs alongside this screen.
            startService(service);

            // Subscribes the unread badges before the first draw of the name, mode and button.
            observeCounts();
            updateCallButton();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds the two count badges to LiveData owned by this activity. A count of zero or less hides
     * its badge, and a positive count is shown as plain text, for example 3 becomes "3". onResume
     * calls this again, which registers further observers on the same LiveData.
     */
    private void observeCounts() {
        chatViewModel.getChatCount().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer count) {
                if (count <= 0) {
                    chatCountText.setVisibility(View.GONE);
                } else {
                    chatCountText.setText(count + "");
                    chatCountText.setVisibility(View.VISIBLE);
                }
            }
        });
        // The support count is looked up for the current session user id.
        liveMessageViewModel.getUnreadCount(Singleton.getInstance(this).getUserId()).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer count) {
                if (count <= 0) {
                    supportCountText.setVisibility(View.GONE);
                } else {
                    supportCountText.setText(count + "");
                    supportCountText.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Walks the task list returned by ActivityManager.getRunningTasks and returns true when any
     * task's base activity has the given class name, ignoring case. Recent Android versions return
     * only the caller's own tasks here.
     */
    protected Boolean isActivityForeground(Class myClass) {
        ActivityManager manager = (ActivityManager) getBaseContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(Integer.MAX_VALUE);
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (myClass.getCanonicalName().equalsIgnoreCase(task.baseActivity.getClassName()))
                return true;
        }
        return false;
    }

    /**
     * Shows a modal dialog when a server login or logout event disagrees with the local status,
     * and offers two ways to resolve it. The "Stop" button ends calling, either by sending a
     * status request or by replaying the server's logout data to the listener as code 5. The
     * "Start" button begins calling, either by sending a login request or by replaying the
     * server's login data as code 1. reqType doubles as the event kind, through contains, and as
     * the JSON payload that is parsed.
     */
    public void showLoginFailedDialog(final Activity activity, final ConfigurationsT agentConfig, final ResponseListener listener, final String reqType) {
        try {
            // Returns early when a copy is already showing, so repeated events do not stack
            // dialogs.
            if (loginFailedDialog != null && loginFailedDialog.isShowing()) return;
            loginFailedDialog = new Dialog(activity);
            loginFailedDialog.setTitle("Alert...!");
            loginFailedDialog.setContentView(R.layout.mqtt_login_failed);
            loginFailedDialog.setCanceledOnTouchOutside(false);
            // The dialog cannot be dismissed by back or an outside tap; only its buttons close it.
            loginFailedDialog.setCancelable(false);
            TextView messageText = (TextView) loginFailedDialog.findViewById(R.id.uiTV_one);
            Button stopCalling = (Button) loginFailedDialog.findViewById(R.id.uiBTN_Submit);
            Button startCalling = (Button) loginFailedDialog.findViewById(R.id.uiBTN_Reset);


            // The uiBTN_Reset button (startCalling) is labelled "Stop" and the uiBTN_Submit button
            // (stopCalling) is labelled "Start"; the handlers below follow these labels.
            startCalling.setText("Stop");
            stopCalling.setText("Start");
            String loginStatus = "";
            // The message begins with the start-calling text for a login event and the
            // stop-calling text for anything else, followed by the shared fluctuation notice.
            if (reqType.contains("login")) {
                loginStatus = activity.getResources().getString(R.string.start_calling);
            } else {
                loginStatus = activity.getResources().getString(R.string.stop_calling);
            }
            String content = loginStatus + " " + activity.getResources().getString(R.string.title_mqtt_fluctuations);
            messageText.setText(content);
            startCalling.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This button closes the dialog before checking the network, so an offline tap
                    // loses the dialog as well.
                    loginFailedDialog.dismiss();
                    if (!MyUtilities.isOnline(activity)) {
                        MyUtilities.showToast(hostActivity, "No Internet Connection.");
                        return;
                    }
                    // For a login event, sends a stop status (status value 7) to the logout URL
                    // and handles the answer as code 5.
                    if (MyUtilities.hasValue(reqType) && reqType.contains("login")) {
                        ServerRequestTask.newInstance().run(activity, ApiUrls.getInstance().logoutStatusUrl,
                                new JsonRequestBuilder(getApplicationContext()).buildStatusJson(activity, agentConfig, 7, ""), true, listener, new ServerDataSyncer(), 5);
                    }
                    // For a logout event, the server's JSON is reused rather than sending a
                    // request: its serverHitTime is stored as SERVER_LOGIN_LOGOUT_TIME and a
                    // successful code 5 response is sent to the listener.
                    if (MyUtilities.hasValue(reqType) && reqType.contains("logout")) {
                        try {
                            JSONObject jsonObject = new JSONObject(reqType);
                            UTILSharedPreference.setPreference("SERVER_LOGIN_LOGOUT_TIME", jsonObject.getString("serverHitTime"));
                            // When no stop reason has been picked yet, status type "7" with the
                            // short-break label is used.
                            if (!MyUtilities.hasValue(statusType)) {
                                statusType = "7";
                                statusText = hostActivity.getResources().getString(R.string.title_short_break);
                            }
                            // A response with status "1" and the JSON wrapped in a one-element
                            // array looks like a server success to onResponse.
                            ServiceResponse serviceResponse = new ServiceResponse();
                            serviceResponse.setStatus("1");
                            JSONArray ja = new JSONArray().put(jsonObject);
                            serviceResponse.setData(new Gson().toJson(ja));
                            listener.onResponse(serviceResponse, 5);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
            stopCalling.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This button checks the network before dismissing, so offline the dialog
                    // stays open.
                    if (!MyUtilities.isOnline(activity)) {
                        MyUtilities.showToast(hostActivity, "No Internet Connection.");
                        return;
                    }
                    loginFailedDialog.dismiss();
                    // For a logout event, sends a fresh login request and handles the answer as
                    // code 1.
                    if (MyUtilities.hasValue(reqType) && reqType.contains("logout")) {
                        ServerRequestTask.newInstance().run(activity, ApiUrls.getInstance().loginStatusUrl,
                                new JsonRequestBuilder(getApplicationContext()).buildLoginJson(), true, listener, new ServerDataSyncer(), 1);
                    } else if (MyUtilities.hasValue(reqType) && reqType.contains("login")) {
                        // For a login event, the server's JSON is stored through
                        // SyncManager.storeLoginResponse and replayed as a successful code 1
                        // response, which runs the normal start-calling path.
                        try {
                            JSONObject jsonObject = new JSONObject(reqType);
                            SyncManager.storeLoginResponse(jsonObject);
                            ServiceResponse serviceResponse = new ServiceResponse();
                            serviceResponse.setStatus("1");
                            JSONArray ja = new JSONArray().put(jsonObject);
                            serviceResponse.setData(new Gson().toJson(ja));
                            listener.onResponse(serviceResponse, 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
            loginFailedDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the mode label in priority order: prime time on, then manual dial on, then the first
     * of "1", "2" or "3" found in the input. Input "3" gives "Inbound and Outbound Agent", input
     * "12" gives "Inbound Agent" because "1" is checked first, and input matching none of them is
     * returned unchanged.
     */
    public String resolveStatusText(String defaultCall) {
        Boolean primeEnabled = UTILSharedPreference.getBooleanPreference(hostActivity, "PRIME_TIME_ON_OFF");
        // Both preference flags outrank the call direction, so while prime time is on the label is
        // "Prime Time ON" whatever direction is passed.
        if (primeEnabled) {
            defaultCall = "Prime Time ON";
        } else if (UTILSharedPreference.getBooleanPreference(hostActivity, "settings_manual_call")) {
            defaultCall = "Manual Dial ON";
        } else if (defaultCall.contains("1")) {
            defaultCall = "Inbound Agent";
        } else if (defaultCall.contains("2")) {
            defaultCall = "Outbound Agent";
        } else if (defaultCall.contains("3")) {
            defaultCall = "Inbound and Outbound Agent";
        }
        return defaultCall;
    }

    /**
     * Finds the contact to show in the current-call row. It prefers the contact held by
     * SingleCallInfo and otherwise falls back to the buffered dialler queue. It then shows the
     * number, plus "/alt" when an alternate exists, or hides the row.
     */
    public void refreshCurrentCall() {
        Object obj = SingleCallInfo.getInstance().getTrackerLog();
        // When the tracker holds a contact, the buffered queue is not consulted, even if that
        // contact is then discarded below.
        if (obj != null && obj instanceof ContactsT) {
            currentContact = (ContactsT) obj;
            // A contact whose number is non-empty but not exactly 10 characters is dropped:
            // "98765" clears currentContact, while a 10-digit number keeps it.
            if (MyUtilities.hasValue(currentContact.getMobileNumber()) && currentContact.getMobileNumber().length() != 10)
                currentContact = null;
        } else {
            // The queue is sorted by callPriority and then timeStamp, both descending, so the
            // first row is the highest-priority, most recent contact.
            ArrayList<Object> contList = CallCenterDatabase.getInstance(hostActivity).querySorted(
                    ProviderContract.ContentUris2.BUFFERED_DAILER_CONTACTS, null,
                    new ContactsT(), "callPriority DESC,timeStamp DESC");
            if (contList.size() > 0)
                currentContact = (ContactsT) contList.get(0);
            else
                currentContact = null;
        }
        // Only a contact with a mobile number shows the row; otherwise it is hidden.
        if (currentContact != null && MyUtilities.hasValue(currentContact.getMobileNumber())) {
            currentCallLayout.setVisibility(View.VISIBLE);
            StringBuffer buffer = new StringBuffer();
            buffer.append(currentContact.getMobileNumber());
            // An alternate number is appended after a slash: main "9000000001" and alt
            // "9000000002" display as "9000000001/9000000002".
            if (MyUtilities.hasValue(currentContact.getAltNo())) {
                buffer.append("/" + currentContact.getAltNo());
            }
            messageText.setText(buffer);
            dialImage.setVisibility(View.VISIBLE);
            // The tap opens the feedback form for whatever currentContact holds at the time of the
            // tap.
            currentCallLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openFeedbackForm(currentContact);
                }
            });
        } else {
            currentCallLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens FeedBackActivity with frgmtType 1. Each plan-id branch, including the null-contact
     * branch, builds an intent for that same class, so the contact only affects the logged JSON.
     */
    public void openFeedbackForm(ContactsT contactsT) {
        try {
            Log.v("gotoForm", new Gson().toJson(contactsT));
            Intent intent = null;
            if (contactsT == null) {
                intent = new Intent(hostActivity, FeedBackActivity.class);
            } else {
                // Plan ids are tested by substring, so an id containing "4" is checked before one
                // containing "3".
                if (MyUtilities.hasValue(contactsT.getPlanId()) && contactsT.getPlanId().contains("4")) {
                    intent = new Intent(hostActivity, FeedBackActivity.class);
                } else if (MyUtilities.hasValue(contactsT.getPlanId()) && contactsT.getPlanId().contains("3")) {
                    intent = new Intent(hostActivity, FeedBackActivity.class);
                } else {
                    intent = new Intent(hostActivity, FeedBackActivity.class);
                }
            }
            // NEW_TASK is added so the start also works when this method runs from a non-activity
            // callback.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("frgmtType", 1);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches the click handlers for the chat and support areas, the remote-assist and help
     * links, and the main start/stop calling button, and starts UCService again.
     */
    private void setListeners() {
        try {
            // Tapping the chat area finishes this activity, which returns to the previous screen
            // in the back stack.
            chatLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CallCenterDashboardActivity.this.finish();
                }
            });
            supportLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(hostActivity, ChatCustomerSupportThreadActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    hostActivity.startActivity(intent);
                }
            });

            anydeskText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the remote-desktop app by package name when it is installed; otherwise
                    // installation is attempted only while online.
                    if (DeviceUtils.getInstance(hostActivity).isAppInstalled("com.anydesk.anydeskandroid")) {
                        DeviceUtils.getInstance(hostActivity).openOtherApplication("com.anydesk.anydeskandroid");
                    } else {
                        if (MyUtilities.isOnline(hostActivity)) {
                            DeviceUtils.getInstance(hostActivity).installApplication("com.anydesk.anydeskandroid");
                        } else {
                            MyUtilities.showToast(hostActivity, "No internet connection.");
                        }
                    }
                }
            });

            helpText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(hostActivity, HelpActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    hostActivity.startActivity(intent);
                }
            });
            // Main toggle. It first compares the version code stored from the self-updater with
            // the installed one. If the stored code is not newer, it requests a config sync when
            // no config exists, asks for confirmation before starting calling, or sends a stop
            // request when already calling. If the stored code is newer, it starts the app update
            // instead.
            callingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Both codes are parsed as integers; a missing or non-numeric value
                        // throws, the catch below prints it, and the tap does nothing.
                        Integer versionCode = Integer.parseInt(RecordStore.getInstance(getApplicationContext()).findAppSelfUpdater(null).getVersionCode());
                        Integer currentAppVersion = Integer.parseInt(DeviceUtils.getInstance(getApplicationContext()).getAppVersionCode());
                        Log.v("MYTAG", versionCode + "----" + currentAppVersion);
                        // Stored 42 and installed 42 proceeds to the calling logic; stored 43 and
                        // installed 42 takes the update branch instead.
                        if (versionCode <= currentAppVersion) {
                            // With no configuration or user id, a code 9 sync is requested and
                            // calling is not toggled; the next tap uses the synced config.
                            if (agentConfig == null || !MyUtilities.hasValue(agentConfig.getUserId())) {
                                requestConfigSync();
                                return;
                            }
                            // Not calling: confirmation dialog with request code 1, which sends
                            // the login request when confirmed.
                            if (agentConfig.getLoginStatus() == 0) {
                                showConfirmDialog(getResources().getString(R.string.start_calling), 1);
                            } else {
                                // Calling: sends status 5 with a serialized stop-calling day log
                                // (type 19) to the logout URL, and the answer comes back as code
                                // 5.
                                if (MyUtilities.isOnline(hostActivity)) {
                                    CallCenterDayLogT dayLogT = new CallCenterDayLogT();
                                    dayLogT.setStatus(getResources().getString(R.string.stop_calling));
                                    dayLogT.setSubStatus("on Stop");
                                    dayLogT.setTime(CustomUtils.getCurrentDateAndTime());
                                    dayLogT.setIsSyn(0);
                                    dayLogT.setType(19);

                                    ServerRequestTask.newInstance().run(hostActivity, ApiUrls.getInstance().logoutStatusUrl,
                                            new JsonRequestBuilder(getApplicationContext()).buildStatusJson(hostActivity, agentConfig, 5, new Gson().toJson(dayLogT)), true, CallCenterDashboardActivity.this, new ServerDataSyncer(), 5);
                                } else {
                                    MyUtilities.showToast(hostActivity, "No Internet Connection.");
                                }
                            }
                        } else {
                            // When the stored version is newer, the package is reinstalled, and
                            // only while online.
                            if (MyUtilities.isOnline(getApplicationContext())) {
                                DeviceUtils.getInstance(getApplicationContext()).installApplication(getPackageName());
                            } else {
                                MyUtilities.showToast(getApplicationContext(), "No internet connection");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // UCService is also started in onContentReady and after a successful login.
            UCService.start(hostActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * While calling, keeps a no-internet dialog in step with connectivity. In every state, it
     * fills the three count views from the first CALLS_REPORT row of the session user. When not
     * calling, network changes do not touch the dialog.
     */
    private void refreshLoginState() {
        try {
            if (agentConfig.getLoginStatus() == 1) {
                if (MyUtilities.isOnline(hostActivity)) {
                    if (networkDialog != null && networkDialog.isShowing())
                        networkDialog.dismiss();
                } else {
                    // Any older dialog is dismissed before a new one is built, so at most one is
                    // left on screen.
                    if (networkDialog != null)
                        networkDialog.dismiss();
                    networkDialog = CustomUtils.showDialogWith1Buttons(hostActivity, "Alert!", "No internet connectivity.", "CANCEL");
                    if (!networkDialog.isShowing()) {
                        networkDialog.show();
                    }
                }
            }
            // Only the first matching row is used. The view named login shows getAns(), online
            // shows getUnans() and offline shows getTc(); with no row the texts keep their
            // previous values.
            ArrayList<Object> objects = CallCenterDatabase.getInstance(hostActivity).query(ProviderContract.ContentUris2.CALLS_REPORT, "userId='" + userSession.getUserId() + "'", new CallsReportT());
            if (objects.size() > 0) {
                CallsReportT reportT = (CallsReportT) objects.get(0);
                loginText.setText(reportT.getAns());
                onlineText.setText(reportT.getUnans());
                offlineText.setText(reportT.getTc());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws the header and the main button from the session and agentConfig, then refreshes the
     * counts. Login status 0 gives a green START CALLING button, 1 gives a red STOP CALLING
     * button, and any other value leaves the button unchanged.
     */
    private void updateCallButton() {
        try {
            userSession = Singleton.getInstance(hostActivity);
            // The header is "name - number"; for example, name "Agent" with number "9000000000"
            // gives "Agent - 9000000000", and a missing name gives " - 9000000000".
            StringBuilder stringBuilder = new StringBuilder();
            if (MyUtilities.hasValue(userSession.getDisplayName())) {
                stringBuilder.append(userSession.getDisplayName());
            }
            if (MyUtilities.hasValue(userSession.getMobileNumber())) {
                stringBuilder.append(" - " + userSession.getMobileNumber());
            }
            userNameText.setText(stringBuilder);
            // A null agentConfig throws here, and the catch skips the rest of the redraw.
            typeText.setText(resolveStatusText(agentConfig.getCallDirection()));

            if (agentConfig.getLoginStatus() == 0) {
                callingButton.setBackgroundColor(getResources().getColor(R.color.green_light2));
                callingButton.setText("START CALLING");
            } else if (agentConfig.getLoginStatus() == 1) {
                callingButton.setBackgroundColor(getResources().getColor(R.color.red));
                callingButton.setText("STOP CALLING");
            }
            // Also redraws the counts and the network dialog, so callers do not need to call
            // refreshLoginState separately.
            refreshLoginState();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the tile list in a fixed order of nine entries. A tenth auditing tile is added when
     * the session's auditor flag contains "Y".
     */
    private ArrayList<Items> getDashboardItems() {
        ArrayList<Items> list = new ArrayList<Items>();
        Items genericItem = new Items();
        genericItem.setTitle(getString(R.string.title_home_appointments_callbacks));
        genericItem.setIcon(R.drawable.ic_home_call_reports);
        list.add(genericItem);


        genericItem = new Items();
        genericItem.setTitle(getString(R.string.title_home_create_complaint));
        genericItem.setIcon(R.drawable.ic_home_create_complaint);
        list.add(genericItem);

        genericItem = new Items();
        // The sync tile's title carries the unsynced tracker count, for example " (3) ", so it is
        // rebuilt whenever the list is reloaded.
        genericItem.setTitle(getString(R.string.title_home_sync) + getUnsyncedCountSuffix());
        genericItem.setIcon(R.drawable.ic_home_sync);
        list.add(genericItem);


        genericItem = new Items();
        genericItem.setTitle(getString(R.string.title_home_contacts));
        genericItem.setIcon(R.drawable.ic_home_call);
        list.add(genericItem);

        genericItem = new Items();
        genericItem.setTitle(getString(R.string.title_home_dial_pad));
        genericItem.setIcon(R.drawable.ic_home_dialpad);
        list.add(genericItem);

        genericItem = new Items();
        genericItem.setTitle(getString(R.string.title_home_bank_details));
        genericItem.setIcon(R.drawable.ic_home_bankac);
        list.add(genericItem);


        genericItem = new Items();
        genericItem.setTitle(getString(R.string.title_attendance_details));
        genericItem.setIcon(R.drawable.ic_home_attendance);
        list.add(genericItem);

        genericItem = new Items();
        genericItem.setTitle(getString(R.string.title_home_download_numbers));
        genericItem.setIcon(R.drawable.ic_home_app_update);
        list.add(genericItem);

        genericItem = new Items();
        genericItem.setTitle(getString(R.string.title_home_settings));
        genericItem.setIcon(R.drawable.ic_home_settings);
        list.add(genericItem);

        // A null session or an empty auditor flag simply leaves the auditing tile out.
        if (userSession != null && MyUtilities.hasValue(userSession.getIsAuditor())) {
            if (userSession.getIsAuditor().contains("Y")) {
                genericItem = new Items();
                genericItem.setTitle(getString(R.string.title_auditing));
                genericItem.setIcon(R.drawable.ic_home_auditing);
                list.add(genericItem);
            }
        }
        return list;
    }

    /**
     * Each return to the screen reloads the configuration and redraws everything that depends on
     * it, so changes made elsewhere while this activity was paused show up. It also runs an update
     * check.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            uiStatsTracker.startTracking();
            // Reloaded here because other screens or services may have changed the stored
            // configuration.
            agentConfig = RecordStore.getInstance(hostActivity).findConfiguration(null);
            refreshCurrentCall();
            observeCounts();
            reloadDashboardItems();
            updateCallButton();
            // Asks AppUpdateChecker for an update every time the screen resumes.
            AppUpdateChecker.checkForUpdate(hostActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pairs with startTracking in onResume so only time on screen is counted.
     */
    @Override
    protected void onPause() {
        super.onPause();
        uiStatsTracker.stopTracking();
    }

    /**
     * Records the receiver before registering it with LocalBroadcastManager, so onDestroy can find
     * and unregister it.
     */
    private void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        localReceivers.add(receiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    /**
     * Unregisters every receiver added through registerLocalReceiver, then clears the list so a
     * receiver is never unregistered twice.
     */
    @Override
    protected void onDestroy() {
        for (BroadcastReceiver receiver : localReceivers) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
        localReceivers.clear();
        super.onDestroy();
    }

    /**
     * Fetches the day's call counts when online; the result arrives as code 8, which redraws the
     * counts.
     */
    private void requestAgentStatus() {
        if (MyUtilities.isOnline(hostActivity)) {
            ServerRequestTask.newInstance()
                    .run(hostActivity, ApiUrls.getInstance().callCountUrl,
                            new JsonRequestBuilder(hostActivity).buildCallCountJson(hostActivity), true,
                            this, new ServerDataSyncer(), 8);
        } else {
            MyUtilities.showToast(hostActivity, "No Internet Connection.");
        }
    }

    /**
     * Starts SyncTask with 6 and this activity as listener; onResponse case 6 then reloads the
     * tiles and asks for fresh counts. Offline, only a toast is shown.
     */
    public void downloadNumbers() {
        if (!MyUtilities.isOnline(hostActivity)) {
            MyUtilities.showToast(hostActivity, "No Internet Connection.");
            return;
        }
        //---- Download Numbers----//
        (new SyncTask(hostActivity, 6, "", this)).execute(new String[]{""});

    }

    /**
     * After a conference ends, shows a modal popup with a 30-second countdown. Tapping OK or
     * letting the timer run out does the same thing: it starts a conference with the stored
     * CONFERENCE_ON_OFF value when one exists, otherwise it dials the next number, and then it
     * closes the popup.
     */
    private void showConferencePopup() {
        try {
            conferenceDialog = new Dialog(hostActivity);
            conferenceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            conferenceDialog.setContentView(R.layout.inflater_popup_alert_with2bottons_layout);
            conferenceDialog.setCanceledOnTouchOutside(false);
            TextView heading = (TextView) conferenceDialog.findViewById(R.id.txtTittle);
            TextView subHeading = (TextView) conferenceDialog.findViewById(R.id.txtMessage);
            // In this layout btn_cancel is hidden and btn_submit becomes the single OK button.
            TextView submit = (TextView) conferenceDialog.findViewById(R.id.btn_cancel);
            TextView reset = (TextView) conferenceDialog.findViewById(R.id.btn_submit);
            heading.setText(getString(R.string.title_alert));
            reset.setText("OK");
            submit.setVisibility(View.GONE);


            // OK cancels the timer so onFinish cannot run a second action after the popup closes.
            reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MyUtilities.hasValue(UTILSharedPreference.getPreference("CONFERENCE_ON_OFF"))) {
                        CustomUtils.conferenceIntiation(hostActivity, UTILSharedPreference.getPreference("CONFERENCE_ON_OFF"));
                    } else CustomUtils.dialNextNumber(hostActivity, agentConfig);

                    Log.v("MYTAG", "setOnClickListener");
                    conferenceTimer.cancel();
                    conferenceDialog.cancel();
                }
            });
            // The timer is assigned right after show() on the same thread, so it exists before any
            // click can be handled.
            conferenceDialog.show();
            //----Conference Timer Start----//
            conferenceTimer = new CountDownTimer(conferenceDurationMs, 60) {

                // Fires about every 60 ms and rewrites the message with the remaining time,
                // formatted by CustomUtils.milliSecondsToTimer and coloured red through
                // Html.fromHtml.
                public void onTick(long millisUntilFinished) {
                    try {
                        StringBuffer timer = new StringBuffer();
                        timer.append(hostActivity.getResources().getString(R.string.title_conference))
                                .append("<font color='red'>")
                                .append(CustomUtils.milliSecondsToTimer(millisUntilFinished))
                                .append("</font>").append(" Seconds.");
                        subHeading.setText(Html.fromHtml(timer.toString()));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }

                // Timeout runs the same conference-or-dial choice as the OK button, then closes
                // the popup.
                public void onFinish() {
                    if (MyUtilities.hasValue(UTILSharedPreference.getPreference("CONFERENCE_ON_OFF"))) {
                        CustomUtils.conferenceIntiation(hostActivity, UTILSharedPreference.getPreference("CONFERENCE_ON_OFF"));
                    } else CustomUtils.dialNextNumber(hostActivity, agentConfig);
                    Log.v("MYTAG", "onFinish");
                    conferenceTimer.cancel();
                    conferenceDialog.cancel();
                }
            };
            conferenceTimer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for a yes or no before a calling action. The message reads "<are-you-sure text>
     * <message> ?". Yes with request code 1 and a network connection sends the login request,
     * whose answer comes back as code 1. No only closes the dialog.
     */
    private void showConfirmDialog(String message, int requestCode) {
        try {
            confirmDialog = new Dialog(hostActivity);
            confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            confirmDialog.setContentView(R.layout.inflater_popup_alert_with2bottons_layout);
            confirmDialog.setCanceledOnTouchOutside(false);
            TextView heading = (TextView) confirmDialog.findViewById(R.id.txtTittle);
            TextView subHeading = (TextView) confirmDialog.findViewById(R.id.txtMessage);
            TextView submit = (TextView) confirmDialog.findViewById(R.id.btn_cancel);
            TextView reset = (TextView) confirmDialog.findViewById(R.id.btn_submit);
            heading.setText(getString(R.string.title_alert));
            subHeading.setText(hostActivity.getResources().getString(R.string.title_are_sure_want) + " " + message + " ?");
            reset.setText("YES");
            submit.setText("NO");
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.cancel();
                }
            });

            reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the network check, so an offline Yes only leaves a
                    // toast.
                    confirmDialog.cancel();
                    try {
                        if (!MyUtilities.isOnline(hostActivity)) {
                            MyUtilities.showToast(hostActivity, "No Internet Connection.");
                            return;
                        }
                        // Only code 1 triggers a request; any other code closes the dialog and
                        // does nothing else.
                        if (requestCode == 1) {
                            ServerRequestTask.newInstance().run(hostActivity, ApiUrls.getInstance().loginStatusUrl,
                                    new JsonRequestBuilder(getApplicationContext()).buildLoginJson(), true, CallCenterDashboardActivity.this, new ServerDataSyncer(), 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            confirmDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Central handler for every server or sync answer started here. It dispatches on requestCode,
     * first for success and then for failure. Exceptions are printed and swallowed, so a bad
     * payload leaves the state as it was at the point of failure.
     */
    @Override
    public void onResponse(ServiceResponse serviceResponse, int requestCode) {
        try {
            // Success needs a non-null response whose isSuccess() is true; everything else goes to
            // the failure switch.
            if (serviceResponse != null && serviceResponse.isSuccess()) {
                switch (requestCode) {
                    // Start calling succeeded. The handler refreshes the push token and online
                    // status, merges the server's call settings into agentConfig, and marks it as
                    // calling. It then logs the start with the server time, schedules the
                    // prime-time alarm, logs a tracker entry, and dials the first number.
                    case 1: // Login
                        AppController.getInstance().registerFcmToken(this);
                        CallCenterTrackerLogT trackerLogT = new CallCenterTrackerLogT();
                        trackerLogT.setIsSynSalesTracker(0);
                        // The false-flag save with a where clause changes tracker rows flagged '2'
                        // back to 0, so they count as unsynced again.
                        CallCenterDatabase.getInstance(hostActivity).save(ProviderContract.ContentUris2.TRACKER_LOGS, trackerLogT, false, "isSynSalesTracker ='2'");
                        //---- Start UCService ----//
                        UCService.start(hostActivity);
                        AppController.getInstance().publishOnlineStatus(hostActivity);
                        // Prime mode is reset when calling starts, so resolveStatusText does not
                        // show it until a later prime broadcast.
                        UTILSharedPreference.setBooleanPreference(hostActivity, "PRIME_TIME_ON_OFF", false);
                        // Only the listed fields are copied onto the existing agentConfig; with
                        // several array elements, the last one wins.
                        JSONArray ja = new JSONArray(serviceResponse.getData());
                        int len = ja.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject jsonObject = ja.getJSONObject(i);
                            ConfigurationsT configurationsT = new Gson().fromJson(jsonObject + "", ConfigurationsT.class);
                            agentConfig.setCallDirection(configurationsT.getCallDirection());
                            agentConfig.setCallRecording(configurationsT.getCallRecording());
                            agentConfig.setAutoDial(configurationsT.getAutoDial());
                            agentConfig.setPrmStart(configurationsT.getPrmStart());
                            agentConfig.setPrmEnd(configurationsT.getPrmEnd());
                            agentConfig.setPckType(configurationsT.getPckType());
                            agentConfig.setFid(configurationsT.getFid());
                            agentConfig.setSid(configurationsT.getSid());
                            agentConfig.setIsAMCCB(configurationsT.getIsAMCCB());
                            agentConfig.setPreFix(configurationsT.getPreFix());
                            agentConfig.setAllowTlNos(configurationsT.getAllowTlNos());
                            agentConfig.setAllowNos(configurationsT.getAllowNos());

                            // The recording library mode is stored only when the server sends one;
                            // otherwise the previous preference stays.
                            if (configurationsT.getRecLibType() != null)
                                UTILSharedPreference.setPreferenceByInteger("cnst_rec_lib_mode", configurationsT.getRecLibType());

                        }
                        // The status is saved only after the merge, so the stored row holds both
                        // the new settings and status 1.
                        agentConfig.setLoginStatus(1);
                        AppController.getInstance().noOp();
                        CallCenterDatabase.getInstance(hostActivity).save(ProviderContract.ContentUris2.CONFIGURATIONS, agentConfig, false, "userId='" + agentConfig.getUserId() + "'");
                        CallCenterDayLogT dayLogT = new CallCenterDayLogT();
                        dayLogT.setStatus(getResources().getString(R.string.start_calling));
                        // Uses the server time stored by showLoginFailedDialog or elsewhere, and
                        // isSyn 1 marks the row as already known to the server.
                        dayLogT.setTime(UTILSharedPreference.getPreference("SERVER_LOGIN_LOGOUT_TIME"));
                        dayLogT.setIsSyn(1);
                        dayLogT.setType(1);
                        CallCenterDatabase.getInstance(hostActivity).save(ProviderContract.ContentUris2.DAY_LOG, dayLogT, true, "time='" + dayLogT.getTime() + "'");
                        updateCallButton();
                        //---- Setup the Prime Time Configurations ----//
                        if (MyUtilities.hasValue(agentConfig.getPrmStart()) && MyUtilities.hasValue(agentConfig.getPrmEnd())) {
                            // The prime-time alarm is scheduled at prmStart only when both start
                            // and end are present.
                            new AlaramUtils(hostActivity).setAlaramSchulded(agentConfig.getPrmStart(), 1);
                        }
                        // Tracker entry for the login, with the current millisecond time as its
                        // report id; processCallCenterLog sends it with stage 4.
                        CallCenterTrackerLogT t = new CallCenterTrackerLogT();
                        t.setUserId(userSession.getUserId());
                        t.setOwnerId(userSession.getOwnerId());
                        t.setProjectId(userSession.getProjectId());
                        t.setAgentReportId(System.currentTimeMillis() + "");
                        t.setTimeStamp(CustomUtils.getCurrentDateAndTime());
                        t.setImeiNo(DeviceUtils.getInstance(hostActivity).getImeiNo());
                        t.setNote("Login Request");
                        t.setAppNumStage(4);
                        AppController.getInstance().processCallCenterLog(hostActivity, t.getAgentReportId(), t.getAppNumStage() + "",
                                "spearon123/delivery/server", new Gson().toJson(t), 1);
                        //---- Start the call----//
                        CustomUtils.dialNextNumber(hostActivity, agentConfig);
                        break;

                    // Logout succeeded: LogoutTask runs, the notifications are cleared, and the
                    // cached call info is dropped.
                    case 4:

                        //---- Clear the Notifications ----//
                        try {
                            LogoutTask task = new LogoutTask(this, true);
                            task.execute("");
                            new NotificationUtils(hostActivity).clearAll();
                            SingleCallInfo.clearData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    // Stop calling succeeded: clears the call timing preferences, saves login
                    // status 0, and records a stop entry. Every pending day-log row is then marked
                    // as synced, prime mode and its alarm are switched off, and the free-agents
                    // table is emptied. Finally the stop-reason popup is shown, whose choice goes
                    // to stopListener.
                    case 5: // LOGOUT
                        // Empty strings clear the start and end times of the last call.
                        UTILSharedPreference.setPreference("CALL_START_TIME", "");
                        UTILSharedPreference.setPreference("CALL_END_TIME", "");
                        agentConfig.setLoginStatus(0);
                        CallCenterDatabase.getInstance(hostActivity).save(ProviderContract.ContentUris2.CONFIGURATIONS, agentConfig, false, "userId='" + agentConfig.getUserId() + "'");
                        CallCenterDayLogT dayLog = new CallCenterDayLogT();
                        dayLog.setStatus(getResources().getString(R.string.stop_calling));
                        dayLog.setSubStatus("on Stop");
                        dayLog.setTime(CustomUtils.getCurrentDateAndTime());
                        dayLog.setIsSyn(1);
                        dayLog.setType(19);
                        CallCenterDatabase.getInstance(hostActivity).save(ProviderContract.ContentUris2.DAY_LOG, dayLog, true, "time='" + dayLog.getTime() + "'");

                        CallCenterDayLogT logT = new CallCenterDayLogT();
                        logT.setIsSyn(1);
                        // A blank row with isSyn 1, saved with the flag false and the filter
                        // isSyn=0, sets every still-unsynced day-log row to synced.
                        CallCenterDatabase.getInstance(hostActivity).save(ProviderContract.ContentUris2.DAY_LOG, logT, false, "isSyn=" + 0);
                        updateCallButton();
                        SingleCallInfo.clearData();
                        //---- Stop Prime Time  Alarm ----//
                        if (MyUtilities.hasValue(agentConfig.getPrmEnd())) {
                            // Prime mode is switched off on both branches; the alarm is cancelled
                            // only when a prime end time exists.
                            UTILSharedPreference.setBooleanPreference(hostActivity, "PRIME_TIME_ON_OFF", false);
                            new AlaramUtils(hostActivity).cancelAlaramSchulded();
                        } else {
                            UTILSharedPreference.setBooleanPreference(hostActivity, "PRIME_TIME_ON_OFF", false);
                        }
                        // A null selection clause deletes every row of the free-agents table.
                        CallCenterDatabase.getInstance(hostActivity).delete(ProviderContract.ContentUris2.AGENTS_FREE, null);
                        // The popup lists the stop reasons from CustomUtils.getStopCallingList;
                        // the chosen "label;type" text goes to stopListener.
                        Dialog dialog = CustomUtils.showMyPoup(hostActivity, CustomUtils.getStopCallingList(hostActivity), stopListener, getResources().getString(R.string.stop_calling), "dropdown", "");
                        if (!dialog.isShowing()) {
                            dialog.show();
                        }
                        break;
                    // Numbers downloaded: rebuilds the tiles, so the sync count updates, and
                    // requests fresh call counts as code 8.
                    case 6:
                        reloadDashboardItems();
                        requestAgentStatus();
                        break;
                    // Call counts arrived; refreshLoginState reads them back from CALLS_REPORT.
                    case 8:
                        refreshLoginState();
                        break;
                    // Configuration sync: each element is first saved with the update flag for the
                    // session user. When that touches no rows it is inserted instead, and
                    // agentConfig is then reloaded.
                    case 9:
                        try {
                            Gson gson = new GsonBuilder().setLenient().serializeNulls().create();
                            JSONArray jsonArray = new JSONArray(serviceResponse.getData());
                            int len1 = jsonArray.length();
                            for (int i = 0; i < len1; i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                ConfigurationsT dataSet = gson.fromJson(jsonObject.toString(), ConfigurationsT.class);
                                // rows of 0 means no stored configuration matched this user id,
                                // which leads to the insert below.
                                int rows = CallCenterDatabase.getInstance(hostActivity).save(ProviderContract.ContentUris2.CONFIGURATIONS, dataSet, false, "userId='" + Singleton.getInstance(hostActivity).getUserId() + "'");
                                if (rows <= 0) {
                                    CallCenterDatabase.getInstance(hostActivity).save(ProviderContract.ContentUris2.CONFIGURATIONS, dataSet, true, null);
                                }

                            }
                            // Reloaded so the calling button sees the new user id on the next tap.
                            agentConfig = RecordStore.getInstance(hostActivity).findConfiguration(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // App-control answer: shows the server message, then starts an update check
                    // unless the download_file preference equals "1", ignoring case, which means a
                    // download is already running.
                    case 11:
                        try {
                            MyUtilities.showToast(hostActivity, serviceResponse.getMessage());
                            //---- AppUpdate Check from server ----//
                            if (MyUtilities.hasValue(UTILSharedPreference.getPreference("download_file")) && UTILSharedPreference.getPreference("download_file").equalsIgnoreCase("1")) {
                                MyUtilities.showToast(hostActivity, "Please wait it's already download the file...");
                            } else {
                                AppUpdateChecker.checkForUpdate(hostActivity);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        break;
                }
            } else {
                // Failure branch: most codes only show the server message. Codes 6 and a failed
                // success-only path add nothing, and the response must be non-null for getMessage
                // to work.
                switch (requestCode) {
                    // A failed start still sends a "Login Request" tracker entry with stage 4, the
                    // same as on success, but nothing is dialled.
                    case 1:
                        MyUtilities.showToast(hostActivity, serviceResponse.getMessage());

                        CallCenterTrackerLogT t = new CallCenterTrackerLogT();
                        t.setUserId(userSession.getUserId());
                        t.setOwnerId(userSession.getOwnerId());
                        t.setAgentReportId(System.currentTimeMillis() + "");
                        t.setTimeStamp(CustomUtils.getCurrentDateAndTime());
                        t.setImeiNo(DeviceUtils.getInstance(hostActivity).getImeiNo());
                        t.setIsSynSalesTracker(0);
                        t.setNote("Login Request");
                        t.setProjectId(userSession.getProjectId());
                        t.setAppNumStage(4);
                        AppController.getInstance().processCallCenterLog(hostActivity, t.getAgentReportId(), t.getAppNumStage() + "",
                                "spearon123/delivery/server", new Gson().toJson(t), 1);
                        break;
                    // The failure cases 4, 5, 8, 9, 10 and 11 show only the server message.
                    case 4:
                        MyUtilities.showToast(hostActivity, serviceResponse.getMessage());
                        break;

                    case 5:
                        MyUtilities.showToast(hostActivity, serviceResponse.getMessage());
                        break;
                    case 8:
                        MyUtilities.showToast(hostActivity, serviceResponse.getMessage());
                        break;
                    case 9:
                        MyUtilities.showToast(hostActivity, serviceResponse.getMessage());
                        break;
                    case 10:
                        MyUtilities.showToast(hostActivity, serviceResponse.getMessage());
                        break;
                    case 11:
                        MyUtilities.showToast(hostActivity, serviceResponse.getMessage());
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onStart runs before onResume, so the button is redrawn from fresh config as soon as the
     * activity becomes visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        agentConfig = RecordStore.getInstance(hostActivity).findConfiguration(null);
        updateCallButton();
    }

    /**
     * Rebuilds the tile list in place and notifies the adapter. hostActivity is this activity, so
     * the cast reaches the same adapter field.
     */
    private void reloadDashboardItems() {
        try {
            dashboardItems.clear();
            dashboardItems.addAll(getDashboardItems());
            ((CallCenterDashboardActivity) hostActivity).dashboardAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts tracker rows still flagged 0 or 2 and formats the count as " (n) "; for example 3
     * rows give " (3) " after the sync title.
     */
    private String getUnsyncedCountSuffix() {
        ArrayList<Object> objects = CallCenterDatabase.getInstance(hostActivity)
                .query(ProviderContract.ContentUris2.TRACKER_LOGS, "isSynSalesTracker ='0' or isSynSalesTracker ='2'",
                        new CallCenterTrackerLogT());
        StringBuffer buffer = new StringBuffer();
        buffer.append(" (").append(objects.size()).append(") ");
        return buffer.toString();
    }

    /**
     * Inflates the toolbar menu and sets which items are visible from sessionType. Logout is
     * visible in every case.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home_operator, menu);


        MenuItem menuDatLog = (MenuItem) menu.findItem(R.id.menu_about);
        MenuItem menuAppUpdate = (MenuItem) menu.findItem(R.id.menu_app_update);
        MenuItem menuSupport = (MenuItem) menu.findItem(R.id.menu_support);
        MenuItem menuLogout = (MenuItem) menu.findItem(R.id.menu_logout);
        // Session type "2" hides about, app update and support; any other value, including null,
        // shows them.
        if ("2".equals(sessionType)) {
            menuDatLog.setVisible(false);
            menuAppUpdate.setVisible(false);
            menuSupport.setVisible(false);
            menuLogout.setVisible(true);
        } else {
            menuDatLog.setVisible(true);
            menuAppUpdate.setVisible(true);
            menuSupport.setVisible(true);
            menuLogout.setVisible(true);
        }


        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Sends a logout status (status value 2) to the logout URL, and the answer comes back as code
     * 4.
     */
    public void sendLogoutRequest() {
        ServerRequestTask.newInstance().run(
                this,
                ApiUrls.getInstance().logoutStatusUrl,
                new JsonRequestBuilder(getApplicationContext()).buildStatusJson(getApplicationContext(), agentConfig, 2, ""),
                true, CallCenterDashboardActivity.this, new ServerDataSyncer(), 4);
    }

    /**
     * Requests the configuration list; onResponse case 9 upserts it and reloads agentConfig.
     */
    public void requestConfigSync() {
        ServerRequestTask.newInstance().run(this,
                ServerUrls.configurationsUrl,
                new JsonRequestBuilder(this).buildBaseJson(),
                true, this, new ServerDataSyncer(), 9);
    }

    /**
     * Requests several endpoints in one runForNumbers call with code 10. The configuration URL is
     * included only when no usable config exists. A successful code 10 matches no case in
     * onResponse.
     */
    public void requestRefreshData() {
        if (agentConfig == null || !MyUtilities.hasValue(agentConfig.getUserId())) {
            String[] urls = new String[]{
                    ApiUrls.getInstance().callCountUrl,
                    ServerUrls.configurationsUrl,
                    ApiUrls.getInstance().dispositionsUrl,
                    ApiUrls.getInstance().formListUrl
            };
            ServerRequestTask.newInstance().runForNumbers(this,
                    urls,
                    new JsonRequestBuilder(this).buildBaseJson(),
                    true, this, new ServerDataSyncer(), 10);
            return;
        }
        String[] urls = new String[]{
                ApiUrls.getInstance().callCountUrl,
                ApiUrls.getInstance().dispositionsUrl,
                ApiUrls.getInstance().formListUrl
        };
        ServerRequestTask.newInstance().runForNumbers(this,
                urls,
                new JsonRequestBuilder(this).buildBaseJson(),
                true, this, new ServerDataSyncer(), 10);
    }

    /**
     * Handles the toolbar menu. Each branch either opens a screen or starts a request after a
     * network check, and the item is then passed on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            switch (item.getItemId()) {
                case R.id.menu_about:
                    Intent aIntent = new Intent(getApplicationContext(), AboutActivity.class);
                    startActivity(aIntent);
                    break;
                // Offline, the update request is skipped with a toast; online, the answer comes
                // back as code 11.
                case R.id.menu_app_update:
                    if (!MyUtilities.isOnline(hostActivity)) {
                        MyUtilities.showToastNoInternet(hostActivity);
                        break;
                    }
                    ServerRequestTask.newInstance().run(hostActivity,
                            AppUpdateApi.appControlUrl,
                            AppUpdateApi.buildDeviceInfoJson(hostActivity), true,
                            this, new ServerDataSyncer(), 11);
                    break;
                case R.id.menu_refresh:
                    if (MyUtilities.isOnline(getApplicationContext())) {
                        requestRefreshData();
                    } else {
                        MyUtilities.showToast(hostActivity, "No Internet Connection.");
                    }
                    break;
                case R.id.menu_logout:
                    // logout request
                    showLogoutConfirm();
                    break;
                case R.id.menu_day_log:
                    Intent intent = new Intent(hostActivity, CallCenterGenericActivity.class);
                    intent.putExtra("frgmtType", 1);
                    startActivity(intent);
                    break;
                // The support page URL is built from the owner id, the user id, os=1 and this
                // package name.
                case R.id.menu_support:
                    //---------- Open Contact Support ----------//
                    Singleton singleton = Singleton.getInstance(getApplicationContext());
                    Intent intent1 = new Intent(getApplicationContext(), WebActivity.class);
                    intent1.putExtra("title", "Support");
                    intent1.putExtra("url",
                            ServerUrls.supportUrl + singleton.getOwnerId() + "&userId="
                                    + singleton.getUserId()
                                    + "&os=" + "1"
                                    + "&pkg=" + hostActivity.getPackageName());
                    startActivity(intent1);
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned after every branch, so the superclass also sees the selected item.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Confirms before logging out: Yes calls sendLogoutRequest, and No only closes the dialog.
     */
    public void showLogoutConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Logout");
        builder.setMessage("Do you want to proceed?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    sendLogoutRequest();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }
}
