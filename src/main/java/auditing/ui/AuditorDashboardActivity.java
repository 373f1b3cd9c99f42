/*
 * Drives the auditor home screen: it shows the user, the audit on/off state, completed and pending
 * counters, a menu grid and the oldest unrated audit, and it starts and stops auditing sessions
 * with the server. Button clicks, dialogs and local broadcasts send requests through
 * ServerRequestTask with an integer request code, and each reply comes back to onResponse, which
 * switches on that code to update the stored configuration, write day-log rows and repaint the
 * screen. The configuration field is the shared state: its audit login status (0 off, 1 on) sets
 * the button label, decides which request the button sends and decides which pushed login or
 * logout events raise a dialog. onContentReady must run before the lifecycle refreshes, because it
 * creates the stats tracker, loads the configuration and binds the views that those refreshes use.
 */
package auditing.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import auditing.ui.adapter.AuditorHomeAdapter;

import callcenter.ui.BaseToolbarActivity;
import callcenter.ui.CallCenterGenericActivity;
import callcenter.ui.HelpActivity;

import jalvilia.chatcenterui.ChatLiveSupportThreadActivity;
import jalvilia.chatui.ChatMembersActivity;
import jalvilia.roomdb.vm.ChatLiveMssgVM;
import jalvilia.roomdb.vm.ChatNVM;
import jalvilia.uistats.ReportTypes;
import jalvilia.uistats.UIStatsTracker;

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
import common.db.tables.AuditT;
import common.db.tables.CallCenterDayLogT;
import common.db.tables.CallCenterTrackerLogT;
import common.db.tables.CallsReportT;
import common.db.tables.ConfigurationsT;
import common.db.tables.SummaryRatingT;
import common.model.Items;
import common.services.ApiUrls;
import common.services.JsonRequestBuilder;
import common.services.ServerDataSyncer;
import common.services.ServerRequestTask;
import common.services.ServerUrls;
import common.services.SyncManager;
import common.services.SyncTask;
import common.services.UCService;
import common.selfupdater.AppUpdateApi;
import common.selfupdater.AppUpdateChecker;
import common.utils.CustomUtils;
import common.utils.DeviceUtils;
import common.utils.MediaPaths;
import common.utils.MyUtilities;
import common.utils.NotificationUtils;
import common.utils.SingleCallInfo;
import common.utils.Singleton;
import common.utils.UTILSharedPreference;

import com.product.model.ServiceResponse;

import lanvotra.logout.LogoutTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is the ResponseListener for its own requests. The codes it passes to
 * ServerRequestTask (1 start, 4 logout, 5 stop, 6 sync, 8 counts, 9 configuration, 10 refresh
 * batch, 11 app update) are the cases that onResponse handles.
 */
public class AuditorDashboardActivity extends BaseToolbarActivity implements ResponseListener {
    private Activity activity;
    /**
     * Local copy of the stored configuration. onContentReady, onStart and reply code 9 reload it,
     * and codes 1 and 5 change it in place and save it back. Most readers use it without a null
     * check, so a missing configuration ends in the caller's catch block and that step is skipped.
     */
    private ConfigurationsT configuration;
    /**
     * Despite their names, these three show the completed, pending and total counts. bindViews
     * relabels the first two labels, and refreshCallStats fills the values from the calls report.
     */
    private TextView loginText, onlineText, offlineText;
    private TextView nameText, chatCountText, supportCountText, helpText, anydeskText, typeText, loginLabel,
            onlineLabel, offlineLabel, messageText;
    private ChatNVM chatViewModel;
    private ChatLiveMssgVM liveMessageViewModel;
    private Button callButton;
    /**
     * Kept as fields so that a later call can test or dismiss the dialog already on screen.
     * fluctuationDialog in particular blocks a second login or logout dialog while one is open.
     */
    private Dialog offlineDialog, fluctuationDialog, confirmDialog;
    /**
     * Set to "2" here and again in readIntentExtras, so with this code the options menu always
     * hides About and Support.
     */
    private String userRole = "2";
    private UIStatsTracker uiStatsTracker;
    private LinearLayout chatLayout, supportLayout;
    private Singleton userSingleton;
    private long refreshInterval = 30 * 1000;
    private ImageView dialImage;
    public RelativeLayout currentCallLayout;
    /**
     * The pending audit chosen by the last showPendingAudit call, or null. The strip's click
     * handler reads this field at tap time, so a tap opens whatever the latest refresh selected.
     */
    public AuditT currentAudit;
    private GridLayoutManager layoutManager;
    private RecyclerView recyclerView;
    public AuditorHomeAdapter adapter;
    /**
     * The same list instance is handed to the adapter. refreshMenu clears and refills it in place,
     * so the adapter picks up new titles after notifyDataSetChanged without being recreated.
     */
    private ArrayList<Items> menuItems;
    /**
     * Receives the reason picked in the stop-calling popup, which reply code 5 shows after
     * auditing stops.
     */
    private TextListener popupListener;
    /**
     * The last status and type picked in that popup. The Stop button of the login/logout dialog
     * fills in a short-break default when the type is still empty.
     */
    private String selectedStatus, selectedType;
    private TabLayout tabs;
    /**
     * Kept so that onDestroy can unregister each one from LocalBroadcastManager.
     */
    private BroadcastReceiver networkReceiver, loginLogoutReceiver, pushReceiver;

    @Override
    public void onToolbarSetup() {
        toolbar.setTitle("Auditing");
    }

    @Override
    public void setupLayout() {
        setContentView(R.layout.auditor_main_layout);
    }

    @Override
    public void onContentReady() {
        // Order matters here: the tracker, the activity reference and the configuration must exist
        // before bindViews, and the views must exist before setClickListeners.
        super.onContentReady();

        try {
            Singleton singleton = Singleton.getFreshInstance(getApplicationContext());
            // Created first because onResume and onPause both call it, so it must exist before
            // either of them runs.
            uiStatsTracker = new UIStatsTracker(this, singleton.getOwnerId(), singleton.getUserId(),
                    ReportTypes.AUDITING_HOME);

            activity = this;
            readIntentExtras();
            userSingleton = Singleton.getInstance(activity);
            // Loaded before bindViews, because bindViews ends in refreshStatus, which reads the
            // audit login status from this object.
            configuration = RecordStore.getInstance(activity).findConfiguration(null);

            // setClickListeners, called below, attaches handlers to the views bound here, so this
            // call must come first.
            bindViews();
            MyUtilities.createDirs(MediaPaths.Folders);

            AppController.getInstance().noOp();
            setClickListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns early when the launching intent has no extras. Otherwise it sets userRole to "2",
     * its default value, so userRole is "2" either way and no extra is read.
     */
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null)
            return;

        try {
            userRole = "2";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the views, builds the menu grid, obtains the view models, registers the three local
     * broadcast receivers, creates the popup listener, and finally calls refreshStatus once to
     * paint the initial state.
     */
    private void bindViews() {
        try {
            tabs = findViewById(R.id.tabs);
            // The tab row is not used on this screen, so it is hidden.
            tabs.setVisibility(View.GONE);
            currentCallLayout = findViewById(R.id.uiRLCurrentCall);
            dialImage = findViewById(R.id.img_dial);
            messageText = findViewById(R.id.txt_msg);

            nameText = findViewById(R.id.txtUser);
            typeText = findViewById(R.id.txtType);
            loginText = findViewById(R.id.txt_login);
            onlineText = findViewById(R.id.txt_online);
            offlineText = findViewById(R.id.txt_offline);
            loginLabel = findViewById(R.id.txt_label_login);
            onlineLabel = findViewById(R.id.txt_label_online);
            offlineLabel = findViewById(R.id.txt_label_offline);
            // Repurposes the shared layout's labels: the first counter becomes COMPLETED and the
            // second PENDING. The third label keeps its text from the layout.
            loginLabel.setText("COMPLETED");
            onlineLabel.setText("PENDING");
            chatCountText = findViewById(R.id.txt_chat_count);
            supportCountText = findViewById(R.id.txt_support_count);
            chatLayout = findViewById(R.id.chat_layout);
            supportLayout = findViewById(R.id.support_layout);
            anydeskText = findViewById(R.id.txt_anydesk);
            helpText = findViewById(R.id.txt_help);
            // ViewModelProviders scopes both view models to this activity, so they survive
            // configuration changes.
            chatViewModel = ViewModelProviders.of(this).get(ChatNVM.class);
            liveMessageViewModel = ViewModelProviders.of(this).get(ChatLiveMssgVM.class);

            callButton = findViewById(R.id.btn_calling);

            recyclerView = findViewById(R.id.recycle_listview);
            menuItems = new ArrayList<>();
            // buildMenuItems queries the pending sync count, so building the grid also touches the
            // database.
            menuItems.addAll(buildMenuItems());
            adapter = new AuditorHomeAdapter(this, menuItems);
            recyclerView.setAdapter(adapter);
            recyclerView.setHasFixedSize(true);
            // Three columns, so the seven menu entries fill two full rows plus one.
            layoutManager = new GridLayoutManager(this, 3);
            layoutManager.scrollToPosition(0);
            recyclerView.setLayoutManager(layoutManager);
            DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
            recyclerView.setItemAnimator(itemAnimator);
            // On a network-available broadcast, refreshes the counters and shows or dismisses the
            // offline dialog. The work is posted to the UI thread because it touches views.
            IntentFilter intentFilter = new IntentFilter("com.product.contactstracker.NetworkAvailable");
            LocalBroadcastManager.getInstance(this).registerReceiver(networkReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(final Context context, final Intent intent) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Re-fetched before refreshCallStats, which filters the calls report
                            // by this singleton's user id.
                            userSingleton = Singleton.getInstance(activity);
                            refreshCallStats();
                        }
                    });
                }
            }, intentFilter);

            // Handles pushed login/logout requests. The broadcast's reqType text decides which
            // dialog text showAuditDialog uses.
            IntentFilter loginLogout = new IntentFilter("com.product.loginlogout");
            LocalBroadcastManager.getInstance(this).registerReceiver(loginLogoutReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(final Context context, final Intent intent) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Ignored unless this activity is the base of a running task (see
                            // isActivityRunning), so no dialog is raised for a screen that is not
                            // in front of the user.
                            if (!isActivityRunning(AuditorDashboardActivity.class))
                                return;

                            // showAuditDialog later parses reqType as a JSON object, so the pushed
                            // text must be a JSON object string that contains the word login or
                            // logout.
                            Bundle bundle = intent.getExtras();
                            String message = bundle.getString("reqType");

                            // The dialog appears only when the push disagrees with the local
                            // state: a logout while auditing (status 1) or a login while not
                            // auditing (status 0). A login while auditing, or a logout while not,
                            // does nothing.
                            if (configuration.getAuditLoginStatus() == 1 && message.contains("login")) {

                            } else if (configuration.getAuditLoginStatus() == 1 && message.contains("logout")) {
                                showAuditDialog(AuditorDashboardActivity.this, configuration,
                                        AuditorDashboardActivity.this, message);
                            } else if (configuration.getAuditLoginStatus() == 0 && message.contains("login")) {
                                showAuditDialog(AuditorDashboardActivity.this, configuration,
                                        AuditorDashboardActivity.this, message);
                            }
                        }
                    });
                }
            }, loginLogout);


            // Handles the stop-calling popup's choice, which arrives as "status;type".
            popupListener = new TextListener() {
                @Override
                public void onText(String text) {
                    if (MyUtilities.hasValue(text)) {
                        // The text must contain a ';', because index 1 is read. For example,
                        // "Break;7" gives selectedStatus "Break" and selectedType "7".
                        String[] array = text.split("\\;");
                        selectedStatus = array[0];
                        selectedType = array[1];

                        // Matched with contains, so any type string that holds "14" takes this
                        // manual-dial branch.
                        if (selectedType.contains("14")) {
                            // Flips the manual-call flag on every pick: true becomes false and
                            // false becomes true.
                            Boolean callStart = UTILSharedPreference.getBooleanPreference(activity, "settings_manual_call");
                            if (callStart) {
                                UTILSharedPreference.setBooleanPreference(activity, "settings_manual_call", false);
                            } else {
                                UTILSharedPreference.setBooleanPreference(activity, "settings_manual_call", true);
                            }

                            CallCenterDayLogT dayLogT = new CallCenterDayLogT();
                            dayLogT.setStatus(selectedStatus);
                            dayLogT.setSubStatus(selectedStatus);
                            dayLogT.setTime(CustomUtils.getCurrentDateAndTime());
                            dayLogT.setIsSyn(0);

                            // Only a "Manual DialOn" status records the parsed type. Any other
                            // status in this branch is logged with type 15.
                            if (selectedStatus.contains("Manual DialOn")) {
                                int calling = Integer.parseInt(selectedType);
                                dayLogT.setType(calling);
                            } else {
                                dayLogT.setType(15);
                            }

                            // Saves the day-log row keyed by its timestamp, with isSyn 0 so that
                            // it is still waiting to be synced.
                            CallCenterDatabase.getInstance(activity).saveRecord(ProviderContract.ContentUris2.DAY_LOG, dayLogT,
                                    true, "time='" + dayLogT.getTime() + "'");

                            // Notifies other components of the manual-dial change after the row is
                            // stored.
                            Intent dialOnIntent = new Intent("com.product.manualdialoff");
                            LocalBroadcastManager.getInstance(activity).sendBroadcast(dialOnIntent);
                        } else {
                            // Other types are logged only when online. For example, "Break;7"
                            // saves a row with status stop_calling, sub-status "Break" and type 7.
                            if (MyUtilities.isOnline(activity)) {
                                CallCenterDayLogT dayLogT = new CallCenterDayLogT();
                                dayLogT.setStatus(getResources().getString(R.string.stop_calling));
                                dayLogT.setSubStatus(selectedStatus);
                                dayLogT.setTime(CustomUtils.getCurrentDateAndTime());
                                dayLogT.setIsSyn(0);
                                int calling = Integer.parseInt(selectedType);
                                dayLogT.setType(calling);

                                CallCenterDatabase.getInstance(activity).saveRecord(ProviderContract.ContentUris2.DAY_LOG, dayLogT,
                                        true, "time='" + dayLogT.getTime() + "'");
                            } else {
                                // When offline, nothing is saved and the choice is lost apart from
                                // the fields above.
                                MyUtilities.showToast(activity, "No Internet Connection.");
                            }
                        }
                    }
                }
            };

            // On a push notification, re-selects the pending audit, refreshes the menu and status,
            // then asks for the next audit file.
            IntentFilter intentFilter1 = new IntentFilter("com.product.pushreceived");
            LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(final Context context, final Intent intent) {
                    // The receiver may run off the main thread, so the work is posted to the main
                    // looper before it touches views.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                showPendingAudit();
                                refreshMenu();
                                refreshStatus();
                                // Requested after the UI refresh. The 3 is the same kind of
                                // argument that reply code 1 passes as 1.
                                CustomUtils.fetchNextAuditFile(context, 3);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }, intentFilter1);

            // First paint of name, button and counters, using the configuration loaded in
            // onContentReady.
            refreshStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when some running task has this class as its base (root) activity. The
     * names are compared case-insensitively.
     */
    protected Boolean isActivityRunning(Class activityClass) {
        ActivityManager activityManager = (ActivityManager) getBaseContext()
                .getSystemService(Context.ACTIVITY_SERVICE);

        // Integer.MAX_VALUE asks for every task the platform will report.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(Integer.MAX_VALUE);

        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (activityClass.getCanonicalName().equalsIgnoreCase(task.baseActivity.getClassName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Shows one non-cancelable dialog for a pushed login or logout. type is the raw reqType JSON
     * text, auditT is the configuration, and listener receives both real and locally built
     * replies.
     */
    public void showAuditDialog(final Activity activity, final ConfigurationsT auditT, final ResponseListener listener,
                                final String type) {

        try {
            // Only one such dialog at a time: a push that arrives while one is showing is dropped.
            if (fluctuationDialog != null && fluctuationDialog.isShowing())
                return;

            fluctuationDialog = new Dialog(activity);
            fluctuationDialog.setTitle("Alert...!");
            fluctuationDialog.setContentView(R.layout.mqtt_login_failed);
            fluctuationDialog.setCanceledOnTouchOutside(false);
            // It cannot be dismissed by touch or the back key, so the user must press Start or
            // Stop.
            fluctuationDialog.setCancelable(false);
            TextView message = fluctuationDialog.findViewById(R.id.uiTV_one);
            Button submit = fluctuationDialog.findViewById(R.id.uiBTN_Submit);
            Button reset = fluctuationDialog.findViewById(R.id.uiBTN_Reset);
            reset.setText("Stop");
            submit.setText("Start");
            // A type holding "login" gives "Start Auditing"; any other type gives "Stop Auditing".
            String value = type.contains("login") ? "Start Auditing" : "Stop Auditing";
            message.setText(value + " " + activity.getResources().getString(R.string.title_mqtt_fluctuations));

            // Stop: the dialog closes first, so going offline closes it without any retry.
            reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fluctuationDialog.dismiss();

                    if (!MyUtilities.isOnline(activity)) {
                        MyUtilities.showToast(AuditorDashboardActivity.this.activity, "No Internet Connection.");
                    } else {
                        // For a pushed login, Stop sends a day-log status to the audit logout URL.
                        // Its reply arrives as code 5 and runs the stop handling.
                        if (MyUtilities.hasValue(type) && type.contains("login")) {
                            String message = new JsonRequestBuilder(getApplicationContext())
                                    .buildDayLogJson(activity, auditT, 7, "");
                            ServerRequestTask.newInstance().run(activity, ApiUrls.getInstance().auditLogoutStatusUrl,
                                    message, true, listener, new ServerDataSyncer(), 5);
                        }

                        // This check is separate from the one above, so a type holding both words
                        // runs both branches.
                        if (MyUtilities.hasValue(type) && type.contains("logout")) {
                            try {
                                JSONObject jsonObject = new JSONObject(type);
                                // Stores the server's time under the key that reply code 1 reads
                                // as the start-log time.
                                UTILSharedPreference.setPreference("SERVER_LOGIN_LOGOUT_TIME",
                                        jsonObject.getString("serverHitTime"));

                                // Defaults the stop reason to type "7" with the short-break title
                                // when no popup choice was made yet.
                                if (!MyUtilities.hasValue(selectedType)) {
                                    selectedType = "7";
                                    selectedStatus = AuditorDashboardActivity.this.activity.getResources()
                                            .getString(R.string.title_short_break);
                                }

                                // Builds a success reply in place of a server call and hands it to
                                // the listener as code 5. The pushed JSON object becomes the
                                // single data element, so the stop flow runs locally.
                                ServiceResponse serviceResponse = new ServiceResponse();
                                serviceResponse.setStatus("1");

                                JSONArray array = new JSONArray().put(jsonObject);
                                serviceResponse.setData(array.toString());
                                listener.onResponse(serviceResponse, 5);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            });

            // Start: the online check comes before dismissing, so when offline the dialog stays
            // open and can be pressed again.
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!MyUtilities.isOnline(activity)) {
                        MyUtilities.showToast(AuditorDashboardActivity.this.activity, "No Internet Connection.");
                    } else {
                        fluctuationDialog.dismiss();
                        // For a pushed logout, Start asks the server to log the device in again,
                        // and the reply arrives as code 1.
                        if (MyUtilities.hasValue(type) && type.contains("logout")) {
                            String message = new JsonRequestBuilder(getApplicationContext()).buildDeviceLoginJson();
                            ServerRequestTask.newInstance().run(activity, ApiUrls.getInstance().deviceLoginUrl, message, true,
                                    listener, new ServerDataSyncer(), 1);
                        } else if (MyUtilities.hasValue(type) && type.contains("login")) {
                            try {
                                JSONObject jsonObject = new JSONObject(type);
                                SyncManager.storeLoginResponse(jsonObject);

                                ServiceResponse serviceResponse = new ServiceResponse();
                                serviceResponse.setStatus("1");

                                JSONArray array = new JSONArray().put(jsonObject);
                                serviceResponse.setData(array.toString());
                                listener.onResponse(serviceResponse, 1);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            });

            fluctuationDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the oldest matching unrated audit, if any, in the current-call strip. The saved filter
     * from LAST_SELECTED_QUERY is either extended with the unrated condition or replaced by it,
     * depending on MyUtilities.hasValue.
     */
    public void showPendingAudit() {
        String query = UTILSharedPreference.getPreference("LAST_SELECTED_QUERY");
        if (MyUtilities.hasValue(query)) {
            query = query + " and is_Rated!='Y'";
        } else {
            query = "is_Rated!='Y'";
        }

        // The list is ordered ascending and only its first element is used. An empty list clears
        // currentAudit.
        ArrayList<Object> audits = RecordStore.getInstance(activity).listAuditsByBIdAsc(query, "200");
        if (audits.size() > 0) {
            currentAudit = (AuditT) audits.get(0);
        } else {
            currentAudit = null;
        }

        // An audit without an agent number is treated like no audit: the strip is hidden.
        if (currentAudit != null && MyUtilities.hasValue(currentAudit.getAgentNumber())) {
            currentCallLayout.setVisibility(View.VISIBLE);
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(currentAudit.getAgentNumber());
            messageText.setText(stringBuffer);
            dialImage.setVisibility(View.VISIBLE);

            // The listener is set again on every refresh. It reads currentAudit when tapped, not
            // when set.
            currentCallLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAuditForm(currentAudit);
                }
            });
        } else {
            currentCallLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens RubricActivity with the current pending audit serialized by Gson under the extra
     * "audioPath". The log line prints the argument's JSON under the tag "gotoForm".
     */
    public void openAuditForm(AuditT auditT) {
        try {
            Log.v("gotoForm", new Gson().toJson(auditT));
            Intent intent = new Intent(activity, RubricActivity.class);
            intent.putExtra("audioPath", new Gson().toJson(currentAudit));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires the chat, support, remote-help, help and main action buttons, then starts UCService
     * work. It needs bindViews to have run first.
     */
    private void setClickListeners() {
        try {
            chatLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, ChatMembersActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            });

            supportLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, ChatLiveSupportThreadActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            });

            anydeskText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the app with this package if it is installed. Otherwise it starts
                    // installing it, but only when online.
                    if (DeviceUtils.getInstance(activity).isAppInstalled("com.anydesk.anydeskandroid")) {
                        DeviceUtils.getInstance(activity).openOtherApplication("com.anydesk.anydeskandroid");
                    } else {
                        if (MyUtilities.isOnline(activity)) {
                            DeviceUtils.getInstance(activity).installApplication("com.anydesk.anydeskandroid");
                        } else {
                            MyUtilities.showToast(activity, "No internet connection.");
                        }
                    }
                }
            });

            helpText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, HelpActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            });

            callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Compares the latest version code recorded by the self-updater with the
                        // installed one. For example, latest 42 and installed 42 proceeds, while
                        // latest 43 and installed 42 starts an update of this app instead.
                        Integer latestVersion = Integer.parseInt(RecordStore.getInstance(getApplicationContext()).findAppSelfUpdater(null).getVersionCode());
                        Integer installedVersion = Integer.parseInt(DeviceUtils.getInstance(getApplicationContext()).getAppVersionCode());
                        Log.v("MYTAG", latestVersion + "----" + installedVersion);

                        if (latestVersion <= installedVersion) {
                            // Without a configuration or user id, the button first fetches the
                            // configuration (code 9). The user must press again afterwards to
                            // start or stop.
                            if (configuration != null && MyUtilities.hasValue(configuration.getUserId())) {
                                // Status 0 (not auditing) asks for confirmation before starting.
                                // Status 1 sends the stop request directly.
                                if (configuration.getAuditLoginStatus() == 0) {
                                    showConfirmDialog("Start Auditing", 1);
                                } else {
                                    if (MyUtilities.isOnline(activity)) {
                                        // This stop row (type 19) is only serialized into the
                                        // request payload and is not saved here. Reply code 5
                                        // saves its own stop row.
                                        CallCenterDayLogT dayLogT = new CallCenterDayLogT();
                                        dayLogT.setStatus(getResources().getString(R.string.stop_calling));
                                        dayLogT.setSubStatus("on Stop");
                                        dayLogT.setTime(CustomUtils.getCurrentDateAndTime());
                                        dayLogT.setIsSyn(0);
                                        dayLogT.setType(19);

                                        Gson gson = new Gson();
                                        String message = new JsonRequestBuilder(getApplicationContext()).buildPendingContactsJson(activity, configuration,
                                                5, gson.toJson(dayLogT));

                                        ServerRequestTask.newInstance().run(activity, ApiUrls.getInstance().auditLogoutStatusUrl, message, true, AuditorDashboardActivity.this,
                                                new ServerDataSyncer(), 5);
                                    } else {
                                        MyUtilities.showToast(activity, "No Internet Connection.");
                                    }
                                }
                            } else {
                                requestConfigurations();
                            }
                        } else {
                            // The installed build is older, so auditing is blocked until the app
                            // updates itself.
                            if (MyUtilities.isOnline(getApplicationContext())) {
                                DeviceUtils.getInstance(getApplicationContext()).
                                        installApplication(getPackageName());
                            } else {
                                MyUtilities.showToast(getApplicationContext(), "No internet connection");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Started on every screen setup. Reply code 1 starts it again after a successful
            // login.
            UCService.startUcWork(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Manages the offline dialog while auditing, then fills the three counters from the first
     * calls-report row for this user.
     */
    private void refreshCallStats() {
        try {
            // The offline dialog is handled only while auditing is on (status 1). When off,
            // connectivity changes only refresh the counters.
            if (configuration.getAuditLoginStatus() == 1) {
                if (MyUtilities.isOnline(activity)) {
                    if (offlineDialog != null && offlineDialog.isShowing()) {
                        offlineDialog.dismiss();
                    }
                } else {
                    // Any earlier dialog is dismissed and a new one is built on each offline
                    // refresh, so at most one stays on screen.
                    if (offlineDialog != null) {
                        offlineDialog.dismiss();
                    }
                    offlineDialog = CustomUtils.showDialogWith1Buttons(activity, "Alert!", "No internet connectivity.", "CANCEL");

                    if (!offlineDialog.isShowing())
                        offlineDialog.show();
                }
            }

            ArrayList<Object> reportList = CallCenterDatabase.getInstance(activity).queryRecords(ProviderContract.ContentUris2.CALLS_REPORT,
                    "userId='" + userSingleton.getUserId() + "'", new CallsReportT());
            Log.i("MYTAG", "size" + reportList.size());
            // With no report row, the counters keep their previous text.
            if (reportList.size() > 0) {
                CallsReportT report = (CallsReportT) reportList.get(0);
                loginText.setText(report.getAns());
                onlineText.setText(report.getUnans());
                offlineText.setText(report.getTc());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Repaints the name line, designation and action button from the singleton and configuration,
     * then refreshes the counters.
     */
    private void refreshStatus() {
        try {
            userSingleton = Singleton.getInstance(activity);
            StringBuilder sb = new StringBuilder();
            // The name and mobile number are joined with " - ". When only the mobile is set, the
            // text begins with " - ".
            if (MyUtilities.hasValue(userSingleton.getDisplayName())) {
                sb.append(userSingleton.getDisplayName());
            }
            if (MyUtilities.hasValue(userSingleton.getMobileNumber())) {
                sb.append(" - " + userSingleton.getMobileNumber());
            }
            nameText.setText(sb);
            typeText.setText(userSingleton.getDesignation());

            // 0 shows START AUDITING on the primary color and 1 shows STOP AUDITING in red. Any
            // other value leaves the button unchanged.
            if (configuration.getAuditLoginStatus() == 0) {
                callButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                callButton.setText("START AUDITING");
            } else if (configuration.getAuditLoginStatus() == 1) {
                callButton.setBackgroundColor(getResources().getColor(R.color.red));
                callButton.setText("STOP AUDITING");
            }
            refreshCallStats();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns seven entries in display order, which is the order the adapter receives. The
     * variable numbers do not follow that order.
     */
    private ArrayList<Items> buildMenuItems() {
        ArrayList<Items> items = new ArrayList<>();

        Items item1 = new Items();
        // The sync title carries the pending count. For example, 3 unsynced ratings give the title
        // followed by " (3) ".
        item1.setTitle(getString(R.string.title_home_sync) + getPendingSyncCount());
        item1.setIcon(R.drawable.ic_home_sync);
        items.add(item1);

        Items item2 = new Items();
        item2.setTitle(getString(R.string.title_home_view_bundles));
        item2.setIcon(R.drawable.ic_home_call);
        items.add(item2);

        Items item3 = new Items();
        item3.setTitle(getString(R.string.title_home_bank_details));
        item3.setIcon(R.drawable.ic_home_bankac);
        items.add(item3);

        Items item5 = new Items();
        item5.setTitle(getString(R.string.title_attendance_details));
        item5.setIcon(R.drawable.ic_home_attendance);
        items.add(item5);

        Items item4 = new Items();
        item4.setTitle(getString(R.string.title_home_download_bundles));
        item4.setIcon(R.drawable.ic_home_app_update);
        items.add(item4);

        Items item = new Items();
        item.setTitle(getString(R.string.title_home_dial_pad));
        item.setIcon(R.drawable.ic_home_dialpad);
        items.add(item);

        Items item6 = new Items();
        item6.setTitle(getString(R.string.title_home_settings));
        item6.setIcon(R.drawable.ic_home_settings);
        items.add(item6);

        return items;
    }

    @Override
    protected void onResume() {
        // Each resume restarts stats tracking and refreshes the pending audit, the menu count and
        // the status, in that order.
        super.onResume();
        try {
            uiStatsTracker.startTracking();

            showPendingAudit();
            refreshMenu();
            refreshStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with startTracking in onResume.
        uiStatsTracker.stopTracking();
    }

    @Override
    protected void onDestroy() {
        // The null checks cover a bindViews that failed before registering a receiver.
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        if (networkReceiver != null)
            manager.unregisterReceiver(networkReceiver);
        if (loginLogoutReceiver != null)
            manager.unregisterReceiver(loginLogoutReceiver);
        if (pushReceiver != null)
            manager.unregisterReceiver(pushReceiver);
        super.onDestroy();
    }

    /**
     * Asks for fresh call counts when online. Reply code 8 only refreshes the counters.
     */
    private void requestStatusUpdate() {
        if (MyUtilities.isOnline(activity)) {
            ServerRequestTask.newInstance().run(activity, ApiUrls.getInstance().callCountUrl,
                    new JsonRequestBuilder(activity).buildUserRoleJson(activity), true,
                    this, new ServerDataSyncer(), 8);
        } else {
            MyUtilities.showToast(activity, "No Internet Connection.");
        }
    }

    /**
     * Runs a background sync (code 6) when online. Its reply refreshes the menu count, requests
     * call counts and refreshes the counters.
     */
    public void fetchAppData() {
        if (!MyUtilities.isOnline(activity)) {
            MyUtilities.showToast(activity, "No Internet Connection.");
        } else {
            new SyncTask(activity, 6, "", this).execute("");
        }
    }

    /**
     * A new confirm dialog is built on each call. Either button closes it, and only action 1
     * (start auditing) does any further work.
     */
    private void showConfirmDialog(String title, final int action) {
        try {
            confirmDialog = new Dialog(activity);
            confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            confirmDialog.setContentView(R.layout.inflater_popup_alert_with2bottons_layout);
            confirmDialog.setCanceledOnTouchOutside(false);

            TextView txt_title = confirmDialog.findViewById(R.id.txtTittle);
            TextView txt_msg = confirmDialog.findViewById(R.id.txtMessage);
            TextView btn_cancel = confirmDialog.findViewById(R.id.btn_cancel);
            TextView btn_ok = confirmDialog.findViewById(R.id.btn_submit);
            txt_title.setText(getString(R.string.title_alert));
            // For example, the title "Start Auditing" produces the are-you-sure text followed by "
            // Start Auditing ?".
            txt_msg.setText(activity.getResources().getString(R.string.title_are_sure_want) + " " + title + " ?");
            btn_ok.setText("YES");
            btn_cancel.setText("NO");

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.cancel();
                }
            });

            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the online check, so when offline the user only
                    // sees a toast and must press the main button again.
                    confirmDialog.cancel();
                    try {
                        if (!MyUtilities.isOnline(activity)) {
                            MyUtilities.showToast(activity, "No Internet Connection.");
                        } else {
                            if (action == 1) {
                                String message = new JsonRequestBuilder(getApplicationContext()).buildDeviceLoginJson();
                                // The same device-login request that the pushed-logout dialog's
                                // Start sends, so both lead into reply code 1.
                                ServerRequestTask.newInstance().run(activity, ApiUrls.getInstance().deviceLoginUrl, message, true,
                                        AuditorDashboardActivity.this, new ServerDataSyncer(), 1);
                            }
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
     * Dispatches every reply by request code: a success updates local state and the screen, and a
     * failure mostly shows the server's message. Codes without a case are ignored.
     */
    @Override
    public void onResponse(ServiceResponse response, int requestCode) {
        try {
            if (response != null && response.isSuccess()) {
                switch (requestCode) {
                    case 1:
                        // Writes a tracker row with sync flag 0 against rows matching
                        // isSynSalesTracker='2'.
                        CallCenterTrackerLogT centerTrackerLogT = new CallCenterTrackerLogT();
                        centerTrackerLogT.setIsSynSalesTracker(0);
                        CallCenterDatabase.getInstance(activity).saveRecord(ProviderContract.ContentUris2.TRACKER_LOG, centerTrackerLogT,
                                false, "isSynSalesTracker ='2'");

                        UCService.startUcWork(activity);
                        AppController.getInstance().registerFcmToken(this);
                        AppController.getInstance().publishOnlineStatus(activity);
                        // Copies ten dialing fields from each returned object into the local
                        // configuration. When there are several objects, the last one wins.
                        JSONArray array = new JSONArray(response.getData());
                        int size = array.length();
                        for (int i = 0; i < size; i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            String json = "" + jsonObject;
                            Gson gson = new Gson();
                            ConfigurationsT temp_record = gson.fromJson(json, ConfigurationsT.class);

                            configuration.setCallDirection(temp_record.getCallDirection());
                            configuration.setCallRecording(temp_record.getCallRecording());
                            configuration.setAutoDial(temp_record.getAutoDial());
                            configuration.setPrmStart(temp_record.getPrmStart());
                            configuration.setPrmEnd(temp_record.getPrmEnd());
                            configuration.setPckType(temp_record.getPckType());
                            configuration.setFid(temp_record.getFid());
                            configuration.setSid(temp_record.getSid());
                            configuration.setIsAMCCB(temp_record.getIsAMCCB());
                            configuration.setPreFix(temp_record.getPreFix());
                        }
                        // Marks auditing as on and saves the configuration by user id. The button
                        // turns into STOP AUDITING when refreshStatus runs below.
                        configuration.setAuditLoginStatus(1);
                        CallCenterDatabase.getInstance(activity).saveRecord(ProviderContract.ContentUris2.CONFIGURATIONS, configuration,
                                false, "userId='" + configuration.getUserId() + "'");

                        CallCenterDayLogT dayLogT = new CallCenterDayLogT();
                        dayLogT.setStatus(getResources().getString(R.string.start_auditing));
                        // The start row uses the server-provided login time from preferences, not
                        // the device clock, and is saved as already synced (isSyn 1).
                        dayLogT.setTime(UTILSharedPreference.getPreference("SERVER_LOGIN_LOGOUT_TIME"));
                        dayLogT.setIsSyn(1);
                        dayLogT.setType(1);

                        CallCenterDatabase.getInstance(activity).saveRecord(ProviderContract.ContentUris2.DAY_LOG, dayLogT,
                                true, "time='" + dayLogT.getTime() + "'");

                        refreshStatus();

                        // Reports the login to the call-center log with a millisecond-based report
                        // id and stage 4.
                        CallCenterTrackerLogT trackerLogT = new CallCenterTrackerLogT();
                        trackerLogT.setUserId(userSingleton.getUserId());
                        trackerLogT.setOwnerId(userSingleton.getOwnerId());
                        trackerLogT.setProjectId(userSingleton.getProjectId());
                        trackerLogT.setAgentReportId("" + System.currentTimeMillis());
                        trackerLogT.setTimeStamp(CustomUtils.getCurrentDateAndTime());
                        trackerLogT.setImeiNo(DeviceUtils.getInstance(activity).getImeiNo());
                        trackerLogT.setNote("" + "Login Request");
                        trackerLogT.setAppNumStage(4);

                        AppController.getInstance().processCallCenterLog(activity, trackerLogT.getAgentReportId(),
                                trackerLogT.getAppNumStage() + "", "account01/delivery/server",
                                new Gson().toJson(trackerLogT), 1);

                        // Fetches the next audit file once auditing has started.
                        CustomUtils.fetchNextAuditFile(activity, 1);
                        break;
                    case 4:
                        try {
                            // A successful logout starts the logout task and then wipes
                            // preferences, notifications and call info. The clearing runs right
                            // after execute, without waiting for the task.
                            LogoutTask task = new LogoutTask(this, true);
                            task.execute("");
                            UTILSharedPreference.clearAllPreference();
                            new NotificationUtils(activity).clearAll();
                            SingleCallInfo.clearData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 5:
                        // Starts the refresh batch (code 10) and clears the stored call start and
                        // end times.
                        requestRefreshData();
                        UTILSharedPreference.setPreference("CALL_START_TIME", "");
                        UTILSharedPreference.setPreference("CALL_END_TIME", "");

                        // Marks auditing as off and saves the configuration by user id.
                        configuration.setAuditLoginStatus(0);
                        CallCenterDatabase.getInstance(activity).saveRecord(ProviderContract.ContentUris2.CONFIGURATIONS, configuration,
                                false, "userId='" + configuration.getUserId() + "'");

                        // The stop row uses the device clock and type 19, the same type as the
                        // stop payload sent from the main button.
                        CallCenterDayLogT dayLogT1 = new CallCenterDayLogT();
                        dayLogT1.setStatus(getResources().getString(R.string.stop_auditing));
                        dayLogT1.setSubStatus("on Stop");
                        dayLogT1.setTime(CustomUtils.getCurrentDateAndTime());
                        dayLogT1.setIsSyn(1);
                        dayLogT1.setType(19);
                        CallCenterDatabase.getInstance(activity).saveRecord(ProviderContract.ContentUris2.DAY_LOG, dayLogT1,
                                true, "time='" + dayLogT1.getTime() + "'");

                        // A second write against all rows with isSyn=0, using a row that carries
                        // only isSyn 1.
                        CallCenterDayLogT dayLogT2 = new CallCenterDayLogT();
                        dayLogT2.setIsSyn(1);
                        CallCenterDatabase.getInstance(activity).saveRecord(ProviderContract.ContentUris2.DAY_LOG, dayLogT2,
                                false, "isSyn=0");

                        refreshStatus();
                        showPendingAudit();
                        // Session data is cleared after the status and pending-audit refreshes.
                        CallCenterDatabase.getInstance(activity).clearTable2(ProviderContract.ContentUris2.SESSION_DATA, null);

                        // Asks for the stop reason. The chosen "status;type" text goes to
                        // popupListener, which logs it.
                        Dialog dialogdayexit = CustomUtils.showMyPoup(activity, CustomUtils.getStopCallingList(activity),
                                popupListener, getResources().getString(R.string.stop_calling), "dropdown", "");
                        if (!dialogdayexit.isShowing())
                            dialogdayexit.show();
                        // Clears the app cache as the last stop step.
                        CustomUtils.deleteCache(getApplicationContext());
                        break;
                    case 8:
                        refreshCallStats();
                        break;

                    case 9:
                        try {
                            // This case rewrites the stored configuration, and the configuration
                            // field is then reloaded from it.
                            Gson gson = new GsonBuilder().setLenient().serializeNulls().create();

                            JSONArray array1 = new JSONArray(response.getData());
                            int size1 = array1.length();
                            for (int i = 0; i < size1; i++) {
                                JSONObject jsonObject = array1.getJSONObject(i);
                                String json = jsonObject.toString();
                                ConfigurationsT temp_record = gson.fromJson(json, ConfigurationsT.class);

                                // The call with false and the user-id condition runs first. A
                                // result of 0 or less means no row matched, so the record is
                                // written again with true and no condition.
                                if (CallCenterDatabase.getInstance(activity).saveRecord(ProviderContract.ContentUris2.CONFIGURATIONS, temp_record,
                                        false, "userId='" + Singleton.getInstance(activity).getUserId() + "'") <= 0) {
                                    CallCenterDatabase.getInstance(activity).saveRecord(ProviderContract.ContentUris2.CONFIGURATIONS, temp_record,
                                            true, null);
                                }
                            }
                            configuration = RecordStore.getInstance(activity).findConfiguration(null);
                            refreshStatus();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    // Reply to requestRefreshData's batch: only the counters are refreshed.
                    case 10:
                        refreshCallStats();
                        break;
                    case 11:
                        try {
                            MyUtilities.showToast(activity, response.getMessage());
                            // A download_file preference of "1" means a download is already
                            // running, so a second update is not started.
                            if (MyUtilities.hasValue(UTILSharedPreference.getPreference("download_file")) && UTILSharedPreference
                                    .getPreference("download_file").equalsIgnoreCase("1")) {
                                MyUtilities.showToast(activity, "Please wait it's already download the file...");
                            } else {
                                AppUpdateChecker.startUpdate(activity);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Reply to fetchAppData's sync.
                    case 6:
                        refreshMenu();
                        requestStatusUpdate();
                        refreshCallStats();
                        break;
                }
            } else {
                switch (requestCode) {
                    case 1:
                        MyUtilities.showToast(activity, response.getMessage());
                        // A failed start is still logged to the call-center log as a stage-4 login
                        // request, with sync flag 0.
                        CallCenterTrackerLogT trackerLogT = new CallCenterTrackerLogT();
                        trackerLogT.setUserId(userSingleton.getUserId());
                        trackerLogT.setOwnerId(userSingleton.getOwnerId());
                        trackerLogT.setAgentReportId("" + System.currentTimeMillis());
                        trackerLogT.setTimeStamp(CustomUtils.getCurrentDateAndTime());
                        trackerLogT.setImeiNo(DeviceUtils.getInstance(activity).getImeiNo());
                        trackerLogT.setIsSynSalesTracker(0);
                        trackerLogT.setNote("" + "Login Request");
                        trackerLogT.setProjectId(userSingleton.getProjectId());
                        trackerLogT.setAppNumStage(4);
                        AppController.getInstance().processCallCenterLog(activity, trackerLogT.getAgentReportId(),
                                trackerLogT.getAppNumStage() + "", "account01/delivery/server",
                                new Gson().toJson(trackerLogT), 1);
                        break;
                    case 4:
                        MyUtilities.showToast(activity, response.getMessage());
                        break;
                    case 5:
                        MyUtilities.showToast(activity, response.getMessage());
                        break;
                    case 8:
                        MyUtilities.showToast(activity, response.getMessage());
                        break;
                    case 9:
                        MyUtilities.showToast(activity, response.getMessage());
                        break;
                    case 10:
                        MyUtilities.showToast(activity, response.getMessage());
                        break;
                    case 11:
                        MyUtilities.showToast(activity, response.getMessage());
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads the configuration before each start, so a status changed while the screen was
        // stopped is shown. onStart runs before onResume.
        configuration = RecordStore.getInstance(activity).findConfiguration(null);
        refreshStatus();
    }

    /**
     * Rebuilds the menu in place, mainly so that the pending-sync count in the first title stays
     * current.
     */
    private void refreshMenu() {
        try {
            menuItems.clear();
            menuItems.addAll(buildMenuItems());
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts unsynced rating rows (isSync '0'). For example, 0 rows give " (0) ".
     */
    private String getPendingSyncCount() {
        String count = " (";
        String query = "isSync ='0'";
        ArrayList<Object> arrayList = CallCenterDatabase.getInstance(activity).queryRecords(ProviderContract.ContentUris2.SUMMARY_RATING,
                query, new SummaryRatingT());

        count = count + arrayList.size() + ") ";
        return count;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu items for use in the action bar
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_home_operator, menu);
        MenuItem about = menu.findItem(R.id.menu_about);
        MenuItem appUpdate = menu.findItem(R.id.menu_app_update);
        MenuItem support = menu.findItem(R.id.menu_support);
        MenuItem logout = menu.findItem(R.id.menu_logout);

        // userRole is "2" in this code, so About and Support are always hidden. App update and
        // logout stay as inflated.
        if (userRole.equals("2")) {
            about.setVisible(false);
            support.setVisible(false);
        } else {
            about.setVisible(true);
            support.setVisible(true);
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Sends a day-log status to the audit logout URL. A successful reply (code 4) runs the logout
     * task and clears local data.
     */
    public void requestLogout() {
        String message = new JsonRequestBuilder(getApplicationContext()).buildDayLogJson(getApplicationContext(),
                configuration, 2, "");
        ServerRequestTask.newInstance().run(this, ApiUrls.getInstance().auditLogoutStatusUrl, message, true,
                this, new ServerDataSyncer(), 4);
    }

    /**
     * Fetches the user's configuration. Reply code 9 stores it and reloads the configuration
     * field.
     */
    public void requestConfigurations() {
        ServerRequestTask.newInstance().run(this, ServerUrls.configurationsUrl,
                new JsonRequestBuilder(this).buildUserDetailsJson(), true, this,
                new ServerDataSyncer(), 9);
    }

    public void requestRefreshData() {
        // Depending on MyUtilities.hasValue(userId), the batch either includes or leaves out the
        // configurations URL. Both variants reply as code 10, which only refreshes the counters.
        if (configuration != null && MyUtilities.hasValue(configuration.getUserId())) {
            // Called from reply code 5 and from the refresh menu item.
            String[] urls = {ApiUrls.getInstance().callCountUrl, ApiUrls.getInstance().dispositionsUrl,
                    ApiUrls.getInstance().formListUrl};

            ServerRequestTask.newInstance().runForNumbers(this, urls,
                    new JsonRequestBuilder(this).buildUserDetailsJson(), true, this,
                    new ServerDataSyncer(), 10);
        } else {
            String[] urls = {ApiUrls.getInstance().callCountUrl, ServerUrls.configurationsUrl,
                    ApiUrls.getInstance().dispositionsUrl, ApiUrls.getInstance().formListUrl};

            ServerRequestTask.newInstance().runForNumbers(this, urls,
                    new JsonRequestBuilder(this).buildUserDetailsJson(), true, this,
                    new ServerDataSyncer(), 10);
        }
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        try {
            switch (item.getItemId()) {
                case R.id.menu_about:
                    Intent i = new Intent(getApplicationContext(), AboutActivity.class);
                    startActivity(i);
                    break;

                case R.id.menu_support:
                    Singleton ss = Singleton.getInstance(getApplicationContext());
                    Intent iii = new Intent(getApplicationContext(), WebActivity.class);
                    iii.putExtra("title", "Support");
                    // The support page URL is built by appending the owner id, user id, os=1 and
                    // this app's package name to supportUrl.
                    iii.putExtra("url", ServerUrls.supportUrl + ss.getOwnerId() + "&userId="
                            + ss.getUserId() + "&os=1&pkg=" + activity.getPackageName());
                    startActivity(iii);
                    break;

                case R.id.menu_app_update:

                    if (!MyUtilities.isOnline(activity)) {
                        MyUtilities.showToastNoInternet(activity);
                    } else {
                        // Sends device info to the app-control URL. Reply code 11 shows the
                        // message and starts the self-update unless a download is already running.
                        ServerRequestTask.newInstance().run(activity, AppUpdateApi.appControlUrl,
                                AppUpdateApi.buildDeviceInfoJson(activity), true, this, new ServerDataSyncer(),
                                11);
                    }

                    break;
                case R.id.menu_day_log:
                    Intent intent = new Intent(activity, CallCenterGenericActivity.class);
                    // frgmtType 1 selects the day-log view inside the generic screen.
                    intent.putExtra("frgmtType", 1);
                    startActivity(intent);
                    break;
                case R.id.menu_logout:
                    showLogoutConfirm();
                    break;
                case R.id.menu_refresh:
                    if (MyUtilities.isOnline(getApplicationContext())) {
                        requestRefreshData();
                    } else {
                        MyUtilities.showToast(activity, "No Internet Connection.");
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The base result is returned even for items handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * A Yes answer sends the logout request. No closes the dialog with no other effect.
     */
    public void showLogoutConfirm() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle("Logout");
        builder.setMessage("Do you want to proceed?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    requestLogout();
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

        android.support.v7.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
