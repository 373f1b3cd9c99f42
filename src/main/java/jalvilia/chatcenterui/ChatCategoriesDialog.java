/*
 * Bottom sheet where the signed-in agent picks which support categories (finance, process,
 * technical) they take for the current day, stored in Firestore. When the view is created it shows
 * a loading state and queries the live-agent collection for one document matching the session's
 * user id, owner id and today's yyyy-MM-dd date. If one is found, it fills the three switches and
 * marks the agent as loaded. The save button reuses or builds that agent object, adds a new
 * document to the tracking collection, merges it into the live-agent document keyed
 * ownerId_userId, and dismisses. The chatLiveAgent and agentLoaded fields carry the query result
 * from the async callback to the click handler.
 */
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
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.SetOptions;
import com.product.views.LoadFrameLayout;

import common.utils.DateUtils;
import common.utils.MyUtilities;
import common.utils.Singleton;

public class ChatCategoriesDialog extends android.support.design.widget.BottomSheetDialogFragment {

    private SwitchCompat techSwitch;
    private SwitchCompat processSwitch;
    private SwitchCompat financeSwitch;
    private LoadFrameLayout loadFrame;
    private Button saveButton;
    /**
     * Today's agent record, filled by the query callback or created on save; shared between the
     * callback and the save handler.
     */
    private ChatLiveAgentsT chatLiveAgent;
    /**
     * Set only when today's query returned a document; tells save whether to reuse chatLiveAgent
     * or create a new one with a creation time.
     */
    private boolean agentLoaded = false;
    private Singleton session;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_chat_categories_dialog,
                container, true);

        return rootView;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        financeSwitch = (SwitchCompat) view.findViewById(R.id.switch_finacial);
        processSwitch = (SwitchCompat) view.findViewById(R.id.switch_process);
        techSwitch = (SwitchCompat) view.findViewById(R.id.switch_techinical);
        saveButton = (Button) view.findViewById(R.id.btn_save);
        loadFrame = (LoadFrameLayout) view.findViewById(R.id.loadFrameLayout);
        // The loading view stays up until the query completes; showContentView runs after the
        // success check, so both success and failure reveal the content.
        loadFrame.showLoadingView();

        session = Singleton.getInstance(getContext());

        try {
            // Day key in yyyy-MM-dd form; a record saved on an earlier day won't match, so on a
            // new day the switches keep their layout defaults.
            String todaysDate = DateUtils.getInstance(getContext())
                    .getCurrentDateByFormat("yyyy-MM-dd");

            // Filters on user, owner and today's date and takes at most one match; save writes the
            // same three values, so a record saved today is found again when the sheet is reopened
            // the same day.
            FirestoreManager.getInstance().getDocument(FirestoreManager.suppTeamLiveTable)
                            .whereEqualTo("userId", session.getUserId()).whereEqualTo("ownerId",
                    session.getOwnerId()).whereEqualTo("sDate",todaysDate)
                            .limit(1L).get()
                            .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                @Override
                                public void onComplete(Task<QuerySnapshot> task) {
                                    if (task.isSuccessful()) {
                                        // retrieving document on firestore
                                        for (DocumentSnapshot document : task.getResult().getDocuments()) {
                                            // With limit 1 this loop runs at most once; the
                                            // Firestore document id is copied from the snapshot
                                            // into chatSuppId.
                                            chatLiveAgent = document.toObject(ChatLiveAgentsT.class);
                                            chatLiveAgent.setChatSuppId(document.getId());
                                        }

                                        // Stays null when no document matched, leaving the
                                        // switches at their defaults and agentLoaded false.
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
            // If building the query throws, the error is only logged and the loading view stays
            // visible, because showContentView is reached only through the callback.
            e.printStackTrace();
        }


        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String todaysDate = "" + DateUtils.getInstance(getContext())
                            .getCurrentDateByFormat("yyyy-MM-dd");

                    // Connectivity is checked before the agent object is touched, so when offline
                    // nothing is written and the sheet stays open.
                    if (!MyUtilities.isOnline(getContext())){
                        Toast.makeText(getContext(), "No internet connection", Toast.LENGTH_LONG).show();
                        return;
                    }


                    boolean tech = techSwitch.isChecked();
                    boolean fin = financeSwitch.isChecked();
                    boolean process = processSwitch.isChecked();

                    // No record for today: start a new one and stamp its creation time once; a
                    // loaded record keeps its original creation time.
                    if (!agentLoaded){
                        chatLiveAgent = new ChatLiveAgentsT();
                        chatLiveAgent.setCreatedDate(System.currentTimeMillis());
                    }

                    // Every save overwrites the categories, date, name, update time and session
                    // ids, whether the record is new or loaded.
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
                            .add(chatLiveAgent);

                    /**
                     * Adding to the live Agent table
                     */
                    FirestoreManager.getInstance().getDocument(FirestoreManager.suppTeamLiveTable)
                            .document(session.getOwnerId() + "_" +
                                    session.getUserId()).set(chatLiveAgent, SetOptions.merge());


                    // Both writes are started without waiting for their results, so the toast and
                    // dismiss follow at once. Tracking gets a fresh document on every save, while
                    // the live-agent document is merged, keeping any fields not set here.
                    MyUtilities.showToast(getContext(),  "Saved Successfully" );
                    dismiss();

                } catch (Exception e) {
                    // On any exception the sheet stays open and the user sees no message.
                    e.printStackTrace();
                }
            }
        });

    }
}
