/*
 * Plays a fixed run of practice videos from the device's public Downloads folder one after
 * another, keeping progress in shared preferences so playback resumes across restarts. loadVideos
 * reads the video rows and the saved index, then playVideo steps to the next index, picks the
 * file, restores the saved position and installs the prepare and completion listeners. A checkbox
 * serves as the play and pause toggle for the MediaPlayer captured once a video is prepared. When
 * the last video ends, the completion listener marks the series as played, updates the agent
 * process row and leaves the screen. The refresh menu item fetches from the server, and a
 * successful reply reloads the list.
 */
package callcenter.agent.ui.practice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.VideoView;

import callcenter.agent.ui.AgentHomeActivity;

import com.norrorex.bpo.R;

import common.callbacks.ResponseListener;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract.ContentUris2;
import common.db.RecordStore;
import common.db.tables.AgentProcessesT;
import common.db.tables.VideoPracticeT;
import common.services.ApiUrls;
import common.services.JsonRequestBuilder;
import common.services.ServerDataSyncer;
import common.services.ServerRequestTask;
import common.utils.CustomUtils;
import common.utils.MyUtilities;
import common.utils.Singleton;
import common.utils.UTILSharedPreference;

import com.product.model.ServiceResponse;

import java.io.File;
import java.util.ArrayList;

public class PracticeVideosFragment extends android.support.v4.app.Fragment implements ResponseListener {
    private Activity activity;
    private TextView videoTitleView;
    private TextView videoDurationView;
    private VideoView videoView;
    private CheckBox playCheckBox;
    /**
     * Captured in onPrepared; it stays null until the first video is prepared, so the checkbox
     * changes nothing before then.
     */
    private MediaPlayer mediaPlayer;
    private ArrayList<Object> videoList;
    private WebView questionsWebView;
    private TextView noteView;
    /**
     * Index into videoList of the video last played; playVideo increments it before use, so the
     * start value 5 makes the first video index 6. Only indices 6 to 9 get a file path in
     * playVideo.
     */
    private int currentIndex = 5;
    private boolean initialPlay = false;
    private StringBuilder titleText, durationText;
    /**
     * Row for the playing video, looked up by its vid; onPrepared reads its name for the title.
     */
    private VideoPracticeT currentVideo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.activity = getActivity();
        View view = inflater.inflate(R.layout.inflate_practice_videos, container, false);
        // Needed so onOptionsItemSelected receives the refresh and home items.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            this.videoView = (VideoView) view.findViewById(R.id.practice_video);
            this.playCheckBox = (CheckBox) view.findViewById(R.id.checkbox);
            this.videoTitleView = (TextView) view.findViewById(R.id.txt_video_title);
            this.videoDurationView = (TextView) view.findViewById(R.id.txt_video_duration);
            this.noteView = (TextView) view.findViewById(R.id.note_txt);
            this.questionsWebView = (WebView) view.findViewById(R.id.questions_web);
            this.questionsWebView.setVisibility(View.GONE);
            this.noteView.setVisibility(View.GONE);
            // fetchVideos starts a server request whose success reply calls loadVideos again,
            // while the loadVideos call here plays from the rows already stored.
            fetchVideos();
            loadVideos();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadVideos() {
        try {
            this.videoList = RecordStore.getInstance(this.activity).listVideoPractices(null);
            // lastDayOneFilee_player holds the index last played; subtracting one offsets the
            // increment in playVideo, so a stored 7 becomes 6 here and 7 again when played.
            if (MyUtilities.hasValue(UTILSharedPreference.getPreference("lastDayOneFilee_player"))) {
                this.currentIndex = Integer.parseInt(UTILSharedPreference.getPreference("lastDayOneFilee_player")) - 1;
            }
            playVideo(this.initialPlay);
            setupPlayerListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void playVideo(boolean needPlay) {
        try {
            this.currentIndex++;
            if (this.videoView != null && this.videoView.isPlaying()) {
                this.videoView.stopPlayback();
            }
            // The row at the new index supplies the vid used to look up currentVideo; an index
            // past the end of the list throws and is caught below, so the player stays as it was.
            VideoPracticeT vid = (VideoPracticeT) this.videoList.get(this.currentIndex);
            // Each index from 6 to 9 maps to one fixed file under BPO in Downloads; any other
            // index leaves the previous path in place.
            if (this.currentIndex == 6) {
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "/BPO/" + "SpearOnIntro.mp4");
                this.videoView.setVideoPath(file.getAbsolutePath());
            } else if (this.currentIndex == 7) {
                File file2 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "/BPO/" + "Job&SalaryDetails.mp4");
                this.videoView.setVideoPath(file2.getAbsolutePath());
            } else if (this.currentIndex == 8) {
                File file3 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "/BPO/" + "LeavePolicy.mp4");
                this.videoView.setVideoPath(file3.getAbsolutePath());
            } else if (this.currentIndex == 9) {
                File file4 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "/BPO/" + "GeneralEnquiries.mp4");
                this.videoView.setVideoPath(file4.getAbsolutePath());
            }
            this.currentVideo = RecordStore.getInstance(this.activity).findVideoPractice("vid='" + vid.getVid() + "'");
            // A saved position in milliseconds is used only when the index preference is also set;
            // otherwise playback starts at 1000 ms.
            if (MyUtilities.hasValue(UTILSharedPreference.getPreference("lastDayOneFilee_player")) && MyUtilities.hasValue(UTILSharedPreference.getPreference("lastDayOneFile_player"))) {
                this.videoView.seekTo(Integer.parseInt(UTILSharedPreference.getPreference("lastDayOneFile_player")));
            } else {
                this.videoView.seekTo(1000);
            }
            // Saved at once, so a restart resumes at this video.
            UTILSharedPreference.setPreference("lastDayOneFilee_player", this.currentIndex + "");
            // Each video starts with the toggle unchecked; the checkbox listener starts the player
            // only when the user checks it.
            this.playCheckBox.setChecked(false);
            this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    PracticeVideosFragment.this.mediaPlayer = mediaPlayer;
                    int totalDuration = mediaPlayer.getDuration();
                    StringBuilder titleBuilder = new StringBuilder();
                    titleBuilder.append("<b>");
                    PracticeVideosFragment.this.titleText = new StringBuilder(PracticeVideosFragment.this.currentVideo.getvName() + " - ");
                    titleBuilder.append(PracticeVideosFragment.this.titleText);
                    // The shown number is the index plus one, zero-padded below index 9: index 7
                    // gives "<b>Name - 08</b>/N" and index 9 gives "10", where N is the list size.
                    int displayIndex = PracticeVideosFragment.this.currentIndex + 1;
                    if (PracticeVideosFragment.this.currentIndex < 9) {
                        titleBuilder.append("0" + displayIndex);
                        PracticeVideosFragment.this.titleText.append("0" + displayIndex);
                    } else {
                        titleBuilder.append("" + displayIndex);
                        PracticeVideosFragment.this.titleText.append("" + displayIndex);
                    }
                    titleBuilder.append("</b>").append("/" + PracticeVideosFragment.this.videoList.size());
                    PracticeVideosFragment.this.videoTitleView.setText(Html.fromHtml("" + titleBuilder));
                    // The duration in milliseconds is formatted by CustomUtils for both the stored
                    // text and the view.
                    PracticeVideosFragment.this.durationText = new StringBuilder(CustomUtils.milliSecondsToTimer(totalDuration));
                    PracticeVideosFragment.this.videoDurationView.setText(PracticeVideosFragment.this.durationText);
                }
            });
            this.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Sends a synthetic ACTION_DOWN at (100, 100) to the video view, which runs
                    // its touch listener and so shows the toggle again if it was hidden.
                    PracticeVideosFragment.this.videoView.dispatchTouchEvent(MotionEvent.obtain(0, 0, 0, 100.0f, 100.0f, 0.5f, 5.0f, 0, 1.0f, 1.0f, 0, 0));
                    PracticeVideosFragment.this.playCheckBox.setChecked(false);
                    // Index 9 is the last video: the series is marked as played with
                    // allDayOneVideos_Play and both progress preferences are cleared, so a new
                    // instance starts again from index 6.
                    if (9 == PracticeVideosFragment.this.currentIndex) {
                        UTILSharedPreference.setPreference("allDayOneVideos_Play", "1");
                        UTILSharedPreference.setPreference("lastDayOneFilee_player", null);
                        UTILSharedPreference.setPreference("lastDayOneFile_player", null);
                        ArrayList<Object> list = RecordStore.getInstance(PracticeVideosFragment.this.getContext()).listAgentProcesses(null, "50");
                        int length = list.size();
                        AgentProcessesT agentProcessesT = null;
                        // Each pass overwrites agentProcessesT, so the process fetched for the
                        // last listed row is the one updated; an empty list leaves it null.
                        for (int i = 0; i < length; i++) {
                            AgentProcessesT agentProKey = (AgentProcessesT) list.get(i);
                            agentProcessesT = RecordStore.getInstance(PracticeVideosFragment.this.getContext()).getAgentProcess(agentProKey.getSid());
                        }
                        AgentProcessesT agentProKey2 = new AgentProcessesT();
                        agentProKey2.setStg2Attempt("Y");
                        agentProKey2.setStg2Result("20");
                        agentProKey2.setIsCertify("Wait for Mock Call");
                        agentProKey2.setLmStageName("Our recruiter will get back to you in next 24-48 hours");
                        // With no process found, row is 0 and the record is saved with true and no
                        // selection instead of being saved by sid.
                        int row = agentProcessesT == null ? 0 : CallCenterDatabase.getInstance(PracticeVideosFragment.this.activity).saveRecord(ContentUris2.AGENT_PROCESS, agentProKey2, false, "sid ='" + agentProcessesT.getSid() + "'");
                        if (row <= 0) {
                            CallCenterDatabase.getInstance(PracticeVideosFragment.this.activity).saveRecord(ContentUris2.AGENT_PROCESS, agentProKey2, true, null);
                        }
                        // Offline only shows a toast; the local save above has already run.
                        if (!MyUtilities.isOnline(PracticeVideosFragment.this.getContext())) {
                            MyUtilities.showToastNoInternet(PracticeVideosFragment.this.activity);
                        }
                        // The next screen depends on the singleton's user: role "12" with
                        // isVirtual "N" just finishes, isVirtual "Y" opens AgentHomeActivity in a
                        // new task with the old task cleared and then finishes, and any other case
                        // finishes.
                        if (Singleton.getInstance(PracticeVideosFragment.this.activity).getUserRole().equals("12") && Singleton.getInstance(PracticeVideosFragment.this.activity).getIsVirtual().equals("N")) {
                            PracticeVideosFragment.this.activity.finish();
                        } else if (Singleton.getInstance(PracticeVideosFragment.this.activity).getIsVirtual().equals("Y")) {
                            Intent intent = new Intent(PracticeVideosFragment.this.activity, AgentHomeActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            PracticeVideosFragment.this.activity.startActivity(intent);
                            PracticeVideosFragment.this.activity.finish();
                        } else {
                            PracticeVideosFragment.this.activity.finish();
                        }
                    } else {
                        // Before moving to the next video, the saved position is cleared so it
                        // starts at 1000 ms, then playVideo steps the index on by one.
                        UTILSharedPreference.setPreference("lastDayOneFile_player", null);
                        PracticeVideosFragment.this.playVideo(true);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupPlayerListeners() {
        try {
            this.videoView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Log.v("MYTAG", "onTouch--");
                    // 4 and 0 are View.INVISIBLE and View.VISIBLE, so a touch brings back a hidden
                    // toggle; returning true consumes the event.
                    if (PracticeVideosFragment.this.playCheckBox.getVisibility() == 4) {
                        PracticeVideosFragment.this.playCheckBox.setVisibility(View.VISIBLE);
                    }
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (PracticeVideosFragment.this.playCheckBox.getVisibility() == 0 && PracticeVideosFragment.this.mediaPlayer != null) {
                                    PracticeVideosFragment.this.mediaPlayer.isPlaying();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 7000);
                    return true;
                }
            });
            this.playCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    try {
                        // Checking starts a prepared player that is not playing; any other change
                        // pauses it if it is playing, so unchecking acts as pause.
                        if (isChecked && PracticeVideosFragment.this.mediaPlayer != null && !PracticeVideosFragment.this.mediaPlayer.isPlaying()) {
                            PracticeVideosFragment.this.mediaPlayer.start();
                            PracticeVideosFragment.this.videoView.dispatchTouchEvent(MotionEvent.obtain(0, 0, 0, 100.0f, 100.0f, 0.5f, 5.0f, 0, 1.0f, 1.0f, 0, 0));
                        } else if (PracticeVideosFragment.this.mediaPlayer != null && PracticeVideosFragment.this.mediaPlayer.isPlaying()) {
                            PracticeVideosFragment.this.mediaPlayer.pause();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If the check threw, a checked toggle still tries once more to start the
                        // player.
                        if (isChecked && PracticeVideosFragment.this.mediaPlayer != null) {
                            PracticeVideosFragment.this.mediaPlayer.start();
                            PracticeVideosFragment.this.videoView.dispatchTouchEvent(MotionEvent.obtain(0, 0, 0, 100.0f, 100.0f, 0.5f, 5.0f, 0, 1.0f, 1.0f, 0, 0));
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloading reads the preferences again, so the index and the position saved in onStop() are
        // used to resume.
        loadVideos();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pausing and saving the position in milliseconds lets the next onStart resume this video
        // at the same point.
        if (this.videoView.isPlaying()) {
            this.videoView.pause();
        }
        if (this.videoView != null) {
            UTILSharedPreference.setPreference("lastDayOneFile_player", this.videoView.getCurrentPosition() + "");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_refresh:
                if (MyUtilities.isOnline(this.activity)) {
                    // Refresh contacts the server only when online.
                    fetchVideos();
                } else {
                    MyUtilities.showToastNoInternet(this.activity);
                }
                break;
            case android.R.id.home:
                this.activity.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void fetchVideos() {
        // Request code 1 is the one onResponse acts on.
        ServerRequestTask.newInstance().run(this.activity, ApiUrls.getInstance().videoQuestionsUrl, new JsonRequestBuilder(this.activity).buildUserDetailsJson(), true, this, new ServerDataSyncer(), 1);
    }

    @Override
    public void onResponse(ServiceResponse userStatusResponse, int requestCode) {
        if (requestCode == 1) {
            // On failure only the server message is shown, and only when a reply arrived; on
            // success the message is shown and the videos reload from storage.
            if (userStatusResponse == null || !userStatusResponse.isSuccess()) {
                if (userStatusResponse != null) {
                    MyUtilities.showToast(this.activity, userStatusResponse.getMessage());
                }
            } else {
                MyUtilities.showToast(this.activity, userStatusResponse.getMessage());
                loadVideos();
            }
        }
    }
}
