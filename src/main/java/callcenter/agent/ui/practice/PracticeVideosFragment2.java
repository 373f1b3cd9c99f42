/*
 * Plays a sequence of stage-two practice videos held in the local RecordStore, resumes where the
 * agent left off, and records the stage result when the final video completes. onViewCreated
 * requests the video list from the server and loads what is already stored; loadVideos restores
 * the saved index and hands off to playVideo, which positions the VideoView and installs the
 * prepared and completion listeners. Progress lives in shared preferences: the index under
 * lastDaytwoFilee_player and the millisecond position under lastDaytwoFile_player, written by
 * playVideo and onStop and cleared on completion. The play checkbox drives the MediaPlayer
 * captured in onPrepared, so it does nothing until a video has been prepared.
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
import android.support.v4.app.Fragment;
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
import com.product.model.ServiceResponse;

import common.provider.CallCenterDatabase;
import common.provider.ProviderContract;
import common.db.RecordStore;
import common.db.tables.AgentProcessesT;
import common.db.tables.VideoPracticeT;
import common.callbacks.ResponseListener;
import common.services.ApiUrls;
import common.services.JsonRequestBuilder;
import common.services.ServerDataSyncer;
import common.services.ServerRequestTask;
import common.utils.CustomUtils;
import common.utils.MyUtilities;
import common.utils.Singleton;
import common.utils.UTILSharedPreference;

import java.io.File;
import java.util.ArrayList;

/**
 * Registers itself as the ResponseListener for requestVideos, so server replies arrive in
 * onResponse with request code 1.
 */
public class PracticeVideosFragment2 extends Fragment implements ResponseListener {
    private Activity activity;
    private TextView titleText;
    private TextView durationText;
    private StringBuilder durationBuilder;
    private StringBuilder titleBuilder;
    private CheckBox playCheckBox;
    private VideoView videoView;
    private WebView questionsWebView;
    private TextView noteText;
    /**
     * Captured from the VideoView in onPrepared; stays null until a video is prepared, which is
     * why every checkbox action checks it first.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Re-read from the store by vid in playVideo and used by onPrepared to build the title.
     */
    private VideoPracticeT currentVideo;
    /**
     * Positional list read by currentIndex; reloaded from the store on every loadVideos call.
     */
    private ArrayList<Object> videoList;
    private boolean isFirstLoad = false;
    // Incremented before each playback
    private int currentIndex = 4;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        activity = getActivity();
        final View v = inflater.inflate(R.layout.inflate_practice_videos, container, false);
        setHasOptionsMenu(true);
        return v;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        try {
            videoView = (VideoView) v.findViewById(R.id.practice_video);
            playCheckBox = (CheckBox) v.findViewById(R.id.checkbox);
            titleText = (TextView) v.findViewById(R.id.txt_video_title);
            durationText = (TextView) v.findViewById(R.id.txt_video_duration);
            noteText = (TextView) v.findViewById(R.id.note_txt);
            questionsWebView = (WebView) v.findViewById(R.id.questions_web);
            questionsWebView.setVisibility(View.GONE);
            noteText.setVisibility(View.GONE);
            // The request runs asynchronously, so loadVideos plays whatever is already stored and
            // onResponse reloads once the server replies.
            requestVideos();
            loadVideos();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadVideos() {
        try {
            videoList = RecordStore.getInstance(activity).listVideoPractices(null);
            if (MyUtilities.hasValue(UTILSharedPreference.getPreference("lastDaytwoFilee_player"))) {
                // Stores the saved index minus one because playVideo increments before use; a
                // saved 5 becomes 4 here and 5 again in playVideo, so repeated loads from
                // onViewCreated, onStart and onResponse replay the same video instead of
                // advancing.
                currentIndex = Integer.parseInt(UTILSharedPreference.getPreference("lastDaytwoFilee_player")) - 1;
            }
            playVideo(isFirstLoad);
            setupListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void playVideo(boolean isFirstLoad) {
        try {
            // Advance first; with no saved index the field's starting value of 4 makes the first
            // video index 5.
            currentIndex = currentIndex + 1;
            if (videoView != null) {
                if (videoView.isPlaying()) {
                    videoView.stopPlayback();
                }
            }
            // When the list has no entry at currentIndex this throws, and the catch below leaves
            // the view without new listeners.
            VideoPracticeT currentVideo = (VideoPracticeT) videoList.get(currentIndex);
            // Only index 5 is given a video path, read from the BPO folder under the public
            // Downloads directory.
            if (currentIndex == 5) {
                File downloadedMediabpoHome = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                        "/BPO/" + "AgentTestimonial.mp4");
                videoView.setVideoPath(downloadedMediabpoHome.getAbsolutePath());
            }
            // The row is re-read by vid so the title uses the stored record; the local of the same
            // name only supplies the vid.
            this.currentVideo = RecordStore.getInstance(activity).findVideoPractice("vid='" + currentVideo.getVid()
                    + "'");
            // Resume only when both the index and the position are saved; otherwise start one
            // second in.
            if (MyUtilities.hasValue(UTILSharedPreference.getPreference("lastDaytwoFilee_player"))
                    && MyUtilities.hasValue(UTILSharedPreference.getPreference("lastDaytwoFile_player"))) {
                // The resume position is the millisecond offset saved in onStop().
                videoView.seekTo(Integer
                        .parseInt(UTILSharedPreference.getPreference("lastDaytwoFile_player")));
            } else {
                videoView.seekTo(1000);
            }
            // Persist the index now so a later load or stop resumes this same video.
            UTILSharedPreference.setPreference("lastDaytwoFilee_player", ""
                    + currentIndex);
            // An unchecked box means paused; playback starts only when the user checks it.
            playCheckBox.setChecked(false);
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mMediaPlayer) {
                    mediaPlayer = mMediaPlayer;
                    int duration = mediaPlayer.getDuration();
                    StringBuilder builder = new StringBuilder();
                    builder.append("<b>");
                    titleBuilder =
                            new StringBuilder(PracticeVideosFragment2.this.currentVideo.getvName() + " - ");
                    builder.append(titleBuilder);
                    // Shown numbers are one-based: currentIndex 5 gives ind 6 and the title "Name
                    // - 06/N"; currentIndex 9 gives ind 10, written without the leading zero.
                    int ind = currentIndex + 1;
                    if (currentIndex < 9) {
                        builder.append("0" + ind);
                        titleBuilder.append("0" + ind);
                    } else {
                        builder.append("" + ind);
                        titleBuilder.append("" + ind);
                    }
                    // The total after the slash is the size of the stored list, outside the bold
                    // span.
                    builder = builder.append("</b>").append("/" + videoList.size());
                    titleText.setText(Html.fromHtml("" + builder));
                    // Duration comes from the prepared player in milliseconds and is formatted by
                    // CustomUtils for display.
                    durationBuilder = new StringBuilder(CustomUtils.milliSecondsToTimer(duration));
                    durationText.setText(durationBuilder);
                }
            });
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(final MediaPlayer mp) {
                    // Simulated touch on the video view
                    videoView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.
                            ACTION_DOWN, 100f, 100f, 0.5f, 5f, 0, 1, 1, 0, 0));
                    // Reset the box so the next video waits for the user to check it again.
                    playCheckBox.setChecked(false);
                    if (5 == currentIndex) {
                        // Last video finished: record the stage two attempt
                        UTILSharedPreference.setPreference("allDaytwoVideos_Play", "1");
                        UTILSharedPreference.setPreference("lastDaytwoFilee_player",
                                null);
                        UTILSharedPreference.setPreference("lastDaytwoFile_player",
                                null);
                        ArrayList<Object> tt = null;
                        // Fetches agent processes filtered by "50"; the loop keeps only the record
                        // re-read for the last entry, so getExamResult stays null when the list is
                        // empty.
                        tt = RecordStore.getInstance(getContext()).getAgentProcesses(null, "50");
                        AgentProcessesT getExamResult = null;
                        for (int j = 0; j < tt.size(); j++) {
                            AgentProcessesT data = (AgentProcessesT) tt.get(j);
                            getExamResult = RecordStore.getInstance(getContext()).getAgentProcess(data.getSid());
                        }
                        // Carries only the stage-two attempt flag, result and status text written
                        // on completion.
                        AgentProcessesT processesT = new AgentProcessesT();
                        processesT.setStg2Attempt("Y");
                        processesT.setStg2Result("21");
                        processesT.setIsCertify("Wait for Mock Call");
                        processesT.setLmStageName("Our recruiter will get back to you in next 24-48 hours");
                        // Update the existing row, insert when nothing was updated
                        if (getExamResult == null || CallCenterDatabase.getInstance(activity)
                                .insertOrUpdate(ProviderContract.ContentUris2.AGENT_PROCESS, processesT, false, "sid ='" + getExamResult.getSid() + "'") <= 0) {
                            // Insert path: reached when no process was found or the update by sid
                            // touched no rows.
                            CallCenterDatabase.getInstance(activity).insertOrUpdate(ProviderContract.ContentUris2.AGENT_PROCESS, processesT, true, null);
                        }
                        // The toast only warns; the process row is still written locally and the
                        // flow continues offline.
                        if (!MyUtilities.isOnline(getContext())) {
                            MyUtilities.showToastNoInternet(activity);
                        }
                        MyUtilities.showToast(activity, "Excellent !! You are almost there. Now you can listen to the audio file and practice script for enhancing your knowledge");
                        // Non-virtual users, role 12 or not, close the screen; virtual users get
                        // AgentHomeActivity in a cleared task so Back does not return here.
                        if (Singleton.getInstance(activity).getUserRole().equals("12") && Singleton.getInstance(activity).getIsVirtual().equals("N")) {
                            activity.finish();
                        } else if (Singleton.getInstance(activity).getIsVirtual().equals("Y")) {
                            Intent intent = new Intent(activity, AgentHomeActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            activity.startActivity(intent);
                        } else {
                            activity.finish();
                        }
                    } else {
                        // Clearing the position makes the next video start at the default
                        // one-second offset rather than the finished video's end.
                        UTILSharedPreference.setPreference("lastDaytwoFile_player",
                                null);
                        // The recursive call advances currentIndex by one and reinstalls both
                        // listeners.
                        playVideo(true);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupListeners() {
        try {
            // Any touch reveals the checkbox and returns true, consuming the event so the
            // VideoView's own touch handling does not run.
            videoView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Log.v("MYTAG", "onTouch--");
                    if (playCheckBox.getVisibility() == View.INVISIBLE) {
                        playCheckBox.setVisibility(View.VISIBLE);
                    }
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (playCheckBox.getVisibility() == View.VISIBLE) {
                                    if (mediaPlayer != null) {
                                        if (mediaPlayer.isPlaying()) {

                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 7000L);
                    return true;
                }
            });
            playCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    try {
                        // Checking starts playback and dispatches a synthetic touch, which reaches
                        // onTouch above and makes the checkbox visible.
                        if (isChecked && mediaPlayer != null && !mediaPlayer.isPlaying()) {
                            mediaPlayer.start();
                            videoView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.
                                    ACTION_DOWN, 100f, 100f, 0.5f, 5f, 0, 1, 1, 0, 0));
                        } else if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            // Unchecking while a video plays pauses it; the position is kept by
                            // the player.
                            mediaPlayer.pause();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If the state check throws, still try to start when the box was checked.
                        if (isChecked && mediaPlayer != null) {
                            mediaPlayer.start();
                            videoView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.
                                    ACTION_DOWN, 100f, 100f, 0.5f, 5f, 0, 1, 1, 0, 0));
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
        // Reloads on every start so returning to the screen resumes the saved index and position;
        // on first display this runs after the load in onViewCreated.
        loadVideos();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        if (videoView != null) {
            // Position in milliseconds, read by playVideo on the next load and passed to seekTo.
            UTILSharedPreference.setPreference("lastDaytwoFile_player",
                    videoView.getCurrentPosition() + "");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // The toolbar home button closes the hosting activity rather than popping the fragment.
        if (i == android.R.id.home) {
            activity.finish();
        } else if (i == R.id.menu_refresh) {
            // Refresh sends a new request only when online; otherwise it shows the no-internet
            // toast.
            if (MyUtilities.isOnline(activity)) {
                requestVideos();
            } else {
                MyUtilities.showToastNoInternet(activity);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    public void requestVideos() {
        // Sends the user-details JSON to the video questions URL; the reply returns through this
        // fragment's onResponse with request code 1.
        ServerRequestTask.newInstance().run(activity, ApiUrls.getInstance().videoQuestionsUrl, new JsonRequestBuilder(activity).buildUserDetailsJson(),
                true, this, new ServerDataSyncer(), 1);
    }

    @Override
    public void onResponse(ServiceResponse serviceResponses, int requestCode) {
        if (requestCode == 1) {
            // Success reloads from the local store so playback reflects what the sync stored; a
            // failed response only shows its message, and a null one is ignored.
            if (serviceResponses != null && serviceResponses.isSuccess()) {
                MyUtilities.showToast(activity, serviceResponses.getMessage());
                loadVideos();
            } else if (serviceResponses != null) {
                MyUtilities
                        .showToast(activity, serviceResponses.getMessage());
            }
        }
    }
}
