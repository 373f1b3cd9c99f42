/*
 * Builds an agent's home screen with a profile header, a notice board and leaderboard for virtual
 * agents, a grid of dashboard tiles, chat and support shortcuts with unread badges, and one action
 * button driven by the agent's training stage. The session's virtual flag ("Y" or not) picks the
 * layout. For virtual agents, the last locally stored agent-process row decides the tiles, the
 * button label and where a tap leads. Menu refreshes and button taps send requests through
 * ServerRequestTask, and the replies reach onResponse keyed by an integer action id, which upserts
 * rows and redraws. loadDashboard and updateActionButton run again on start, resume, replies and a
 * local broadcast, so both rebuild their views from stored data rather than add to them.
 */
package callcenter.agent.ui.practice;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import callcenter.agent.profile.DashboardItem;
import callcenter.agent.ui.AgentHomeActivity;
import callcenter.agent.ui.GenericAgentActivity;
import callcenter.agent.ui.adapters.DashboardAdapter;
import callcenter.agent.ui.adapters.LeaderboardAdapter;
import callcenter.ui.CallCenterDashboardActivity;
import callcenter.ui.HelpActivity;

import jalvilia.chatcenterui.ChatLiveSupportThreadActivity;
import jalvilia.chatui.ChatMembersActivity;
import jalvilia.chatui.ChatThreadActivity;
import jalvilia.chatui.fragments.RecentChatsFragment;
import jalvilia.roomdb.vm.ChatLiveMssgVM;
import jalvilia.roomdb.vm.ChatNVM;
import jalvilia.task.UIStatsLogIntentService;

import com.norrorex.bpo.R;
import com.norrorex.login.AboutActivity;
import com.norrorex.login.ProfileViewActivity;
import com.norrorex.login.WebActivity;
import com.norrorex.lanvotra.AppController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.product.model.ServiceResponse;

import common.callbacks.ResponseListener;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract.ContentUris2;
import common.db.RecordStore;
import common.db.tables.AgentDetailsT;
import common.db.tables.AgentProcessesT;
import common.db.tables.ConfigurationsT;
import common.db.tables.LeaderShipT;
import common.db.tables.UserT;
import common.selfupdater.AppUpdateApi;
import common.selfupdater.AppUpdateChecker;
import common.services.ApiUrls;
import common.services.JsonRequestBuilder;
import common.services.ServerDataSyncer;
import common.services.ServerRequestTask;
import common.services.ServerUrls;
import common.services.UserService;
import common.ui.CommonVideoActivity;
import common.utils.AESHelper;
import common.utils.CustomUtils;
import common.utils.DeviceUtils;
import common.utils.MyUtilities;
import common.utils.Singleton;
import common.utils.UTILSharedPreference;

import java.util.ArrayList;

import lanvotra.logout.LogoutTask;

import org.json.JSONArray;

/**
 * Implements ResponseListener so that every fetch method can pass this fragment as the callback;
 * replies come back to onResponse with the action id given in the request.
 */
public class AgentHomeFragment extends android.support.v4.app.Fragment implements ResponseListener {

    /**
     * Session singleton obtained in onCreateView; it supplies the user id, owner id, display name,
     * designation, mobile number and virtual flag read throughout the fragment.
     */
    private Singleton session;
    /**
     * Host activity, cast in onCreateView and used as the Context for intents, toasts and database
     * calls; the cast sits outside the try block, so a host of another type fails view creation.
     */
    private AgentHomeActivity activity;
    /**
     * User row read once in onCreateView; case 3 of onResponse uses its mobile number as the key
     * when updating the users table.
     */
    private UserT user;

    /**
     * Agent-details row for the session user; its note is the HTML shown on the notice board, and
     * case 2 of onResponse reloads it.
     */
    private AgentDetailsT agentDetails;

    private ConfigurationsT configuration;

    private CardView noticeCard;
    private CardView callsCard;
    private CardView optionsCard;
    private CardView detailsCard;
    private CardView supportCard;

    private SimpleDraweeView profileImage;
    private LinearLayout editProfileLayout;
    private TextView nameText;
    private TextView roleText;
    private Button submitButton;
    private TextView noticeTimeText;
    private TextView noticeText;
    /**
     * Filter handed to listLeadership when the leaderboard is built; it starts as null and is
     * passed on as it stands.
     */
    private String searchKey = null;


    private TextView quickAccessText;
    private TextView callCenterText;
    private TextView helpSupportText;
    private TextView chatLine;
    private TextView anydeskText;
    private TextView helpText;
    private TextView supportCountText;
    private TextView chatCountText;
    private LinearLayout chatContainer;
    private LinearLayout jalviLiaLayout;
    private android.support.v4.app.FragmentManager fragmentManager;
    private android.support.v4.app.Fragment chatFragment;
    private LinearLayout chatLayout;
    private LinearLayout supportLayout;

    /**
     * ViewModel whose LiveData counts drive the chat and support badges in observeChatCounts.
     */
    private ChatNVM chatNvm;
    private ChatLiveMssgVM chatLiveMessageVm;
    /**
     * Receiver registered in onCreateView and removed in onDestroyView; it is kept in a field so
     * the same instance can be unregistered.
     */
    private BroadcastReceiver uiReceiver;

    /**
     * Horizontal leaderboard list, filled only on the virtual branch of loadDashboard.
     */
    RecyclerView quickAccessList;
    /**
     * Three-column grid that shows the dashboard tiles.
     */
    RecyclerView helpSupportList;
    private DashboardAdapter helpSupportAdapter;
    /**
     * Tiles for the grid, replaced with a new list on every loadDashboard call so repeated calls
     * do not pile up duplicates.
     */
    private ArrayList<Object> tiles;
    private LeaderboardAdapter quickAccessAdapter;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The host is cast before the try block, so the receiver and lookups below can rely on it.
        activity = ((AgentHomeActivity) getActivity());

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.activity_agent_home, container, false);

        try {


            // findUser and findConfiguration get a null filter, while the agent-details lookup
            // builds a raw where clause; for user id 42 the clause becomes userId = '42'.
            session = Singleton.getInstance(activity);
            user = RecordStore.getInstance(activity).findUser(null);
            configuration = RecordStore.getInstance(activity).findConfiguration(null);

            agentDetails = RecordStore.getInstance(getContext()).findAgentDetails("userId = '" + session.getUserId() + "'");


            // Publishes this agent's online status as soon as the home view is created.
            AppController.getInstance().publishOnlineStatus(activity);

            // The receiver is only registered when an activity is attached, which matches the
            // getActivity check in onDestroyView that unregisters it.
            if (getActivity() != null) {
                IntentFilter intentFilter = new IntentFilter("com.product.prime.nonprime.ui");
                uiReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // updateActionButton changes views, so it is posted to the UI thread
                        // whatever thread runs onReceive.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateActionButton();
                            }
                        });
                    }
                };
                // Registered on the local broadcast manager, so only broadcasts sent inside this
                // app with this action reach updateActionButton.
                LocalBroadcastManager.getInstance(getActivity()).registerReceiver(uiReceiver, intentFilter);
            }


        } catch (Exception e) {
            // A failure here is only printed, and the inflated view is still returned, possibly
            // with session or detail fields left null.
            e.printStackTrace();
        }
        return view;

    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        // Binds views, sets the default visibility, then hands over to loadDashboard and the
        // listener and observer setup at the end.
        super.onViewCreated(v, savedInstanceState);

        try {

            // Without this call, onOptionsItemSelected would not receive the menu taps handled
            // below.
            setHasOptionsMenu(true);

            helpSupportText  = v.findViewById(R.id.txt_help_support);
            chatContainer = v.findViewById(R.id.linear_chat);
            chatLine = v.findViewById(R.id.chat_line);
            callCenterText = v.findViewById(R.id.txt_callcenter);
            submitButton = v.findViewById(R.id.btn_Submit);
            nameText = v.findViewById(R.id.txt_name);
            roleText = v.findViewById(R.id.txt_role);
            editProfileLayout = v.findViewById(R.id.edit_profile);
            quickAccessText = v.findViewById(R.id.txt_quick_access);
            profileImage = v.findViewById(R.id.image);
            try {
                // The image URI is the result of AESHelper.encrypt over the host plus
                // "profilepics/", followed by owner id, "_", user id and ".png"; owner 7 with user
                // 42 ends in "7_42.png". The inner try keeps an image failure from stopping the
                // rest of the binding.
                Uri imge = Uri.parse(AESHelper.encrypt(common.services.ServerUrls.host("http://audio1.example/") + "profilepics/")+session.getOwnerId()+"_"+session.getUserId()+".png");
                // This looks up the same view as profileImage, here as an ImageView so setImageURI
                // can be called on it.
                ImageView imageView = (ImageView) v.findViewById(R.id.image);
                imageView.setImageURI(imge);
            } catch (Exception e) {
                e.printStackTrace();
            }
            jalviLiaLayout = v.findViewById(R.id.jalvilia_lyt);
            chatCountText = v.findViewById(R.id.txt_chat_count);
            supportCountText = v.findViewById(R.id.txt_support_count);
            chatLayout = v.findViewById(R.id.chat_layout);
            supportLayout = v.findViewById(R.id.support_layout);
            anydeskText = v.findViewById(R.id.txt_anydesk);
            helpText = v.findViewById(R.id.txt_help);
            // Both ViewModels are scoped to this fragment, so they keep their LiveData across
            // configuration changes of the host.
            chatNvm = ViewModelProviders.of(this).get(ChatNVM.class);
            chatLiveMessageVm = ViewModelProviders.of(this).get(ChatLiveMssgVM.class);
            noticeText = v.findViewById(R.id.txt_notice_message);
            noticeTimeText =v. findViewById(R.id.txt_notice_board_time);
            noticeCard = v.findViewById(R.id.notice_card);
            detailsCard = v.findViewById(R.id.details_card);
            supportCard = v.findViewById(R.id.support_card);
            callsCard = v.findViewById(R.id.calls_card);
            optionsCard = v.findViewById(R.id.card_options);
            // These sections start hidden; loadDashboard then shows the ones that fit the virtual
            // flag and the agent's stage.
            callCenterText.setVisibility(View.GONE);
            callsCard.setVisibility(View.GONE);
            optionsCard.setVisibility(View.GONE);
            jalviLiaLayout.setVisibility(View.GONE);
            chatLine.setVisibility(View.GONE);

            quickAccessList = v.findViewById(R.id.recycler_view_quick_access);
            helpSupportList = v.findViewById(R.id.recycler_help_support);

            final FloatingActionButton fabbutton = v.findViewById(R.id.my_fab);

            // Virtual agents get no floating button; for other agents it opens the chat members
            // list.
            if (Singleton.getInstance(activity).getIsVirtual().equals("Y")){
                fabbutton.hide();
            } else {
                fabbutton.show();
            }



            fabbutton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ChatMembersActivity.class);
                    startActivity(intent);
                }
            });




            // Views and chatNvm are assigned above before these calls. The whole method shares one
            // try block, so an exception in any step skips every later step, including the
            // listeners and chat fragment.
            loadDashboard();
            setClickListeners();
            observeChatCounts();
            setupChatFragment();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts a new RecentChatsFragment into the chat container. It is called at view creation and
     * again after a successful notices reply (action 12).
     */
    private void setupChatFragment() {
        try {

            // Uses the activity's fragment manager rather than this fragment's child manager, so
            // the chat fragment is managed at activity level.
            fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            chatFragment = new RecentChatsFragment();
            // replace drops whatever fragment already sits in linear_chat, so repeated calls leave
            // a single chat list; commit runs asynchronously.
            fragmentTransaction.replace(R.id.linear_chat, chatFragment);
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds the header, the notice board and leaderboard, and the tile grid from the session
     * and local tables. It runs from onViewCreated, onStart, onResume, updateActionButton and
     * several replies, so every run sets visibility and adapters afresh.
     */
    private void loadDashboard() {

        try {

            nameText.setText(session.getDisplayName());
            // Designation and mobile are joined with a dash; "Agent" and "9000" give "Agent -
            // 9000".
            roleText.setText(session.getDesignation()+" - "+session.getMobileNumber());

            if (Singleton.getInstance(activity).getIsVirtual().equals("Y")) {


                // The two-argument Html.fromHtml exists from API 24 (N); older devices use the
                // single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                    noticeText.setText(Html.fromHtml(agentDetails.getNote(), Html.FROM_HTML_MODE_LEGACY));
                } else {

                    noticeText.setText(Html.fromHtml(agentDetails.getNote()));
                }


                // The time shown is the device clock at the moment this runs, not a time stored
                // with the notice.
                noticeTimeText.setText(CustomUtils.getCurrentDateAndTime());


                // Builds a new adapter from the stored leadership rows on each call, so rows saved
                // by action 4 appear the next time this method runs.
                ArrayList<Object> leaderShips = RecordStore.getInstance(getContext()).listLeadership(searchKey);


                quickAccessAdapter = new LeaderboardAdapter(getActivity(), leaderShips);


                quickAccessList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

                // Nested scrolling is turned off so the horizontal list does not take vertical
                // scroll gestures from the enclosing layout.
                quickAccessList.setNestedScrollingEnabled(false);


                quickAccessList.setAdapter(quickAccessAdapter);
            } else {
                // Non-virtual agents get no notice board, leaderboard heading, details card or
                // action button.
                chatLine.setVisibility(View.GONE);
                jalviLiaLayout.setVisibility(View.GONE);
                noticeCard.setVisibility(View.GONE);
                quickAccessText.setVisibility(View.GONE);
                detailsCard.setVisibility(View.GONE);
                submitButton.setVisibility(View.GONE);


            }

            tiles = new ArrayList<>();

            DashboardItem videos = new DashboardItem();
            videos.setTitle("Training Videos");
            videos.setIconResId(R.drawable.app_practice_video);


            DashboardItem quizzes = new DashboardItem();
            quizzes.setTitle("Practice");
            quizzes.setIconResId(R.drawable.app_quiz);


            DashboardItem help = new DashboardItem();
            help.setTitle("Help Videos");
            help.setIconResId(R.drawable.app_help_video);


            DashboardItem callcenter = new DashboardItem();
            callcenter.setTitle("Call Center");
            callcenter.setIconResId(R.drawable.app_callcenter);

            DashboardItem disposition = new DashboardItem();
            disposition.setTitle("Screening");
            disposition.setIconResId(R.drawable.app_screening);


            DashboardItem auditing = new DashboardItem();
            auditing.setTitle("Auditing");
            auditing.setIconResId(R.drawable.app_auditing);


            // For virtual agents the stored process stage decides the cards and tiles; non-virtual
            // agents get the fixed set of four tiles below.
            if (Singleton.getInstance(activity).getIsVirtual().equals("Y")) {


                // the last listed process decides the agent's stage
                ArrayList<Object> processesList = RecordStore.getInstance(getContext()).listAgentProcesses(null, "50");
                int processSize = processesList.size();
                AgentProcessesT agentProcessesT = null;
                // Each row's sid is looked up again and only the last result is kept, so three
                // rows mean three lookups and the third row's record wins; with no rows the value
                // stays null and the final else branch applies.
                for (int i = 0; i < processSize; i++) {
                    AgentProcessesT temp = (AgentProcessesT) processesList.get(i);
                    agentProcessesT = RecordStore.getInstance(getContext()).getAgentProcess(temp.getSid());
                }


                // Stage-one results "0" and "1" produce the same layout: full-opacity cards, the
                // action button, and Help Videos as the only tile.
                if(agentProcessesT != null && agentProcessesT.getStg1Attempt().equals("Y") && agentProcessesT.getStg1Result().equals("0")) {

                    detailsCard.setAlpha(1.0f);
                    supportCard.setAlpha(1.0f);
                    chatLine.setVisibility(View.GONE);
                    jalviLiaLayout.setVisibility(View.GONE);
                    helpSupportText.setVisibility(View.GONE);
                    supportCard.setVisibility(View.GONE);
                    quickAccessText.setVisibility(View.VISIBLE);
                    detailsCard.setVisibility(View.VISIBLE);
                    submitButton.setVisibility(View.VISIBLE);
                    tiles.add(help);
                } else if(agentProcessesT != null && agentProcessesT.getStg1Attempt().equals("Y") && agentProcessesT.getStg1Result().equals("1")){
                    detailsCard.setAlpha(1.0f);
                    supportCard.setAlpha(1.0f);
                    chatLine.setVisibility(View.GONE);
                    jalviLiaLayout.setVisibility(View.GONE);
                    helpSupportText.setVisibility(View.GONE);
                    supportCard.setVisibility(View.GONE);
                    quickAccessText.setVisibility(View.VISIBLE);
                    detailsCard.setVisibility(View.VISIBLE);
                    submitButton.setVisibility(View.VISIBLE);
                    tiles.add(help);
                } else {
                    // Any other state, including no process, attempt "N" or result "2", fades the
                    // details and support cards to half opacity and adds no tile, so the grid is
                    // empty.
                    detailsCard.setAlpha(0.5f);
                    supportCard.setAlpha(0.5f);
                    chatLine.setVisibility(View.GONE);
                    jalviLiaLayout.setVisibility(View.GONE);
                    helpSupportText.setVisibility(View.GONE);
                    supportCard.setVisibility(View.GONE);
                    quickAccessText.setVisibility(View.VISIBLE);
                    detailsCard.setVisibility(View.VISIBLE);
                    submitButton.setVisibility(View.VISIBLE);

                }


            } else {

                // Non-virtual agents see the chat line, the chat layout and the support card, plus
                // the call-center, screening, auditing and help tiles.
                chatLine.setVisibility(View.VISIBLE);
                jalviLiaLayout.setVisibility(View.VISIBLE);
                helpSupportText.setVisibility(View.VISIBLE);
                supportCard.setVisibility(View.VISIBLE);

                tiles.add(callcenter);
                tiles.add(disposition);
                tiles.add(auditing);
                tiles.add(help);

            }


            // Three columns means the four non-virtual tiles lay out as one full row of three and
            // a second row holding one.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),3);

            helpSupportList.setLayoutManager(gridLayoutManager);

            // The adapter also receives the recycler and its layout manager along with the tile
            // list.
            helpSupportAdapter = new DashboardAdapter(getActivity(), tiles, helpSupportList, gridLayoutManager);

            helpSupportList.setAdapter(helpSupportAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * On each start, restarts the UI stats service and rebuilds the screen. On the first show this
     * repeats what onViewCreated already did, and onResume repeats it once more.
     */
    @Override
    public void onStart() {
        super.onStart();
        UIStatsLogIntentService.start(getContext());
        loadDashboard();
        // setOnClickListener replaces any previous listener, so re-running this on every start
        // does not stack handlers.
        setClickListeners();

        updateActionButton();
    }



    /**
     * Observes two LiveData counts with this fragment as lifecycle owner, so the badges update
     * while the fragment is started and stop on destroy. A count of zero or less hides the badge;
     * 5 shows "5".
     */
    private void observeChatCounts() {


        chatNvm.getChatCount().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(final Integer count) {
                if (count <= 0) {
                    chatCountText.setVisibility(View.GONE);
                } else {
                    chatCountText.setText("" + count);
                    chatCountText.setVisibility(View.VISIBLE);
                }
            }
        });
        // The second count is the per-user unread total by group and feeds the support badge
        // rather than the chat badge.
        chatNvm.getUnreadCountByGroup(session.getUserId()).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(final Integer count) {
                if (count <= 0) {
                    supportCountText.setVisibility(View.GONE);
                } else {
                    supportCountText.setText("" + count);
                    supportCountText.setVisibility(View.VISIBLE);
                }
            }
        });


    }

    /**
     * Attaches every tap handler on the home screen. The submit handler reads the stored stage at
     * tap time, so it follows whatever onResponse saved most recently.
     */
    private void setClickListeners() {

        try {

            chatLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, ChatThreadActivity.class);
                    // NEW_TASK is added because these screens are started from a click on this
                    // fragment's views through the activity.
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

                    // AnyDesk is opened if its package is installed; if not, an install is started
                    // when online, and otherwise a toast explains there is no connection.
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


            // Routes a tap by the last stored process: first by its stage-one attempt and result,
            // then by the stage-two pair. The outcome is a screen launch, a toast, a server
            // request or nothing. The labels set in updateActionButton describe the same pairs.
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {



                        ArrayList<Object> processesList = RecordStore.getInstance(getContext()).listAgentProcesses(null, "50");
                        int processSize = processesList.size();
                        AgentProcessesT agentProcessesT = null;
                        for (int i = 0; i < processSize; i++) {
                            AgentProcessesT temp = (AgentProcessesT) processesList.get(i);
                            agentProcessesT = RecordStore.getInstance(getContext()).getAgentProcess(temp.getSid());
                        }

                        // Logs both stage pairs under MYTAG before any branch is chosen.
                        Log.i("MYTAG", agentProcessesT.getStg1Attempt()+ "---"+agentProcessesT.getStg1Result());
                        Log.i("MYTAG", agentProcessesT.getStg2Attempt()+ "---"+agentProcessesT.getStg2Result());

                        // Stage one passed with result "0"; the stage-two pair picks the action.
                        // Pairs N/0, Y/3, Y/4 and Y/11, and any other Y pair, take no action.
                        if(agentProcessesT.getStg1Attempt().equals("Y") && agentProcessesT.getStg1Result().equals("0")) {

                            if(agentProcessesT.getStg2Attempt().equals("N") && agentProcessesT.getStg2Result().equals("0")){


                            } else if(agentProcessesT.getStg2Attempt().equals("Y") && agentProcessesT.getStg2Result().equals("1")){
                                // Stage-two Y/1 opens the call-center dashboard with sType "2".
                                Intent intent = new Intent(getContext(), CallCenterDashboardActivity.class);
                                intent.putExtra("sType", "2");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(intent);
                            } else if(agentProcessesT.getStg2Attempt().equals("Y") && agentProcessesT.getStg2Result().equals("2")){
                                MyUtilities.showToast(activity, "Your are not qualified L2 process. Please try again.");
                            } else if(agentProcessesT.getStg2Attempt().equals("Y") && agentProcessesT.getStg2Result().equals("3")){


                            } else if(agentProcessesT.getStg2Attempt().equals("Y") && agentProcessesT.getStg2Result().equals("4")){


                            } else if(agentProcessesT.getStg2Attempt().equals("Y") && agentProcessesT.getStg2Result().equals("5")){

                                // Day One Training opens at stage "6" once the preference reads
                                // "1" (in any case) and at stage "12" otherwise; hasValue is
                                // checked first so an absent preference takes the "12" route.
                                if (MyUtilities.hasValue(UTILSharedPreference.getPreference("allPracticeoneauidos_completed")) &&
                                        UTILSharedPreference.getPreference("allPracticeoneauidos_completed").equalsIgnoreCase("1")) {
                                    Intent intent = new Intent(activity, GenericAgentActivity.class);
                                    intent.putExtra("pname", "Day One Training");
                                    intent.putExtra("pid", "");
                                    intent.putExtra("stage", "6");
                                    activity.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(activity, GenericAgentActivity.class);
                                    intent.putExtra("pname", "Day One Training");
                                    intent.putExtra("pid", "");
                                    intent.putExtra("stage", "12");
                                    activity.startActivity(intent);
                                }

                            } else if(agentProcessesT.getStg2Attempt().equals("Y") && agentProcessesT.getStg2Result().equals("6")){

                                // The same rule for Day Two Training: stage "8" when its
                                // preference reads "1", stage "7" otherwise.
                                if (MyUtilities.hasValue(UTILSharedPreference.getPreference("allPracticetwoauidos_completed")) &&
                                        UTILSharedPreference.getPreference("allPracticetwoauidos_completed").equalsIgnoreCase("1")) {
                                    Intent intent = new Intent(activity, GenericAgentActivity.class);
                                    intent.putExtra("pname", "Day Two Training");
                                    intent.putExtra("pid", "");
                                    intent.putExtra("stage", "8");
                                    activity.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(activity, GenericAgentActivity.class);
                                    intent.putExtra("pname", "Day Two Training");
                                    intent.putExtra("pid", "");
                                    intent.putExtra("stage", "7");
                                    activity.startActivity(intent);
                                }

                            } else if(agentProcessesT.getStg2Attempt().equals("Y") && agentProcessesT.getStg2Result().equals("21")) {

                                // Results 21 and 23 both request the live-call status; the reply
                                // is handled in case 5 of onResponse, and without a connection
                                // only a toast appears.
                                if(MyUtilities.isOnline(getContext())){

                                    fetchLiveCallStatus();

                                } else {
                                    MyUtilities.showToast(getContext(), "No Internet Connection.");
                                }

                            } else if(agentProcessesT.getStg2Attempt().equals("Y") && agentProcessesT.getStg2Result().equals("23")) {

                                if(MyUtilities.isOnline(getContext())){

                                    fetchLiveCallStatus();

                                } else {
                                    MyUtilities.showToast(getContext(), "No Internet Connection.");
                                }

                            }   else if(agentProcessesT.getStg2Attempt().equals("Y") && agentProcessesT.getStg2Result().equals("10")){
                                // Result 10 passes the process's own name and sid with stage "5",
                                // unlike the training branches, which send a fixed name and an
                                // empty pid.
                                Intent intent = new Intent(activity, GenericAgentActivity.class);
                                intent.putExtra("pname", agentProcessesT.getsName());
                                intent.putExtra("pid", agentProcessesT.getSid());
                                intent.putExtra("stage", "5");
                                activity.startActivity(intent);
                            } else if(agentProcessesT.getStg2Attempt().equals("Y") && agentProcessesT.getStg2Result().equals("16")){
                                // Result 16 opens the Practice screen at stage "3"; the button
                                // label for this pair is GO TO PRACTICE.
                                Intent intent = new Intent(activity, GenericAgentActivity.class);
                                intent.putExtra("pname", "Practice");
                                intent.putExtra("pid", "");
                                intent.putExtra("stage", "3");
                                activity.startActivity(intent);
                            }  else if(agentProcessesT.getStg2Attempt().equals("Y") && agentProcessesT.getStg2Result().equals("11")){

                            } else if(agentProcessesT.getStg2Attempt().equals("Y")){
                            }

                        } else if(agentProcessesT.getStg1Attempt().equals("Y") && agentProcessesT.getStg1Result().equals("1")){

                            // Stage one passed with result "1" follows nearly the same table. It
                            // differs for Y/0 (explicitly no action), for Y/1 (also requests the
                            // ready status) and for Y/4 (opens Disposition Practice at stage "3").
                            if(agentProcessesT.getStg2Attempt().equals("Y") && agentProcessesT.getStg2Result().equals("0")){


                            } else if(agentProcessesT.getStg2Attempt().equals("Y") && agentProcessesT.getStg2Result().equals("1")){

                                // The configurations request (action 6) is started and not
                                // awaited; the dashboard launch below follows at once, so the
                                // reply arrives while the next screen opens.
                                fetchLiveReadyStatus();

                                Intent intent = new Intent(getContext(), CallCenterDashboardActivity.class);
                                intent.putExtra("sType", "2");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(intent);


                            }  else if(agentProcessesT.getStg2Attempt().equals("Y") && agentProcessesT.getStg2Result().equals("2")){
                                MyUtilities.showToast(activity, "Your are not qualified L2 process. Please try again.");
                            } else if(agentProcessesT.getStg2Attempt().equals("Y") && agentProcessesT.getStg2Result().equals("3")){


                            } else if(agentProcessesT.getStg2Attempt().equals("Y") && agentProcessesT.getStg2Result().equals("4")){
                                Intent intent = new Intent(activity, GenericAgentActivity.class);
                                intent.putExtra("pname", "Disposition Practice");
                                intent.putExtra("pid", "");
                                intent.putExtra("stage", "3");
                                activity.startActivity(intent);

                            } else if(agentProcessesT.getStg2Attempt().equals("Y") && agentProcessesT.getStg2Result().equals("5")){

                                if (MyUtilities.hasValue(UTILSharedPreference.getPreference("allPracticeoneauidos_completed")) &&
                                        UTILSharedPreference.getPreference("allPracticeoneauidos_completed").equalsIgnoreCase("1")) {
                                    Intent intent = new Intent(activity, GenericAgentActivity.class);
                                    intent.putExtra("pname", "Day One Training");
                                    intent.putExtra("pid", "");
                                    intent.putExtra("stage", "6");
                                    activity.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(activity, GenericAgentActivity.class);
                                    intent.putExtra("pname", "Day One Training");
                                    intent.putExtra("pid", "");
                                    intent.putExtra("stage", "12");
                                    activity.startActivity(intent);
                                }

                            } else if(agentProcessesT.getStg2Attempt().equals("Y") && agentProcessesT.getStg2Result().equals("6")){


                                if (MyUtilities.hasValue(UTILSharedPreference.getPreference("allPracticetwoauidos_completed")) &&
                                        UTILSharedPreference.getPreference("allPracticetwoauidos_completed").equalsIgnoreCase("1")) {
                                    Intent intent = new Intent(activity, GenericAgentActivity.class);
                                    intent.putExtra("pname", "Day Two Training");
                                    intent.putExtra("pid", "");
                                    intent.putExtra("stage", "8");
                                    activity.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(activity, GenericAgentActivity.class);
                                    intent.putExtra("pname", "Day Two Training");
                                    intent.putExtra("pid", "");
                                    intent.putExtra("stage", "7");
                                    activity.startActivity(intent);
                                }

                            } else if(agentProcessesT.getStg2Attempt().equals("Y") && agentProcessesT.getStg2Result().equals("21")) {

                                if(MyUtilities.isOnline(getContext())){

                                    fetchLiveCallStatus();

                                } else {
                                    MyUtilities.showToast(getContext(), "No Internet Connection.");
                                }


                            }  else if(agentProcessesT.getStg2Attempt().equals("Y") && agentProcessesT.getStg2Result().equals("23")) {

                                if(MyUtilities.isOnline(getContext())){

                                    fetchLiveCallStatus();

                                } else {
                                    MyUtilities.showToast(getContext(), "No Internet Connection.");
                                }
                            }
                            else if(agentProcessesT.getStg2Attempt().equals("Y") && agentProcessesT.getStg2Result().equals("10")){
                                Intent intent = new Intent(activity, GenericAgentActivity.class);
                                intent.putExtra("pname", agentProcessesT.getsName());
                                intent.putExtra("pid", agentProcessesT.getSid());
                                intent.putExtra("stage", "5");
                                activity.startActivity(intent);
                            } else if(agentProcessesT.getStg2Attempt().equals("Y") && agentProcessesT.getStg2Result().equals("16")){
                                Intent intent = new Intent(activity, GenericAgentActivity.class);
                                intent.putExtra("pname", "Practice");
                                intent.putExtra("pid", "");
                                intent.putExtra("stage", "3");
                                activity.startActivity(intent);
                            }  else if(agentProcessesT.getStg2Attempt().equals("Y") && agentProcessesT.getStg2Result().equals("11")){

                            } else if(agentProcessesT.getStg2Attempt().equals("Y")){

                            }



                        } else if(agentProcessesT.getStg1Attempt().equals("Y") && agentProcessesT.getStg1Result().equals("2")){
                            // Stage one failed with result "2"; the button reads START INTERVIEW,
                            // but a tap only shows this toast.
                            MyUtilities.showToast(activity, "Your are not qualified L1 process. Please try again.");
                        } else  {
                            // Any other stage-one state, for example attempt "N" or result "3",
                            // starts the process at stage "1" with its name and sid.
                            Intent intent = new Intent(activity, GenericAgentActivity.class);
                            intent.putExtra("pname", agentProcessesT.getsName());
                            intent.putExtra("pid", agentProcessesT.getSid());
                            intent.putExtra("stage", "1");
                            activity.startActivity(intent);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            // Tapping the photo opens the profile view through the Context with NEW_TASK set.
            profileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {

                        Intent intent = new Intent(getContext(), ProfileViewActivity.class);

                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            editProfileLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {

                        // Either value of the virtual flag leads to the same profile view.
                        if (Singleton.getInstance(activity).getIsVirtual().equals("Y")) {
                            Intent intent = new Intent(getContext(), ProfileViewActivity.class);

                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getContext().startActivity(intent);
                        } else {

                            Intent intent = new Intent(getContext(), ProfileViewActivity.class);

                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getContext().startActivity(intent);

                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });



        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets the action button's label and the card opacity from the last stored process. It runs on
     * start, resume, the local broadcast and replies 3 and 5. For example, stage one Y/0 with
     * stage two Y/21 reads READY FOR LIVE CALL, and a tap then requests the live-call status.
     */
    private void updateActionButton() {

        try {


            ArrayList<Object> processesList = RecordStore.getInstance(getContext()).listAgentProcesses(null, "50");
            int processSize = processesList.size();
            AgentProcessesT agentProcessesT = null;
            // Same last-row selection as in loadDashboard; an empty list leaves null and ends in
            // the START INTERVIEW branch.
            for (int i = 0; i < processSize; i++) {
                AgentProcessesT temp = (AgentProcessesT) processesList.get(i);
                agentProcessesT = RecordStore.getInstance(getContext()).getAgentProcess(temp.getSid());
            }


            if(agentProcessesT != null && agentProcessesT.getStg1Attempt().equals("Y") && agentProcessesT.getStg1Result().equals("0")) {



                // The dashboard is rebuilt first so the tiles and card visibility match the stage
                // before the label is chosen.
                loadDashboard();


                detailsCard.setAlpha(1.0f);
                supportCard.setAlpha(1.0f);

                // Label table shared by both stage-one branches: 1 calling, 16 practice, 11 and 20
                // waiting, 5 and 6 the training days, 21 and 23 ready for live call. The submit
                // handler takes no action for 11 and 20.
                if(agentProcessesT.getStg2Attempt().equals("Y") && agentProcessesT.getStg2Result().equals("1")){

                    submitButton.setText("GO TO CALLING");
                } else  if(agentProcessesT.getStg2Attempt().equals("Y") && agentProcessesT.getStg2Result().equals("16")){

                    submitButton.setText("GO TO PRACTICE");
                } else  if(agentProcessesT.getStg2Attempt().equals("Y") && agentProcessesT.getStg2Result().equals("11")){

                    submitButton.setText("WAITING FOR DAY ONE TRAINING");
                } else  if(agentProcessesT.getStg2Attempt().equals("Y") && agentProcessesT.getStg2Result().equals("20")){

                    submitButton.setText("WAITING FOR DAY TWO TRAINING");
                } else if(agentProcessesT.getStg2Attempt().equals("Y") && agentProcessesT.getStg2Result().equals("5")){

                    submitButton.setText("DAY ONE TRAINING");
                } else if(agentProcessesT.getStg2Attempt().equals("Y") && agentProcessesT.getStg2Result().equals("6")){

                    submitButton.setText("DAY TWO TRAINING");
                } else if(agentProcessesT.getStg2Attempt().equals("Y") && agentProcessesT.getStg2Result().equals("21")){

                    submitButton.setText("READY FOR LIVE CALL");
                } else if(agentProcessesT.getStg2Attempt().equals("Y") && agentProcessesT.getStg2Result().equals("23")){

                    submitButton.setText("READY FOR LIVE CALL");
                } else{

                    // Any other stage-two pair, including attempt "N", reads TRAINING.
                    submitButton.setText("TRAINING");
                }

            } else if(agentProcessesT != null && agentProcessesT.getStg1Attempt().equals("Y") && agentProcessesT.getStg1Result().equals("1")){

                loadDashboard();


                detailsCard.setAlpha(1.0f);
                supportCard.setAlpha(1.0f);

                if(agentProcessesT.getStg2Attempt().equals("Y") && agentProcessesT.getStg2Result().equals("1")){

                    submitButton.setText("GO TO CALLING");
                } else  if(agentProcessesT.getStg2Attempt().equals("Y") && agentProcessesT.getStg2Result().equals("16")){

                    submitButton.setText("GO TO PRACTICE");
                } else  if(agentProcessesT.getStg2Attempt().equals("Y") && agentProcessesT.getStg2Result().equals("11")){

                    submitButton.setText("WAITING FOR DAY ONE TRAINING");
                } else  if(agentProcessesT.getStg2Attempt().equals("Y") && agentProcessesT.getStg2Result().equals("20")){

                    submitButton.setText("WAITING FOR DAY TWO TRAINING");
                } else if(agentProcessesT.getStg2Attempt().equals("Y") && agentProcessesT.getStg2Result().equals("5")){

                    submitButton.setText("DAY ONE TRAINING");
                } else if(agentProcessesT.getStg2Attempt().equals("Y") && agentProcessesT.getStg2Result().equals("6")){

                    submitButton.setText("DAY TWO TRAINING");
                } else if(agentProcessesT.getStg2Attempt().equals("Y") && agentProcessesT.getStg2Result().equals("21")){

                    submitButton.setText("READY FOR LIVE CALL");
                } else if(agentProcessesT.getStg2Attempt().equals("Y") && agentProcessesT.getStg2Result().equals("23")){

                    submitButton.setText("READY FOR LIVE CALL");
                } else{

                    submitButton.setText("TRAINING");
                }



            }  else {

                // Reached with no process or with stage one not at Y/0 or Y/1; the faded cards
                // match the dimmed layout built by loadDashboard for the same states.
                submitButton.setText("START INTERVIEW");

                detailsCard.setAlpha(0.5f);
                supportCard.setAlpha(0.5f);


            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Rebuilding on resume picks up rows changed by screens this fragment launched, such as the
     * training and practice activities.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {

            loadDashboard();

            updateActionButton();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The receiver is removed before the view is torn down and the field is cleared, so a later
     * call skips the unregister; without an attached activity the unregister is skipped.
     */
    @Override
    public void onDestroyView() {
        if (uiReceiver != null && getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(uiReceiver);
            uiReceiver = null;
        }
        super.onDestroyView();
    }


    /**
     * Handles the toolbar menu enabled by setHasOptionsMenu in onViewCreated. Server-backed items
     * check connectivity first and otherwise show the no-internet toast.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        switch (item.getItemId()) {
            case R.id.menu_about:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.menu_logout:
                confirmLogout();
                break;

            case R.id.menu_process:
                Intent intent = new Intent(activity, CommonVideoActivity.class);
                intent.putExtra("vType", "5");
                startActivity(intent);
                break;

            case R.id.menu_refresh:
                // Refresh sends five independent requests with action ids 3, 1, 2, 4 and 12; their
                // replies reach onResponse in whatever order the server answers.
                if(MyUtilities.isOnline(getContext())){
                    fetchUserDetails();
                    fetchAgentProcesses();
                    fetchConfigurations();
                    fetchLeadership();
                    fetchNotices();
                } else {
                    MyUtilities.showToastNoInternet(activity);
                }


                break;

            case R.id.menu_profile:
                startActivity(new Intent(getContext(), ProfileViewActivity.class));
                break;

            case R.id.menu_support:
                // A fresh session lookup shadows the field inside this case.
                Singleton session = Singleton.getInstance(getActivity());
                Intent intent2 = new Intent(getActivity(), WebActivity.class);
                intent2.putExtra("title", "Support");
                // The support URL is ServerUrls.supportUrl followed directly by the owner id;
                // owner 7, user 42 and package p give supportUrl + "7&userId=42&os=1&pkg=p".
                intent2.putExtra("url", ServerUrls.supportUrl+session.getOwnerId()+"&userId="+session.getUserId()+"&os=1&pkg="+activity.getPackageName());
                startActivity(intent2);
                break;


            case R.id.menu_appupdates:

                if(MyUtilities.isOnline(activity)){
                    // Action id 11 routes the reply to the update check in onResponse.
                    ServerRequestTask.newInstance().run(activity, AppUpdateApi.appControlUrl, AppUpdateApi.buildDeviceInfoJson(activity), true, AgentHomeFragment.this, new ServerDataSyncer(), 11);
                } else {
                    MyUtilities.showToastNoInternet(activity);
                }

                break;
        }


        // Handled items also fall through to the base call, whose result is returned.
        return super.onOptionsItemSelected(item);
    }


    /**
     * The last argument is the action id onResponse switches on; 1 upserts agent-process rows from
     * the reply.
     */
    public void fetchAgentProcesses(){
        ServerRequestTask.newInstance().run(getActivity(),ApiUrls.getInstance().processListUrl, new JsonRequestBuilder(getContext()).buildUserDetailsJson(),true,this, new ServerDataSyncer(), 1);
    }

    public void fetchConfigurations(){
        // Action 2; the reply redraws the notice board for virtual agents.
        ServerRequestTask.newInstance().run(getActivity(),ApiUrls.getInstance().workStatusUrl, new JsonRequestBuilder(getContext()).buildUserDetailsJson(),true,this, new ServerDataSyncer(), 2);
    }
    public void fetchLeadership(){
        // Action 4; the reply upserts leaderboard rows by agent id.
        ServerRequestTask.newInstance().run(getActivity(),ApiUrls.getInstance().lbUrl, new JsonRequestBuilder(getContext()).buildUserDetailsJson(),true,this, new ServerDataSyncer(), 4);
    }

   public void fetchNotices(){
       // Action 12; a successful reply re-creates the recent-chats fragment.
       ServerRequestTask.newInstance().run(getActivity(), ApiUrls.getInstance().groupsUrl, new JsonRequestBuilder(getContext()).buildUserDetailsJson(), true, AgentHomeFragment.this, new ServerDataSyncer(), 12);
    }


    public void fetchUserDetails(){
        // Sends the stored mobile number and password in the verify-mobile body; action 3 updates
        // the user row and the session.
        ServerRequestTask.newInstance().run(getActivity(), ServerUrls.loginNumberUrl, new JsonRequestBuilder(getContext()).buildVerifyMobileJson(Singleton.getInstance(activity).getMobileNumber(), Singleton.getInstance(activity).getUserPwd()),true,this, new ServerDataSyncer(), 3);
    }

    public void fetchLiveCallStatus(){
        // Sent without a progress indicator and with the user and owner body; action 5 handles the
        // reply.
        ServerRequestTask.newInstance().runWithoutProgress(getActivity(),ApiUrls.getInstance().readyForLiveCallUrl, new JsonRequestBuilder(getContext()).buildUserOwnerJson(),true,this, new ServerDataSyncer(), 5);
    }

    public void fetchLiveReadyStatus(){
        // Action 6; the reply upserts configuration rows by user id.
        ServerRequestTask.newInstance().run(getActivity(),ServerUrls.configurationsUrl, new JsonRequestBuilder(getContext()).buildUserDetailsJson(),true,this, new ServerDataSyncer(), 6);
    }
    /**
     * Asks for confirmation before logging out; only Yes starts LogoutTask, and an exception from
     * it is printed.
     */
    public void confirmLogout() {

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
        builder.setTitle("Logout");

        builder.setMessage("Do you want to proceed?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                try{
                    new LogoutTask(getActivity(), true).execute("");
                } catch (Exception e 	) {
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //close dialog
            }
        });
        builder.create().show();
    }



    /**
     * Dispatches server replies by the action id given in the fetch methods. A null or
     * unsuccessful response is skipped, except that cases 5 and 6 show the server message when a
     * response exists. Ids with no case here are ignored.
     */
    @Override
    public void onResponse(final ServiceResponse response, final int actionId) {

        switch (actionId) {

            ////////////////////// download agent process list ////////////////////////////////////////

            case 1: {
                if(response != null && response.isSuccess() ){
                    try {
                        // Each array element is read into a row with a lenient Gson that keeps
                        // nulls. The row is first written as an update keyed by spId, and only
                        // when that affects zero rows is it inserted. spId 12 gives the clause
                        // spId ='12'; a new spId updates nothing and is inserted. A parse error
                        // stops the loop but keeps the rows already written.
                        com.google.gson.Gson gson = new com.google.gson.GsonBuilder().setLenient().serializeNulls().create();
                        JSONArray array = new JSONArray(response.getBody());
                        int cSize = array.length();
                        AgentProcessesT process;
                        for(int i=0; i<cSize; i++){
                            process = gson.fromJson(array.getJSONObject(i).toString(), AgentProcessesT.class);
                            if(CallCenterDatabase.getInstance(getContext()).persist(ContentUris2.AGENT_PROCESS, process, false, "spId =" + DatabaseUtils.sqlEscapeString(String.valueOf(process.getSpId()))) <= 0){
                                CallCenterDatabase.getInstance(getContext()).persist(ContentUris2.AGENT_PROCESS, process, true, null);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }


            case 2: {
                if(response != null && response.isSuccess()){
                    try {




                        // The notice text is redrawn from the agent details the syncer has just
                        // stored from this reply, and only for virtual agents.
                        if (Singleton.getInstance(activity).getIsVirtual().equals("Y")) {
                            // Re-reads agent details after this reply and redraws the notice with
                            // the same API-level split as loadDashboard.
                            agentDetails = RecordStore.getInstance(getContext()).findAgentDetails("userId = '" + session.getUserId() + "'");



                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                                noticeText.setText(Html.fromHtml(agentDetails.getNote(), Html.FROM_HTML_MODE_LEGACY));
                            } else {

                                noticeText.setText(Html.fromHtml(agentDetails.getNote()));
                            }


                        }



                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }

            //Update user details in local db
            case 3: {
                if(response != null && response.isSuccess() ){
                    try {
                        // Upserts users and refreshes the session. The loop body also reloads the
                        // current user and redraws the screen once per element.
                        com.google.gson.Gson gson = new com.google.gson.GsonBuilder().setLenient().serializeNulls().create();
                        JSONArray array = new JSONArray(response.getBody());
                        int cSize = array.length();
                        UserT process;
                        for(int i=0; i<cSize; i++){
                            process = gson.fromJson(array.getJSONObject(i).toString(), UserT.class);
                            // The key is the mobile number of the field user read in onCreateView;
                            // the local user declared further down only covers the lines after it.
                            if(CallCenterDatabase.getInstance(activity).save(ContentUris2.USERS, process, false, "mobileNumber =?", new String[]{String.valueOf(user.getMobileNumber())}) <= 0){
                                CallCenterDatabase.getInstance(activity).persist(ContentUris2.USERS, process, true, null);
                            }

                            // The updated row is pushed into the session so the header reads the
                            // new name, designation and number in loadDashboard.
                            UserT user = CallCenterDatabase.getInstance(activity).getCurrentUser();
                            Singleton.getInstance(activity).setUserDetails(user);

                            loadDashboard();
                            updateActionButton();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }

            case 4: {
                if(response != null && response.isSuccess() ){
                    try {
                        com.google.gson.Gson gson = new com.google.gson.GsonBuilder().setLenient().serializeNulls().create();
                        JSONArray array = new JSONArray(response.getBody());
                        int cSize = array.length();
                        LeaderShipT leaderShipT;
                        for(int i=0; i<cSize; i++){
                            leaderShipT = gson.fromJson(array.getJSONObject(i).toString(), LeaderShipT.class);
                            // Leaderboard rows use the same update-then-insert pattern keyed by
                            // agent id; the list on screen changes on the next loadDashboard.
                            if(CallCenterDatabase.getInstance(activity).persist(ContentUris2.LEADERSHIP, leaderShipT, false, "agentId =" + DatabaseUtils.sqlEscapeString(String.valueOf(leaderShipT.getAgentId()))) <= 0){
                                CallCenterDatabase.getInstance(activity).persist(ContentUris2.LEADERSHIP, leaderShipT, true, null);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }


            case 5: {
                if(response != null && response.isSuccess() ){
                    try {


                        // After a successful live-call request, every configuration row is
                        // deleted, the user service is started, and the dashboard and button are
                        // rebuilt from the cleared state.
                        CallCenterDatabase.getInstance(activity).deleteAll(ContentUris2.CONFIGURATIONS, null);
                        UserService.startUserService(activity);
                        loadDashboard();
                        updateActionButton();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (response != null) {
                    // A failed reply shows the server's message; a null response shows nothing.
                    MyUtilities.showToast(getContext(), response.getMessage());
                }
                break;
            }


            case 6: {
                if(response != null && response.isSuccess() ){
                    try {
                        com.google.gson.Gson gson = new com.google.gson.GsonBuilder().setLenient().serializeNulls().create();
                        JSONArray array = new JSONArray(response.getBody());
                        int cSize = array.length();
                        ConfigurationsT configurationsT;
                        for(int i=0; i<cSize; i++){


                            configurationsT = gson.fromJson(array.getJSONObject(i).toString(), ConfigurationsT.class);
                            // Configuration rows use the update-then-insert pattern keyed by user
                            // id.
                            if(CallCenterDatabase.getInstance(activity).persist(ContentUris2.CONFIGURATIONS, configurationsT, false, "userId=" + DatabaseUtils.sqlEscapeString(String.valueOf(configurationsT.getUserId()))) <= 0){
                                CallCenterDatabase.getInstance(activity).persist(ContentUris2.CONFIGURATIONS, configurationsT, true, null);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (response != null) {
                    MyUtilities.showToast(getContext(), response.getMessage());
                }
                break;
            }



            case 11: {
                if(response != null && response.isSuccess() ){
                    try {
                        // The server message is shown first; a download_file preference of "1"
                        // then reports a download in progress instead of starting the update
                        // check.
                        MyUtilities.showToast(activity,response.getMessage());
                        if (MyUtilities.hasValue(UTILSharedPreference.getPreference("download_file")) &&
                                UTILSharedPreference.getPreference("download_file").equalsIgnoreCase("1")) {
                            MyUtilities.showToast(activity,"Please wait it's already download the file...");
                        } else {
                            AppUpdateChecker.checkForUpdate(activity);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }

            case 12: {
                if(response != null && response.isSuccess() ){

                    // A successful notices reply replaces the chat container with a new
                    // RecentChatsFragment.
                    setupChatFragment();

                }
                break;
            }
        }

    }


}
