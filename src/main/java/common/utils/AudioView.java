package common.utils;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norrorex.bpo.R;

/**
 * Small player for a local audio file or an audio URL: play/pause button, seek bar and the played
 * time. getAudioView() is the view to place in a dialog or container.
 */
public class AudioView {
    private View rootView;
    private ImageView playButton;
    private SeekBar seekBar;
    private TextView timeText;
    private MediaPlayer player;
    private boolean prepared;
    private boolean playWhenPrepared;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (prepared && player.isPlaying()) {
                seekBar.setProgress(player.getCurrentPosition());
                timeText.setText(CustomUtils.milliSecondsToTimer(player.getCurrentPosition()));
                handler.postDelayed(this, 500);
            }
        }
    };

    public AudioView(Activity activity, String path) {
        rootView = LayoutInflater.from(activity).inflate(R.layout.common_audio_view, null);
        playButton = (ImageView) rootView.findViewById(R.id.audio_view_play);
        seekBar = (SeekBar) rootView.findViewById(R.id.audio_view_seekbar);
        timeText = (TextView) rootView.findViewById(R.id.audio_view_duration);
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                seekBar.setMax(mp.getDuration());
                timeText.setText(CustomUtils.milliSecondsToTimer(mp.getDuration()));
                if (playWhenPrepared) play();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                handler.removeCallbacks(progressUpdater);
                playButton.setImageResource(android.R.drawable.ic_media_play);
                seekBar.setProgress(0);
                mp.seekTo(0);
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (prepared && player.isPlaying()) {
                    player.pause();
                    handler.removeCallbacks(progressUpdater);
                    playButton.setImageResource(android.R.drawable.ic_media_play);
                } else {
                    play();
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && prepared) {
                    player.seekTo(progress);
                    timeText.setText(CustomUtils.milliSecondsToTimer(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        setPath(path);
    }

    /** Loads another file or URL; playback starts on play(). */
    public void setPath(String path) {
        try {
            prepared = false;
            handler.removeCallbacks(progressUpdater);
            player.reset();
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Starts playing, or as soon as the audio is loaded. */
    public void play() {
        if (!prepared) {
            playWhenPrepared = true;
            return;
        }
        player.start();
        playButton.setImageResource(android.R.drawable.ic_media_pause);
        handler.post(progressUpdater);
    }

    /** Stops playback and frees the player; the view is not used afterwards. */
    public void stop() {
        handler.removeCallbacks(progressUpdater);
        playWhenPrepared = false;
        try {
            if (prepared && player.isPlaying()) player.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        prepared = false;
        player.release();
    }

    public View getAudioView() {
        return rootView;
    }

    public MediaPlayer getPlayer() {
        return player;
    }
}
