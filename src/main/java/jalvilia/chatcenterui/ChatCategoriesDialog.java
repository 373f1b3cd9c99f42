package jalvilia.chatcenterui;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import jalvilia.roomdb.FirestoreManager;
import jalvilia.roomdb.tables.ChatLiveAgentsT;

import com.norrorex.bpo.R;
import com.google.android.gms.g.c;
import com.google.android.gms.g.h;
import com.google.firebase.firestore.aa;
import com.google.firebase.firestore.ac;
import com.google.firebase.firestore.f_2;
import com.product.views.LoadFrameLayout;

import common.utils.DateUtils;
import common.utils.MyUtilities;
import common.utils.Singleton;

/**
 * Dialog where the signed-in agent chooses which support categories (finance, technical, process)
 * they take for today. The record is read from the live table and saved to both the tracking and
 * the live table.
 */
public class ChatCategoriesDialog extends android.support.design.widget.b_2 {

    private SwitchCompat techSwitch;
    private SwitchCompat processSwitch;
    private SwitchCompat financeSwitch;
    private LoadFrameLayout loadFrame;
    private Button saveButton;
    private ChatLiveAgentsT chatLiveAgent;
    /**
     * True only when today's live record was found. Save then edits that loaded object; otherwise
     * it builds a new one with a fresh created date.
     */
    private boolean agentLoaded = false;
    private Singleton session;

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_chat_categories_dialog,
                container, true);

        return rootView;

    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);

        financeSwitch = (SwitchCompat) view.findViewById(R.id.switch_finacial);
        processSwitch = (SwitchCompat) view.findViewById(R.id.switch_process);
        techSwitch = (SwitchCompat) view.findViewById(R.id.switch_techinical);
        saveButton = (Button) view.findViewById(R.id.btn_save);
        loadFrame = (LoadFrameLayout) view.findViewById(R.id.loadFrameLayout);
        // The loading view stays up until the query callback runs. showContentView is called
        // whether or not the task succeeded.
        loadFrame.showLoadingView();

        session = Singleton.getInstance(o());

        try {
            // This format must match the sDate written on save, because the lookup filters on
            // exact equality.
            String todaysDate = DateUtils.getInstance(o())
                    .getCurrentDateByFormat("yyyy-MM-dd");

            // Matches the current user and owner for today's date only. A record from an earlier
            // day is not found, so the switches start from the layout defaults.
            FirestoreManager.getInstance().getDocument(FirestoreManager.suppTeamLiveTable)
                            .a("userId", session.getUserId()).a("ownerId",
                    session.getOwnerId()).a("sDate",todaysDate)
                            .a(1L).c()
                            .a(new c<aa>() {
                                @Override
                                public void a(h<aa> task) {
                                    if (task.b()) {
                                        // retrieving document on firestore
                                        for (f_2 document : task.d().c()) {
                                            chatLiveAgent = document.a(ChatLiveAgentsT.class);
                                            chatLiveAgent.setChatSuppId(document.a());
                                        }

                                        // With no match, the switches keep their layout state and
                                        // agentLoaded stays false.
                                        if (chatLiveAgent != null){
                                            financeSwitch.setChecked(chatLiveAgent.isFinanch());
                                            techSwitch.setChecked(chatLiveAgent.isTech());
                                            processSwitch.setChecked(chatLiveAgent.isProcess());

                                            agentLoaded = true;
                                        }

                                    }

                                    loadFrame.showContentView();

                                }

                            });
        } catch (Exception e) {
            e.printStackTrace();
        }


        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Same pattern as the lookup, so a save today is found by the next lookup
                    // today.
                    String todaysDate = "" + DateUtils.getInstance(o())
                            .getCurrentDateByFormat("yyyy-MM-dd");

                    // Offline returns before any object is built or changed, so nothing is written
                    // and the dialog stays open.
                    if (!MyUtilities.isOnline(o())){
                        Toast.makeText(o(), "No internet connection", Toast.LENGTH_LONG).show();
                        return;
                    }


                    boolean tech = techSwitch.isChecked();
                    boolean fin = financeSwitch.isChecked();
                    boolean process = processSwitch.isChecked();

                    // The created date is set only for a new object, so editing a loaded record
                    // keeps its original created date.
                    if (!agentLoaded){
                        chatLiveAgent = new ChatLiveAgentsT();
                        chatLiveAgent.setCreatedDate(System.currentTimeMillis());
                    }

                    chatLiveAgent.setFinanch(fin);
                    chatLiveAgent.setTech(tech);
                    chatLiveAgent.setsDate(todaysDate);
                    chatLiveAgent.setProcess(process);
                    chatLiveAgent.setName(session.getDisplayName() + "");
                    chatLiveAgent.setLastUpdateTime(System.currentTimeMillis());
                    chatLiveAgent.setUserId(session.getUserId());
                    chatLiveAgent.setOwnerId(session.getOwnerId());
                    chatLiveAgent.setProjectId(session.getProjectId());

                    /**
                     * Adding to the tracking table
                     */
                    FirestoreManager.getInstance().getDocument(FirestoreManager.suppTeamTrackingTable)
                            .a(chatLiveAgent);

                    /**
                     * Adding to the live Agent table
                     */
                    FirestoreManager.getInstance().getDocument(FirestoreManager.suppTeamLiveTable)
                            .a(session.getOwnerId() + "_" +
                                    session.getUserId()).a(chatLiveAgent, ac.c());


                    MyUtilities.showToast(o(),  "Saved Successfully" );
                    f();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
