/*
 * A compound audio player that inflates a layout with a seek bar, a time label, a play/pause image
 * and a loading spinner around a MediaPlayer. Tapping play prepares filePath on a background
 * AsyncTask, then starts playback. Later taps on the same prepared path pause or resume it. While
 * audio plays, updateProgress posts itself through the handler once a second to move the seek bar
 * and count down the time label. stopPlayback and release let the host pause playback or free the
 * player. Only the two-argument constructor inflates the views and creates the player.
 */
package com.product.views;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norrorex.bpo.R;

import common.utils.MyUtilities;

public class SpearAudioPlayer extends LinearLayout implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener {

    // Audio Player Variables
    private View rootView;
    private SeekBar progressSeekBar;
    private TextView durationText;
    public String filePath = null;
    private ProgressBar loadingProgressBar;
    private ImageView playPauseButton;
    private Handler handler;
    public Context context;

    // Media Player
    private MediaPlayer mediaPlayer;
    /**
     * Length of the prepared source in milliseconds, taken from getDuration after preparation.
     */
    private int totalDuration;
    /**
     * Countdown in milliseconds shown in the time label, lowered by 1000 on each refresh tick.
     */
    private int remainingDuration;
    /**
     * The path the current player was prepared with. It is empty while no preparation has
     * succeeded, and the click handler compares against it to choose between toggling and
     * re-preparing.
     */
    private String currentSource = "";

    public SpearAudioPlayer(Context context) {
        super(context);
    }

    public SpearAudioPlayer(Context context, AttributeSet attrs) {

        super(context, attrs);

        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent, any layout_ attributes on the inflated root are ignored, and the
        // root is then added as this layout's only child.
        rootView = inflater.inflate(R.layout.view_spear_audio_player, null);

        // The no-argument Handler binds to the constructing thread's looper, so the refresh
        // runnables run on that thread.
        handler = new Handler();
        initViews();
        initListeners();
        addView(rootView);
    }

    public void release() {
        if(mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void initViews() {
        try {
            progressSeekBar = (SeekBar) rootView.findViewById(R.id.spearSBProgress);
            durationText = (TextView) rootView.findViewById(R.id.spearDuration);
            playPauseButton = (ImageView) rootView.findViewById(R.id.spearPlayPause);
            loadingProgressBar = (ProgressBar) rootView.findViewById(R.id.spearProgress);

            // Initiate MediaPlayer
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnCompletionListener(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initListeners() {

        progressSeekBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent e) {
                if (mediaPlayer.isPlaying()) {
                    SeekBar sb = (SeekBar) view;
                    // The seek bar progress is a percentage. With integer division, 125999 ms
                    // gives 1259 per step, so progress 50 seeks to 62950 ms.
                    int playPositionInMillisecconds = (totalDuration / 100) * sb.getProgress();
                    mediaPlayer.seekTo(playPositionInMillisecconds);
                }
                // Returning false lets the SeekBar still handle the touch and move its thumb.
                return false;
            }
        });

        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (MyUtilities.hasValue(filePath)) {
                        if (mediaPlayer != null && filePath.equals(currentSource)) {
                            if (mediaPlayer.isPlaying()) {
                                stopPlayback();
                            } else {
                                mediaPlayer.start();
                                // Recomputed from the actual position so the countdown resumes
                                // from where playback paused.
                                remainingDuration = totalDuration - mediaPlayer.getCurrentPosition();
                                playPauseButton.setImageResource(R.drawable.pause_gray);
                                updateProgress();
                            }
                        } else {
                            // A new source needs a fresh player, so the old one is released and
                            // replaced, and both listeners are attached again before preparing.
                            mediaPlayer.release();
                            mediaPlayer = null;
                            mediaPlayer = new MediaPlayer();
                            mediaPlayer.setOnBufferingUpdateListener(SpearAudioPlayer.this);
                            mediaPlayer.setOnCompletionListener(SpearAudioPlayer.this);
                            playSource(filePath);
                        }
                    } else {
                        MyUtilities.showToast(context, "Please setFilePath for SpearAudioPlayer");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Pauses playback, stops the once-a-second refresh and shows the play icon again.
     */
    public void stopPlayback() {
        // Removing every pending callback ends the self-reposting refresh chain started by
        // updateProgress.
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        playPauseButton.setImageResource(R.drawable.play_gray);
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    private void playSource(final String source) {
        new AsyncTask() {

            @Override
            protected void onPreExecute() {
                playPauseButton.setVisibility(View.GONE);
                loadingProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected Object doInBackground(Object[] params) {
                return this.prepareSource((String[]) params);
            }

            @Override
            protected void onPostExecute(Object result) {
                // A null result means prepareSource failed, so the spinner is hidden, the button
                // is restored and nothing plays.
                if (result == null) {
                    playPauseButton.setVisibility(View.VISIBLE);
                    loadingProgressBar.setVisibility(View.GONE);
                    MyUtilities.showToast(context, "Unable to play this audio");
                    return;
                }
                this.startPlayback((String) result);
            }

            protected String prepareSource(String... args) {
                try {
                    // Cleared first and recorded only once preparation succeeds, so it holds the
                    // path only for a prepared player.
                    currentSource = "";
                    mediaPlayer.setDataSource(args[0]);
                    // prepare() blocks, which is why it runs in doInBackground rather than on the
                    // UI thread.
                    mediaPlayer.prepare();
                    currentSource = args[0];
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                // An empty string marks success; onPostExecute only checks the result against
                // null.
                return "";
            }

            protected void startPlayback(String result) {
                try {
                    totalDuration = mediaPlayer.getDuration();
                    // The countdown starts from the full length each time a source is freshly
                    // prepared.
                    remainingDuration = totalDuration;

                    if (!mediaPlayer.isPlaying()) {
                        mediaPlayer.start();
                        playPauseButton.setImageResource(R.drawable.pause_gray);
                    } else {
                        mediaPlayer.pause();
                        playPauseButton.setImageResource(R.drawable.play_gray);
                    }

                    updateProgress();
                    playPauseButton.setVisibility(View.VISIBLE);
                    loadingProgressBar.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute(new String[]{source});


    }


    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
        // MediaPlayer reports buffering as a percentage, the same 0 to 100 scale the primary
        // progress uses.
        progressSeekBar.setSecondaryProgress(i);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        playPauseButton.setImageResource(R.drawable.play_gray);

    }

    private void updateProgress() {
        try {
            // The position is converted to a percentage, so 30000 ms of 120000 ms gives progress
            // 25.
            progressSeekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / totalDuration) * 100));
            if (mediaPlayer.isPlaying()) {
                Runnable notification = new Runnable() {
                    @Override
                    public void run() {
                        // Calling updateProgress first schedules the next tick while playback
                        // continues. Once the player is paused or finished, no new tick is posted
                        // and the chain ends.
                        updateProgress();

                        remainingDuration = remainingDuration - 1000;
                        durationText.setText("" + formatTime(remainingDuration));
                    }
                };

                handler.postDelayed(notification, 1000);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Splits milliseconds into hours, minutes and seconds, showing hours only when above zero. For
     * example, 3725000 becomes "1:02:05" and 65000 becomes "01:05".
     */
    public String formatTime(long time) {
        int hours = (int) (time / DateUtils.HOUR_IN_MILLIS);
        time = time % DateUtils.HOUR_IN_MILLIS;
        int minutes = (int) (time / DateUtils.MINUTE_IN_MILLIS);
        time = time % DateUtils.MINUTE_IN_MILLIS;
        int seconds = (int) (time / DateUtils.SECOND_IN_MILLIS);

        StringBuilder sb = new StringBuilder(8);
        sb.append(hours > 0 ? hours + ":" : "");
        sb.append(minutes < 10 ? "0" + minutes : "" + minutes);
        sb.append(":");
        sb.append(seconds < 10 ? "0" + seconds : "" + seconds);
        return sb.toString();
    }

}
