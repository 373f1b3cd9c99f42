/*
 * Drives the call-handling screen for one contact. onCreate resolves the contact from the shared
 * call info, else the top buffered dialer contact, else a placeholder built from session and
 * configuration. It then builds three tabs (customer info, dispositions, form/survey) whose
 * indexes 0, 1 and 2 are hard-wired into tab switching, menu refresh and response handling. Menu
 * actions start server requests with ids 1, 3 or 4, which return through onResponse to toast the
 * message and refresh the matching tab or reload the script. A local call-end broadcast sends a
 * tracker log once, and a bottom sheet shows the contact's script in a chosen language.
 */
package callcenter.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import callcenter.ui.fragments.CallerInfoFragment;
import callcenter.ui.fragments.DispositionsFragment;
import callcenter.ui.fragments.FeedbackFormFragment;

import jalvilia.uistats.ReportTypes;
import jalvilia.uistats.UIStatsTracker;

import com.norrorex.bpo.R;
import com.norrorex.lanvotra.AppController;
import com.google.gson.Gson;
import com.product.model.ServiceResponse;

import common.callbacks.ResponseListener;
import common.callbacks.TextListener;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract.ContentUris2;
import common.db.RecordStore;
import common.db.tables.CallCenterScriptsT;
import common.db.tables.CallCenterTrackerLogT;
import common.db.tables.ConfigurationsT;
import common.db.tables.ContactsT;
import common.services.ApiUrls;
import common.services.JsonRequestBuilder;
import common.services.ServerDataSyncer;
import common.services.ServerRequestTask;
import common.utils.CustomUtils;
import common.utils.MyUtilities;
import common.utils.SingleCallInfo;
import common.utils.Singleton;

import java.util.ArrayList;

/**
 * {@link FeedBackActivity} shows the customer info, dispositions and form/survey
 * tabs for the current call.
 */
public class FeedBackActivity extends ServiceBindingActivity implements ResponseListener {
    private Activity activity;
    private ViewPager viewPager;
    private FeedBackPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    private Toolbar toolbar;
    public Singleton session;
    public ContactsT contact;
    public BottomSheetDialog script1;
    private AppBarLayout appBar;
    private ArrayList<Fragment> fragments;
    /**
     * Language id for the script lookup. The radio buttons set "1", "2" or "3", and it starts at
     * "1".
     */
    private String language = "1";
    /**
     * Started in onResume and stopped in onPause, so tracking covers only the time the screen is
     * in the foreground.
     */
    private UIStatsTracker statsTracker;
    /**
     * Set on the first call-end broadcast so that later broadcasts send no further report.
     */
    public boolean callEnded = false;
    private TextView titleText;
    private TextView timerText;
    private TextListener listener;
    private CountDownTimer timer;
    private RadioGroup radioGroup;
    private TextView scriptText;
    /**
     * The first configuration returned by findConfiguration(null); it supplies the placeholder
     * contact's fields in loadContact.
     */
    public ConfigurationsT configuration;
    private BroadcastReceiver callEndReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.influater_tabs_viewpager);
        try {
            activity = this;
            session = Singleton.getFreshInstance(activity);
            statsTracker = new UIStatsTracker(FeedBackActivity.this, session.getOwnerId(), session.getUserId(), ReportTypes.CALL_CENTER_DISPOSITION);
            // Must load before loadContact, which reads it when no real contact is found.
            configuration = RecordStore.getInstance(activity).findConfiguration(null);
            // Runs before initViews, because initViews colours the toolbar from the contact's call
            // priority.
            loadContact();
            initViews();
            // Comes after initViews because the tab listener uses tabLayout, appBar and viewPager.
            // If an earlier step throws, this step is skipped.
            registerReceivers();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        statsTracker.startTracking();
    }

    private void initViews() {
        try {
            appBar = (AppBarLayout) findViewById(R.id.appBar);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);

            // Contacts with a call priority of 3 or more get an orange toolbar and tab strip. This
            // also requires MyUtilities.hasValue to return true for the priority's string form.
            if (contact != null) {
                if (MyUtilities.hasValue("" + contact.getCallPriority()))
                    if (contact.getCallPriority() >= 3) {
                        toolbar.setBackgroundColor(activity.getResources().getColor(R.color.orange));
                        tabLayout.setBackgroundColor(activity.getResources().getColor(R.color.orange));
                    }
            }

            toolbar.setTitle("CallCenter");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            titleText = (TextView) findViewById(R.id.txt_title);
            timerText = (TextView) findViewById(R.id.txt_timer);
            viewPager = (ViewPager) findViewById(R.id.viewpager);
            // The activity's fragments list must exist before the adapter is used, because the
            // adapter reads that list rather than keeping its own.
            fragments = createFragments();
            pagerAdapter = new FeedBackPagerAdapter();
            viewPager.setAdapter(pagerAdapter);
            // A limit of 3 is more than the other two pages, so all three fragments stay alive
            // when switching tabs.
            viewPager.setOffscreenPageLimit(3);
            tabLayout.setupWithViewPager(viewPager);

            // Reacts to text events on the UI thread. "dynamicFormSubmitted" expands the app bar
            // and jumps to the dispositions tab (index 1), "2" shows the title text, and any other
            // text hides it. The comparisons ignore case.
            listener = new TextListener() {
                @Override
                public void onText(String text) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (text.equalsIgnoreCase("dynamicFormSubmitted")) {
                                if (appBar != null && viewPager != null) {
                                    appBar.setExpanded(true);
                                    viewPager.setCurrentItem(1);
                                }
                            } else if (text.equalsIgnoreCase("2")) {
                                titleText.setVisibility(View.VISIBLE);
                            } else {
                                titleText.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a tracker log with live state "0", stage 2 and the contact's number, user and owner
     * ids. The log is sent only when the number has a value: the unique ids of buffered contacts
     * with ccPattern '1' are attached and the log is handed to AppController as JSON. The contact
     * must be non-null, which loadContact ensures.
     */
    private void sendCallEndReport() {
        try {
            // The flag is set before any work, so a later exception still prevents a second
            // report.
            if (!callEnded) {
                callEnded = true;
                Log.v("MYTAG", "call end receiver");
                CallCenterTrackerLogT log = new CallCenterTrackerLogT();
                log.setLiveState("0");
                log.setIsSynSalesTracker(0);
                log.setNumber(contact.getMobileNumber());
                log.setUserId(session.getUserId());
                log.setOwnerId(session.getOwnerId());
                // The current time in milliseconds becomes the report id, and it is also passed to
                // processCallCenterLog as the log's key.
                log.setAgentReportId("" + System.currentTimeMillis());
                log.setAppNumStage(2);

                // Collect the unique ids of all contacts with ccPattern '1'
                if (MyUtilities.hasValue(log.getNumber())) {
                    ArrayList<Object> pConnectedContacts = CallCenterDatabase
                            .getInstance(activity).query(
                                    ContentUris2.BUFFERED_DAILER_CONTACTS,
                                    "ccPattern='1'", new ContactsT());

                    StringBuilder sb = new StringBuilder();
                    // The separator is skipped after the last id. For example, ids 11, 12 and 13
                    // give "11,12,13", one id gives "11", and no matching rows give an empty
                    // string.
                    for (int k = 0, max = pConnectedContacts.size(); k < max; k++) {
                        sb.append(((ContactsT) pConnectedContacts.get(k))
                                .getContactUniqueId());
                        if (max - 1 != k) {
                            sb.append(",");
                        }
                    }
                    log.setpConts(sb.toString());

                    Log.i("MYTAG", new Gson().toJson(log));
                    // The stage travels as the string "2", and the whole log is serialised to JSON
                    // a second time for the request body.
                    AppController.getInstance().processCallCenterLog(activity,
                            log.getAgentReportId(), log.getAppNumStage() + "",
                            "spearon123/delivery/server", new Gson().toJson(log),
                            1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onPause() {
        super.onPause();
        statsTracker.stopTracking();
    }

    private void registerReceivers() {

        // Registered with LocalBroadcastManager, so only broadcasts sent through it inside this
        // app reach the receiver.
        IntentFilter intentFilter = new IntentFilter("com.product.callend");
        callEndReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sendCallEndReport();
            }
        };
        LocalBroadcastManager.getInstance(activity).registerReceiver(callEndReceiver, intentFilter);

        // Selecting a tab expands the app bar, so the page is not left under a collapsed header,
        // and moves the pager to the tab's index.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                appBar.setExpanded(true);
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * FragmentStatePagerAdapter can restore its own fragment instances from saved state.
     * instantiateItem therefore writes the attached instance back into the shared list, so getItem
     * and the casts in refreshFragments and onResponse reach the live fragment.
     */
    class FeedBackPagerAdapter extends FragmentStatePagerAdapter {
        public FeedBackPagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Without this write-back, the list could keep a fragment that was never attached, and
            // refresh calls would go to a detached instance.
            fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title comes from the "title" argument that createFragments puts on every
            // fragment.
            return fragments.get(position).getArguments()
                    .getString("title");
        }
    }

    /**
     * Each call builds a new BottomSheetDialog and replaces script1, radioGroup and scriptText, so
     * callers must call this before showing the sheet or loading a script. It returns the inflated
     * sheet view.
     */
    public android.view.View showScriptDialog() {
        View view = getLayoutInflater().inflate(R.layout.influater_script_layout, null);

        try {
            script1 = new BottomSheetDialog(this);
            script1.setContentView(view);
            script1.setCanceledOnTouchOutside(true);
            script1.setCancelable(true);
            radioGroup = (RadioGroup) view.findViewById(R.id.radio_language_option);
            scriptText = (TextView) view.findViewById(R.id.txt_script);
            View bottomSheet = script1
                    .findViewById(R.id.design_bottom_sheet);
            // design_bottom_sheet exists once setContentView has run, and its height is set to
            // MATCH_PARENT so the sheet fills the available height.
            bottomSheet.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                    // The language is chosen by the button label containing a name. Any other
                    // label leaves the language unchanged, but the script is still reloaded from
                    // local data.
                    if (radioButton.getText().toString().contains("English")) {
                        language = "1";
                    } else if (radioButton.getText().toString().contains("Telugu")) {
                        language = "2";
                    } else if (radioButton.getText().toString().contains("Hindi")) {
                        language = "3";
                    }
                    loadScript(2);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Refreshes each page by its type: customer info is updated, dispositions are reset and the
     * form web view is reinitialised. The number of pages visited equals the pager's current child
     * view count; with two laid-out children, only indexes 0 and 1 are refreshed.
     */
    public void refreshFragments() {
        try {
            int count = viewPager.getChildCount();
            for (int i = 0; i < count; i++) {
                Fragment childFragment = pagerAdapter.getItem(i);
                if (childFragment instanceof CallerInfoFragment) {
                    ((CallerInfoFragment) childFragment).updateCallerInfo();
                } else if (childFragment instanceof DispositionsFragment) {
                    ((DispositionsFragment) childFragment).resetView();
                } else if (childFragment instanceof FeedbackFormFragment) {
                    ((FeedbackFormFragment) childFragment).initWebView();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With flag 1, a missing local script is requested from the server as request 4. With flag 2,
     * only local data is read. The lookup uses the contact's sid and the current language, and
     * runs only when MyUtilities.hasValue(sid) returns true.
     */
    private void loadScript(int flag) {
        if (MyUtilities.hasValue(contact.getSid())) {
            // The selection is built by string concatenation. For example, sid "7" with language
            // "2" gives scriptId='7' and langId='2'.
            ArrayList<Object> result = CallCenterDatabase.getInstance(activity).query(ContentUris2.SCRIPT, "scriptId='" + contact.getSid() + "' and langId='" + language + "'", new CallCenterScriptsT());
            // A server fetch happens only with flag 1 and an empty local result. Its response, id
            // 4, calls loadScript(2), which cannot fetch again, so no request loop arises.
            if (result.size() == 0 && flag == 1) {
                if (MyUtilities.isOnline(activity)) {
                    JsonRequestBuilder jsonRequestBuilder = new JsonRequestBuilder(activity);
                    ServerRequestTask.newInstance().run(activity, ApiUrls.getInstance().scriptsUrl, jsonRequestBuilder.buildScriptIdJson(activity, contact.getSid()), true, this,
                            new ServerDataSyncer(), 4);
                } else {
                    MyUtilities.showToast(activity, "No Internet Connection.");
                }
            } else if (result.size() > 0) {
                // Only the first matching row is shown.
                CallCenterScriptsT script = (CallCenterScriptsT) result.get(0);
                // The script content separates its points with "lsrt"
                scriptText.setText("Script :\n" + String.valueOf((char) 10148) + " " + script.getContent().replaceAll("lsrt", "\n\n" + String.valueOf((char) 10148) + " "));
                // Lets a long script scroll inside the TextView.
                scriptText.setMovementMethod(new ScrollingMovementMethod());
            }
        }
    }

    /**
     * Index 1 is the dispositions page in createFragments order.
     */
    public void showDispositionTab() {
        if (viewPager != null) {
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * Index 2 is the form/survey page in createFragments order.
     */
    public void showFormTab() {
        if (viewPager != null) {
            viewPager.setCurrentItem(2);
        }
    }

    /**
     * The shared call info wins when it holds a ContactsT; otherwise the first buffered dialer
     * contact is used, and if neither gives one, a placeholder is built. Each branch copies the
     * owner id into the search owner id, except the placeholder, which uses "0".
     */
    private void loadContact() {
        Object searhByObj = SingleCallInfo.getInstance().getTrackerLog();
        // instanceof is already false for null, so the null check does not change the result.
        if (searhByObj != null && searhByObj instanceof ContactsT) {
            contact = (ContactsT) searhByObj;
            contact.setSearchOwnerId(contact.getOwnerId());
        } else {
            ArrayList<Object> reportsList = CallCenterDatabase
                    .getInstance(activity).query(
                            ContentUris2.BUFFERED_DAILER_CONTACTS,
                            null, new ContactsT(), "callPriority DESC,timeStamp DESC", new String[]{"1"});
            if (reportsList.size() > 0) {
                contact = (ContactsT) reportsList.get(0);
                contact.setSearchOwnerId(contact.getOwnerId());
            }
        }
        // The placeholder means later code can read contact without null checks. It takes its sid
        // and fid from configuration, which must already be loaded.
        if (contact == null) {
            contact = new ContactsT();
            contact.setOwnerId(session.getOwnerId());
            contact.setProjectId(session.getProjectId());
            contact.setIsCCC(configuration.getIsCCC());
            contact.setSearchOwnerId("0");
            contact.setOwnerName("");
            contact.setSid(configuration.getSid());
            contact.setFid(configuration.getFid());
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Up shows the exit confirmation. Refresh depends on the visible tab: index 2 requests form
     * fields (id 1), index 0 asks the customer info page to search the last dialled number, and
     * any other index clears local dispositions and requests them (id 1). The TL item sends
     * request 3 with the contact's agent report id, and the script item opens the script sheet.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            int itemId = item.getItemId();
            if (itemId == android.R.id.home) {
                showExitDialog(getResources().getString(R.string.title_home_page));
            } else if (itemId == R.id.menu_refresh) {
                if (MyUtilities.isOnline(activity)) {
                    JsonRequestBuilder jsonRequestBuilder = new JsonRequestBuilder(activity);
                    if (viewPager != null) {
                        int pos = viewPager.getCurrentItem();
                        if (pos == 2) {
                            ServerRequestTask.newInstance().run(activity, ApiUrls.getInstance().formFieldsUrl, jsonRequestBuilder.buildFidUserJson(activity, contact.getFid()), true,
                                    this, new ServerDataSyncer(), 1);
                        } else if (pos == 0) {
                            ((CallerInfoFragment) pagerAdapter.getItem(pos)).searchLastDialedNumber();
                        } else {
                            // A null selection deletes every row in the disposition table before
                            // the new request is sent.
                            CallCenterDatabase
                                    .getInstance(activity)
                                    .delete(
                                            ContentUris2.DISPOSITION,
                                            null);
                            ServerRequestTask.newInstance().run(activity, ApiUrls.getInstance().dispositionsUrl, jsonRequestBuilder.buildProjectTimestampJson(activity), true,
                                    this, new ServerDataSyncer(), 1);
                        }
                    }
                } else {
                    MyUtilities.showToast(activity, "No Internet Connection.");
                }
            } else if (itemId == R.id.menu_tl) {
                if (MyUtilities.isOnline(activity)) {
                    JsonRequestBuilder jsonRequestBuilder = new JsonRequestBuilder(activity);
                    ServerRequestTask.newInstance().run(activity, ApiUrls.getInstance().connectTlUrl, jsonRequestBuilder.buildAgentJson(activity, contact.getAgentReportId()), true,
                            this, new ServerDataSyncer(), 3);
                } else {
                    MyUtilities.showToast(activity, "No Internet Connection.");
                }
            } else if (itemId == R.id.menu_script) {
                // Must run before show and loadScript, because it creates script1 and scriptText,
                // which they use.
                showScriptDialog();
                script1.show();
                loadScript(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result of super is always returned, whichever branch ran.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a two-button dialog that ignores touches outside it. YES closes the dialog and
     * finishes the activity, and NO only closes the dialog. The message reads "<are you sure text>
     * goto <page> ?".
     */
    private void showExitDialog(String page) {
        try {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.inflater_popup_alert_with2bottons_layout);
            dialog.setCanceledOnTouchOutside(false);

            TextView txtTittle = (TextView) dialog.findViewById(R.id.txtTittle);
            TextView txtMessage = (TextView) dialog.findViewById(R.id.txtMessage);
            TextView btn_cancel = (TextView) dialog.findViewById(R.id.btn_cancel);
            TextView btn_submit = (TextView) dialog.findViewById(R.id.btn_submit);

            txtTittle.setText(getString(R.string.title_alert));
            txtMessage.setText(activity.getResources().getString(
                    R.string.title_are_sure_want) + " goto " + page + " ?");
            btn_submit.setText("YES");
            btn_cancel.setText("NO");
            btn_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            btn_submit.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    finish();
                }
            });

            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation through the same dialog as Up instead of finishing at once.
        showExitDialog(getResources().getString(R.string.title_home_page));
    }

    /**
     * On success the message is toasted first. For id 1 the tab visible now, not the one visible
     * when the request was sent, is refreshed: index 1 resets dispositions, index 2 reloads the
     * form, and index 0 gets nothing. Id 4 reloads the script from local data. On failure, ids 1
     * to 4 toast the message.
     */
    @Override
    public void onResponse(ServiceResponse response, int requestId) {
        try {
            if (response != null && response.isSuccess()) {
                MyUtilities.showToast(activity, response.getMessage());
                switch (requestId) {
                    case 1:
                        int pos = viewPager.getCurrentItem();
                        // getItem returns the list entry that instantiateItem keeps up to date, so
                        // the casts below reach the attached fragment.
                        Fragment fragment = pagerAdapter.getItem(pos);
                        if (pos == 1) {
                            if (CustomUtils.isDeviceOSaboveLollipop()) {
                                ((DispositionsFragment) fragment).resetView();
                            } else {
                                ((DispositionsFragment) fragment).resetView();
                            }
                        } else if (pos == 2) {
                            ((FeedbackFormFragment) fragment).initWebView();
                        }
                        break;
                    case 2:
                        MyUtilities.showToast(activity, response.getMessage());
                        break;
                    case 3:
                        MyUtilities.showToast(activity, response.getMessage());
                        break;
                    case 4:
                        MyUtilities.showToast(activity, response.getMessage());
                        // Flag 2 reads only local data, so this cannot start another request.
                        loadScript(2);
                        break;
                }
            } else {
                switch (requestId) {
                    case 1:
                        MyUtilities.showToast(activity, response.getMessage());
                        break;
                    case 2:
                        MyUtilities.showToast(activity, response.getMessage());
                        break;
                    case 3:
                        MyUtilities.showToast(activity, response.getMessage());
                        break;
                    case 4:
                        MyUtilities.showToast(activity, response.getMessage());
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The order here fixes the indexes 0, 1 and 2 used in showDispositionTab, showFormTab,
     * onOptionsItemSelected and onResponse; reordering would break those casts. Each fragment
     * needs its "title" argument for getPageTitle.
     */
    private ArrayList<Fragment> createFragments() {
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();

        Fragment fragment1 = CallerInfoFragment.newInstance();
        Bundle args1 = new Bundle();
        args1.putString("title", "CUSTOMER INFO");
        fragment1.setArguments(args1);
        fragments.add(fragment1);

        DispositionsFragment fragment2 = DispositionsFragment.newInstance();
        Bundle args2 = new Bundle();
        args2.putString("title", "DISPOSITIONS");
        fragment2.setArguments(args2);
        fragments.add(fragment2);

        FeedbackFormFragment fragment3 = FeedbackFormFragment.newInstance();
        Bundle args3 = new Bundle();
        args3.putString("title", "FORM/SURVEY");
        fragment3.setArguments(args3);
        fragments.add(fragment3);

        return fragments;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dispositions, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The timer is cancelled only when one has been assigned.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the call-end receiver so no report is triggered after the screen is gone.
        if (callEndReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(callEndReceiver);
        }
        super.onDestroy();
    }
}
