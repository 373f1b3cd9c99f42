/*
 * Runs the stage-two certification screen. It shows the stored script for the current process's
 * stage-two row, and plays a bundled mock-call recording with a seek bar and time labels. After
 * the user confirms, it records the submission locally and moves on to the practice stage.
 * mediaPlayer is shared by the play toggle, the seek bar, the one-second updateProgress tick and
 * the pause and stop callbacks, and each of these checks it or replaces it. onCreateView sets
 * agentActivity and agentUser before onViewCreated finds the views and calls loadStageTwo.
 * submitCertification writes a stage "5" tracker row, marks the process row as stage-two attempted
 * with result "16", starts UCService when online, and opens GenericAgentActivity at stage "3".
 */
package callcenter.agent.ui.practice;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import callcenter.agent.ui.GenericAgentActivity;

import com.norrorex.bpo.R;
import com.google.gson.Gson;
import com.product.model.ServiceResponse;

import common.provider.CallCenterDatabase;
import common.provider.ProviderContract;
import common.db.RecordStore;
import common.db.tables.AgentProcessesT;
import common.db.tables.AgentTrackerLogT;
import common.db.tables.UserT;
import common.callbacks.ResponseListener;
import common.services.ApiUrls;
import common.services.JsonRequestBuilder;
import common.services.ServerDataSyncer;
import common.services.ServerRequestTask;
import common.services.UCService;
import common.utils.CustomUtils;
import common.utils.MyUtilities;
import common.utils.Singleton;

public class CertificationFragment extends Fragment implements ResponseListener {
    private AgentProcessesT agentProcess;
    private TextView titleView;
    private SeekBar progressSeekBar;
    private MediaPlayer mediaPlayer;
    /**
     * Tied to the looper of the thread that constructs the fragment; it runs updateProgressTask
     * every second while a player exists.
     */
    private Handler handler = new Handler();
    private TextView currentDurationView;
    private TextView totalDurationView;
    private CheckBox playCheckBox;
    private TextView prevView;
    private TextView nextView;
    /**
     * Only read for the title, so the title shows "Audio File 0".
     */
    private int fileNumber = 0;
    private Button submitButton;
    private TextView noteMsgView;
    private TextView scriptMsgView;
    private GenericAgentActivity agentActivity;
    private CardView playerCardView;

    private UserT agentUser;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_agent_level2_samples, null);
        agentActivity = (GenericAgentActivity) getActivity();
        // agentUser supplies the regId in submitCertification. If it is null, the tracker build
        // throws before any database write, and nothing is saved.
        agentUser = RecordStore.getInstance(agentActivity).findUser(null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needed for onCreateOptionsMenu to add the refresh item.
        setHasOptionsMenu(true);

        try {
            fetchTrainingData();

            // The views must be found before loadStageTwo, which sets their text and listeners.
            scriptMsgView = view.findViewById(R.id.txt_script_msg);

            titleView = view.findViewById(R.id.txt_title);
            currentDurationView = view.findViewById(R.id.txt_current_duration);
            totalDurationView = view.findViewById(R.id.txt_total_duration);
            prevView = view.findViewById(R.id.txt_prev);
            nextView = view.findViewById(R.id.txt_next);
            progressSeekBar = view.findViewById(R.id.spearSBProgress);
            playCheckBox = view.findViewById(R.id.chbk_play);
            submitButton = view.findViewById(R.id.btn_Submit);
            noteMsgView = view.findViewById(R.id.txt_note_msg);
            playerCardView = view.findViewById(R.id.card_view_player);

            loadStageTwo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadStageTwo() {
        try {
            // Selects the stage-two row for the host's processId. If none exists, getScript below
            // throws: the notes listener is already set, but the player, seek bar and submit
            // listeners are not.
            agentProcess = RecordStore.getInstance(agentActivity).findAgentProcess("sid = " + DatabaseUtils.sqlEscapeString(String.valueOf(agentActivity.processId)) + " and scriptStage='2'");

            noteMsgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showInstructions();
                }
            });

            // Each "lsrt" marker in the stored script is turned into a line break for display.
            scriptMsgView.setText(agentProcess.getScript().replaceAll("lsrt", "\n"));

            // Created here only so the seek bar's maximum is the clip length in milliseconds; it
            // is not started here.
            mediaPlayer = MediaPlayer.create(agentActivity, R.raw.mock_call_certification);
            progressSeekBar.setMax(mediaPlayer.getDuration());
            titleView.setText("Audio File " + fileNumber);
            // A CompoundButton keeps a single checked-change listener, so the one set further down
            // takes the place of this one.
            playCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        try {
                            updateProgress();
                            playCheckBox.setButtonDrawable(R.drawable.stop_btn);
                            mediaPlayer = MediaPlayer.create(agentActivity, R.raw.mock_call_certification);
                            mediaPlayer.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            updateProgress();
                            playCheckBox.setButtonDrawable(R.drawable.play_btn);
                            if (mediaPlayer != null) {
                                mediaPlayer.pause();
                                progressSeekBar.setProgress(mediaPlayer.getCurrentPosition());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            // Only user drags seek the player; progress set by code (fromUser false) is ignored.
            // With a null player the seek throws and is caught.
            progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    if (fromUser) {
                        try {
                            mediaPlayer.seekTo(progress);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            // Checking releases any current player, including the one created above, and starts a
            // fresh one. Playback therefore always restarts from the beginning. Unchecking pauses
            // and moves the seek bar to the paused position.
            playCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonview, boolean isChecked) {
                    if (isChecked) {
                        try {
                            // Called before the release, so this tick reads the old player; the
                            // next tick reads the new one.
                            updateProgress();
                            playCheckBox.setButtonDrawable(R.drawable.stop_btn);
                            if (mediaPlayer != null)
                                mediaPlayer.release();
                            mediaPlayer = MediaPlayer.create(agentActivity, R.raw.mock_call_certification);
                            mediaPlayer.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            updateProgress();
                            playCheckBox.setButtonDrawable(R.drawable.play_btn);
                            if (mediaPlayer != null) {
                                mediaPlayer.pause();
                                progressSeekBar.setProgress(mediaPlayer.getCurrentPosition());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });


            // Submission goes through a confirmation dialog rather than straight to
            // submitCertification.
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showReadyDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void submitCertification() {
        try {
            // Like loadStageTwo, this lookup matches the stage-two row of the current process.
            agentProcess = RecordStore.getInstance(getContext()).findAgentProcess("sid = " + DatabaseUtils.sqlEscapeString(String.valueOf(agentActivity.processId)) + " and scriptStage='2'");

            // The tracker row carries stage "5", the process id, user and project details from
            // Singleton, an empty file body and the current timestamp.
            AgentTrackerLogT tracker = new AgentTrackerLogT();

            tracker.setIsSyn(0);
            tracker.setStage("5");
            tracker.setSid(agentActivity.processId);
            tracker.setUserName(Singleton.getInstance(agentActivity).getDisplayName());
            tracker.setUserId(Singleton.getInstance(agentActivity).getUserId());
            tracker.setNumber(Singleton.getInstance(agentActivity).getMobileNumber());
            tracker.setProjectId(Singleton.getInstance(agentActivity).getProjectId());
            tracker.setFileBody("");
            tracker.setRegId(agentUser.getRegId());
            tracker.setTimeStamp(CustomUtils.getCurrentDateAndTime());
            tracker.setOwnerId(Singleton.getInstance(agentActivity).getOwnerId());

            String json = new Gson().toJson(tracker);
            Log.i("MYTAG-STAGE-2==========", json);

            // Clear earlier tracker rows, then update or insert this stage's entry
            CallCenterDatabase.getInstance(agentActivity).deleteRecords(ProviderContract.ContentUris2.AGENT_TRACKER, null);
            // When the delete has removed the earlier rows, this update on Stage '5' matches none
            // and returns 0, so the insert below runs.
            int updated = CallCenterDatabase.getInstance(agentActivity)
                    .saveRecord(ProviderContract.ContentUris2.AGENT_TRACKER, tracker, false, "Stage ='" + tracker.getStage() + "'");
            if (updated <= 0) {
                CallCenterDatabase.getInstance(agentActivity).saveRecord(ProviderContract.ContentUris2.AGENT_TRACKER, tracker, true, null);
            }

            // The list screen only acts on stage-two results "1", "2" and "4". If this row's
            // stage-one result is "1", a tap on it there shows nothing after this "16" is saved.
            agentProcess.setStg2Attempt("Y");
            agentProcess.setStg2Result("16");
            agentProcess.setIsCertify("Wait for Mock Call");
            agentProcess.setLmStageName("Our recruiter will get back to you in next 24-48 hours");
            // Keyed on the tracker's sid, which was set from processId above, and on stage two.
            updated = CallCenterDatabase.getInstance(agentActivity).saveRecord(ProviderContract.ContentUris2.AGENT_PROCESS, agentProcess, false, "sid =" + DatabaseUtils.sqlEscapeString(String.valueOf(tracker.getSid())) + " and scriptStage='2'");
            if (updated <= 0) {
                CallCenterDatabase.getInstance(agentActivity).saveRecord(ProviderContract.ContentUris2.AGENT_PROCESS, agentProcess, true, null);
            }

            MyUtilities.showToast(agentActivity, "Brilliant! You are one step away from starting to earn money while working from" +
                    " home. Practice the dispositions while you wait for our trainers to connect with you for certification");
            MyUtilities.showToast(agentActivity, "Brilliant! You are one step away from starting to earn money while working from" +
                    " home. Practice the dispositions while you wait for our trainers to connect with you for certification");


            // UCService is started only when online; offline, a toast is shown, but navigation
            // still continues.
            if (MyUtilities.isOnline(getContext())) {
                UCService.startUcWork(agentActivity);
            } else {
                MyUtilities.showToastNoInternet(agentActivity);
            }

            // Finishing after the start keeps Back from returning to this screen; pid is empty and
            // stage is "3".
            Intent intent = new Intent(agentActivity, GenericAgentActivity.class);
            intent.putExtra("pname", "Practice");
            intent.putExtra("pid", "");
            intent.putExtra("stage", "3");
            agentActivity.startActivity(intent);
            agentActivity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a playing player is stopped and dropped; a paused one is kept. Once it is null, the
        // next tick's null check ends the update chain.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes a pending tick so it cannot touch views that are already destroyed.
        handler.removeCallbacks(updateProgressTask);
    }

    public void showReadyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("READY TO CERTIFICATION");
        // "yes" runs submitCertification; "No" only closes the dialog.
        builder.setMessage(
                "Are you ready for certification?")
                .setPositiveButton(
                        "yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    submitCertification();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                )
                .setNegativeButton(
                        "No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }
                );
        builder.create().show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_refresh, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().finish();
                break;
            // Refresh sends both requests, codes 1 and 2, and only when online.
            case R.id.menu_refresh:
                if (MyUtilities.isOnline(getContext())) {
                    fetchTrainingData();
                    fetchProgress();
                } else {
                    MyUtilities.showToastNoInternet(agentActivity);
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    public void fetchTrainingData() {
        // Uses the same process-list endpoint and request code as the list screen's fetch; it is
        // also called from onViewCreated before the views are found.
        ServerRequestTask.newInstance().run(getActivity(), ApiUrls.getInstance().processListUrl,
                new JsonRequestBuilder(getContext()).buildUserDetailsJson(), true, this, new ServerDataSyncer(), 1);
    }

    public void fetchProgress() {
        // Request code 2 is what the second case of onResponse handles.
        ServerRequestTask.newInstance().run(getActivity(), ApiUrls.getInstance().audiosUrl,
                new JsonRequestBuilder(getContext()).buildUserDetailsJson(), true, this, new ServerDataSyncer(), 2);
    }

    @Override
    public void onResponse(ServiceResponse response, int requestCode) {
        switch (requestCode) {
            case 1:
                if (response != null) {
                    response.isSuccess();
                }

                break;

            case 2:
                if (response != null) {
                    response.isSuccess();
                }
                break;
        }
    }

    // Refreshes the seek bar and time labels, then schedules itself again in one second
    public void updateProgress() {
        if (mediaPlayer != null) {
            // Worked case: a position of 65000 ms and a duration of 180000 ms put the seek bar at
            // 65000 of a 180000 maximum. CustomUtils.milliSecondsToTimer formats both values for
            // the labels.
            int playStartTime = mediaPlayer.getCurrentPosition();
            int totalTime = mediaPlayer.getDuration();
            progressSeekBar.setProgress(mediaPlayer.getCurrentPosition());
            // Any pending tick is dropped first, so only one chain runs. It ends once mediaPlayer
            // is null or the view is destroyed.
            handler.removeCallbacks(updateProgressTask);
            handler.postDelayed(updateProgressTask, 1000);
            currentDurationView.setText(CustomUtils.milliSecondsToTimer(playStartTime));
            totalDurationView.setText(CustomUtils.milliSecondsToTimer(totalTime));
        }
    }

    /**
     * Holds the repeating tick that updateProgress posts and that onDestroyView removes.
     */
    Runnable updateProgressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    public void showInstructions() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Instructions");
        // The same instructions are given in English and then Telugu; they point the user to the
        // submit action.
        builder.setMessage("\u2022 Congratulations! You have now completed the training videos. \n\n" +
                "\u2022 Kindly practice the script,once you are confident of giving the live certification call click on Ready for certification.\n\n" +
                "\u2022 Once we receive your request, our team leaders will connect with you for certification call asessment. \n\n" +
                "\u2022 All the best !! \n\n" +
                "\u2022 Congratulations ! మీరు ట్రైనింగ్ వీడియోస్ పూర్తి  చేసారు. \n\n" +
                "\u2022 దయచేసి స్క్రిప్ట్ ప్రాక్టీస్ చేసిన తరవాత మీకు లైవ్ కాల్ ఇవ్వడానికి నమ్మకం కుదిరితే Ready for Certification క్లిక్ చేయండి. \n\n" +
                "\u2022 మీ రిక్వెస్ట్ అందిన తరవాత మా టీం లీడర్ కాల్ చేసి మోక్ కాల్ని asess చేస్తారు. \n\n" +
                "\u2022 All the best !!");
        // The only button just dismisses the dialog.
        builder.setNegativeButton(
                "Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }
        );
        builder.create().show();
    }
}
