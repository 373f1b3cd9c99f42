/*
 * Chooses and plays one video, then records progress in shared preferences. onCreate reads the
 * type and wires the views and controller, and onStart calls playSelectedVideo, which sets the
 * source, applies any saved offset and attaches the completion and error listeners. onPause saves
 * the current position as text under a per-type key unless the video already completed, and the
 * completion listener, Back and Up each write the watched flags by different rules. videoType,
 * videoCompleted and the player captured in onPrepared are the state these callbacks share.
 */
package common.ui;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.VideoView;

import com.norrorex.bpo.R;

import common.utils.MyUtilities;
import common.utils.UTILSharedPreference;

import java.io.File;

/**
 * Plays one tutorial video chosen by the "vType" extra. Types 1, 3 and 4 use bundled resources, 7
 * to 16 use files under Downloads/BPO; other types have no video and close. Finishing or leaving the video
 * writes the "signup_video" and "process_video" flags.
 */
public class CommonVideoActivity extends AppCompatActivity {

    private VideoView videoView;
    /**
     * Filled only by onPrepared, so it stays null until a source has been prepared; the cancel
     * button checks for that.
     */
    private MediaPlayer mediaPlayer;
    private MediaController mediaController;

    private Button cancelButton;

    /**
     * Compared with equalsIgnoreCase against "1" to "16"; a value that matches no played type, ""
     * included, makes playSelectedVideo close the screen.
     */
    private String videoType = "";
    private Toolbar toolbar;
    /**
     * Set only by the completion listener and read by onPause.
     */
    private boolean videoCompleted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sigup_video);

        // Must run before onStart, where playSelectedVideo branches on videoType; initViews must
        // come before setupMediaController, which uses videoView and cancelButton.
        readIntentExtras();
        initViews();
        setupMediaController();
    }

    /**
     * videoType stays "" when the intent carries no extras.
     */
    private void readIntentExtras() {
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // getString with a default also gives "" when vType is present but mapped to null.
                videoType = extras.getString("vType", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The branches differ only in title, source and, for types 1 and 4, a resume offset;
     * everything after the if-chain is shared by all played types.
     */
    private void playSelectedVideo() {
        if (videoType.equalsIgnoreCase("1")) {
            toolbar.setTitle("Signup Video Tutorial");
            // Types 1 and 4 build the same android.resource URI from the package name and the
            // signup video's id.
            Uri uri = Uri.parse("android.resource://" + getPackageName() + "/"
                    + R.raw.signup_video);
            videoView.setVideoURI(uri);
            // Resumes from the offset onPause saved, in milliseconds as text. For example, "45000"
            // seeks 45 s in. It is applied only when MyUtilities.hasValue accepts the value, and
            // parseInt throws on non-digits.
            if (MyUtilities.hasValue(UTILSharedPreference.getPreference("signupVideoSeek_Position"))) {
                videoView.seekTo(Integer.parseInt(UTILSharedPreference.getPreference("signupVideoSeek_Position")));
            }
        } else if (videoType.equalsIgnoreCase("3")) { // Introduction
            toolbar.setTitle("Introduction Video Tutorial");
            // Type 3 has no resume step, and onPause saves no offset for it.
            Uri uri = Uri.parse("android.resource://" + getPackageName() + "/"
                    + R.raw.intro_video);
            videoView.setVideoURI(uri);
        } else if (videoType.equalsIgnoreCase("4")) { // SIGNUP VIDEO
            toolbar.setTitle("Signup Video Tutorial");
            Uri uri = Uri.parse("android.resource://" + getPackageName() + "/"
                    + R.raw.signup_video);
            videoView.setVideoURI(uri);
            // Reads the same key as type 1, so the two types share one saved offset.
            if (MyUtilities.hasValue(UTILSharedPreference.getPreference("signupVideoSeek_Position"))) {
                videoView.seekTo(Integer.parseInt(UTILSharedPreference.getPreference("signupVideoSeek_Position")));
            }
        } else if (videoType.equalsIgnoreCase("7")) { //Positive intro
            toolbar.setTitle("Positive Introduction");
            String fileName = "PositiveIntroduction.mp4";
            // Types 7 to 16 all resolve a file under the public Downloads directory; File joins
            // the child "/BPO/PositiveIntroduction.mp4" under it, giving
            // <Downloads>/BPO/PositiveIntroduction.mp4.
            File destination = new File(
                    Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    "/" + "BPO" + "/" + fileName);

            String filePath = destination.getAbsolutePath();
            // The path goes to the player as is, with no check that the file exists.
            videoView.setVideoPath(filePath);
        } else if (videoType.equalsIgnoreCase("8")) { // Script
            toolbar.setTitle("Script");
            String fileName = "Script.mp4";
            File destination = new File(
                    Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    "/" + "BPO" + "/" + fileName);

            String filePath = destination.getAbsolutePath();
            videoView.setVideoPath(filePath);
        } else if (videoType.equalsIgnoreCase("9")) { // Home page introduction
            toolbar.setTitle("Home page introduction");
            String fileName = "HomePageIntroduction.mp4";
            File destination = new File(
                    Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    "/" + "BPO" + "/" + fileName);

            String filePath = destination.getAbsolutePath();
            videoView.setVideoPath(filePath);
        } else if (videoType.equalsIgnoreCase("10")) { // Disposition Details
            toolbar.setTitle("Disposition Details");
            String fileName = "DispositionDetails.mp4";
            File destination = new File(
                    Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    "/" + "BPO" + "/" + fileName);

            String filePath = destination.getAbsolutePath();
            videoView.setVideoPath(filePath);
        } else if (videoType.equalsIgnoreCase("11")) { // Callback & Break
            toolbar.setTitle("Callback and break");
            String fileName = "CallbackAndBreak.mp4";
            File destination = new File(
                    Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    "/" + "BPO" + "/" + fileName);

            String filePath = destination.getAbsolutePath();
            videoView.setVideoPath(filePath);
        } else if (videoType.equalsIgnoreCase("12")) { // Agent Testimonial
            toolbar.setTitle("Agent Testimonial");
            String fileName = "AgentTestimonial.mp4";
            File destination = new File(
                    Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    "/" + "BPO" + "/" + fileName);

            String filePath = destination.getAbsolutePath();
            videoView.setVideoPath(filePath);
        } else if (videoType.equalsIgnoreCase("13")) { // SpearOn Intro
            toolbar.setTitle("SpearOn Intro");
            String fileName = "SpearOnIntro.mp4";
            File destination = new File(
                    Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    "/" + "BPO" + "/" + fileName);

            String filePath = destination.getAbsolutePath();
            videoView.setVideoPath(filePath);
        } else if (videoType.equalsIgnoreCase("14")) { // Job and Salary Details
            toolbar.setTitle("Job & Salary Details");
            // The "&" stays in the file name, so the file on disk must be named exactly
            // Job&SalaryDetails.mp4.
            String fileName = "Job&SalaryDetails.mp4";
            File destination = new File(
                    Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    "/" + "BPO" + "/" + fileName);

            String filePath = destination.getAbsolutePath();
            videoView.setVideoPath(filePath);
        } else if (videoType.equalsIgnoreCase("15")) { // Leave Policy
            toolbar.setTitle("Leave Policy");
            String fileName = "LeavePolicy.mp4";
            File destination = new File(
                    Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    "/" + "BPO" + "/" + fileName);

            String filePath = destination.getAbsolutePath();
            videoView.setVideoPath(filePath);
        } else if (videoType.equalsIgnoreCase("16")) { // General Enquiries
            toolbar.setTitle("General Enquiries");
            String fileName = "GeneralEnquiries.mp4";
            File destination = new File(
                    Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    "/" + "BPO" + "/" + fileName);

            String filePath = destination.getAbsolutePath();
            videoView.setVideoPath(filePath);
        } else {
            // Types 5 and 6, and unknown or missing types, have no video in the app: say so and
            // close rather than show an empty player or mark the video watched.
            MyUtilities.showToast(getApplicationContext(), "Video not available.");
            finish();
            // finish() does not end this method, so this return is what keeps start() and the
            // listeners below from being set on a view with no source.
            return;
        }

        // VideoView holds the start request until the source is prepared, which is also when
        // onPrepared stores the player.
        videoView.start();

        // On completion videoCompleted is set before finish(), so the onPause that follows returns
        // early and does not write the end position back over the offset just cleared.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoCompleted = true;
                MyUtilities
                        .showToast(getApplicationContext(),
                                "Thank You for watching this video...!!!");
                // Types 1 and 4 mark the signup video watched and clear the shared offset by
                // setting it to null.
                if (videoType.equalsIgnoreCase("1")) {
                    UTILSharedPreference.setBooleanPreference(getApplicationContext(),
                            "signup_video", true);
                    UTILSharedPreference.setPreference(
                            "signupVideoSeek_Position", null);
                } else if (videoType.equalsIgnoreCase("4")) {
                    UTILSharedPreference.setBooleanPreference(getApplicationContext(),
                            "signup_video", true);
                    UTILSharedPreference.setPreference(
                            "signupVideoSeek_Position", null);
                } else if (videoType.equalsIgnoreCase("5")) {
                    MyUtilities
                            .showToast(getApplicationContext(),
                                    "All the best ! A friendly tip, choose a noise free environment to record and submit your voice file");
                    MyUtilities
                            .showToast(getApplicationContext(),
                                    "All the best ! A friendly tip, choose a noise free environment to record and submit your voice file");
                    UTILSharedPreference.setBooleanPreference(getApplicationContext(),
                            "process_video", true);
                    UTILSharedPreference.setPreference(
                            "processVideoSeek_Position", null);
                } else {
                    UTILSharedPreference.setBooleanPreference(getApplicationContext(),
                            "signup_video", false);
                    UTILSharedPreference.setBooleanPreference(getApplicationContext(),
                            "process_video", false);
                }
                finish();
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                MyUtilities.showToast(getApplicationContext(),
                        "Oops An Error Occur While Playing Video...!!!");
                // Returning false leaves the error unhandled, so VideoView goes on with its own
                // error handling after the toast.
                return false;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        if (videoCompleted) {
            return;
        }

        if (videoType.equalsIgnoreCase("1")) {
            if (videoView != null)
                UTILSharedPreference.setPreference("signupVideoSeek_Position", ""
                        + videoView.getCurrentPosition());
        } else if (videoType.equalsIgnoreCase("6")) {
            if (videoView != null)
                UTILSharedPreference.setPreference("oficeVideoSeek_Position", ""
                        + videoView.getCurrentPosition());
        } else if (videoType.equalsIgnoreCase("5")) {
            if (videoView != null) {
                UTILSharedPreference.setPreference("processVideoSeek_Position",
                        "" + videoView.getCurrentPosition());
            }
        } else if (videoType.equalsIgnoreCase("4")) {
            if (videoView != null) {
                UTILSharedPreference.setPreference("signupVideoSeek_Position",
                        "" + videoView.getCurrentPosition());
            }
        }
    }

    /**
     * Called once from onCreate; the null check keeps a single controller anchored to videoView,
     * while the two listeners are set on each call.
     */
    private void setupMediaController() {
        if (mediaController == null) {
            mediaController = new MediaController(this);

            // Set the videoView that acts as the anchor for the controller.
            mediaController.setAnchorView(videoView);

            // Set MediaController for VideoView
            videoView.setMediaController(mediaController);
        }

        // Stores the prepared player for the cancel button; a later prepare, as after onStart sets
        // the source again, replaces it.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;

            }
        });

        // Cancel stops the player only when it is prepared and playing, then finishes without
        // writing the watched flags, unlike Back and Up.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null && mediaPlayer.isPlaying())
                mediaPlayer.stop();
                finish();
            }
        });
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Shown until onStart, where playSelectedVideo sets the title for each type it plays.
        toolbar.setTitle("Sample Videos");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        videoView = (VideoView) findViewById(R.id.signup_videoview);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
    }

    /**
     * Calling playSelectedVideo here rather than in onCreate sets the source and restarts playback
     * each time the activity becomes visible again, after onPause saved the offset.
     */
    @Override
    protected void onStart() {
        super.onStart();
        playSelectedVideo();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            // Up writes the flags and finishes; super is still called and its result returned.
            finishWithPreferences();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() already finishes the activity; the flags are written after it.
        super.onBackPressed();
        finishWithPreferences();
    }

    /**
     * Uses different rules from the completion listener: type 1 sets signup_video even if the
     * video was left partway, type 5 sets process_video, and every other type, 4 included, clears
     * both flags; the seek offset is left to onPause.
     */
    private void finishWithPreferences() {
        try {
            if (videoType.equalsIgnoreCase("1")) {
                UTILSharedPreference.setBooleanPreference(getApplicationContext(),
                        "signup_video", true);
            } else if (videoType.equalsIgnoreCase("5")) {
                UTILSharedPreference.setBooleanPreference(getApplicationContext(),
                        "process_video", true);
            } else {
                UTILSharedPreference.setBooleanPreference(getApplicationContext(),
                        "signup_video", false);
                UTILSharedPreference.setBooleanPreference(getApplicationContext(),
                        "process_video", false);
            }
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
