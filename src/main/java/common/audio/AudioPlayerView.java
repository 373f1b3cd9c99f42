/*
 * An inline audio player. The constructor inflates a play button, a seek bar and a time label,
 * prepares a MediaPlayer from the given source and wires the button and bar to it. Tapping play
 * starts or pauses playback and starts a self-reposting one-second Handler loop that shows elapsed
 * time and percent progress. When progress reaches 100, resetRunnable shows the total length again
 * and ends the loop. A null mediaPlayer means nothing can play, and releasePlayer cancels the
 * pending runnables before freeing it.
 */
package common.audio;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norrorex.bpo.R;

import common.utils.MyUtilities;

public class AudioPlayerView implements SeekBar.OnSeekBarChangeListener 
{
	/**
	 * Bound to the Looper of the constructing thread, so both runnables update the views on that
	 * thread.
	 */
	private Handler handler = new Handler();

	private Context context;
	private MediaPlayer mediaPlayer;
	private SeekBar seekBar;
	private TextView durationText;
	private ImageView playButton;
	private View rootView;

	private String mediaUrl;
	/**
	 * Total length in milliseconds, read in resetPlayer; it stays 0 until a player has been
	 * prepared.
	 */
	private int duration;
	private int currentPosition;

	private int playerType = 1;

	public AudioPlayerView(Context context, String mediaUrl, int playerType) 
	{
		this.context = context;
		this.mediaUrl=mediaUrl;
		this.playerType = playerType;
		
		if (mediaUrl != null && mediaUrl.contains("http://")) {
			if (!MyUtilities.isOnline(context)) {
				MyUtilities.showToast(context, "No internet connection");
				// The player's view is still given to the caller, without a source.
				rootView = LayoutInflater.from(context).inflate(R.layout.common_inflater_audio_player_view, null);
				// Returning here also skips setListeners, so the play button and seek bar get no
				// listeners.
				return;
			}
		}
		
		initPlayer();
		setListeners();
	}

	public void initPlayer() 
	{
		try {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rootView = inflater.inflate(R.layout.common_inflater_audio_player_view, null);

			playButton = (ImageView) rootView.findViewById(R.id.audio_play);
			durationText = (TextView) rootView.findViewById(R.id.audio_duration);
			seekBar = (SeekBar) rootView.findViewById(R.id.audio_seekbar);

			try {
					playButton.setImageResource(R.drawable.play_gray);
					durationText.setTextColor(Color.parseColor("#555555"));
				
				// Set the audio source URL
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setDataSource(mediaUrl);
				// prepare() blocks until the source is ready, so a network source delays the
				// constructor on the calling thread.
				mediaPlayer.prepare();
			} catch (Exception e) {
				// The first failure is retried once with a new player; a second failure falls
				// through to the outer catch.
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setDataSource(mediaUrl);
				mediaPlayer.prepare();
				e.printStackTrace();
			}

		} catch (Exception e) {
			// A source that cannot be prepared leaves no player, so a tap on play does nothing.
			releasePlayer();
			e.printStackTrace();
		}

		// Runs even after a failure, but resetPlayer does nothing while mediaPlayer is null.
		resetPlayer();

	}

	public View getRootView() {
		return rootView;
	}

	/**
	 * Needs initPlayer to have found the views first.
	 */
	public void setListeners() {
		seekBar.setOnSeekBarChangeListener(this);

		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				togglePlayback();
			}
		});
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
	{
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) 
	{
		// Cancelling before re-posting keeps a second update loop from running beside the first.
		handler.removeCallbacks(progressUpdater);
		if (mediaPlayer == null) {
			return;
		}
		// Example: progress 50 with a duration of 185,400 ms gives 185 s × 0.5 = 92 s, so the
		// player seeks to 92,000 ms.
		int seek = this.calculateSeekPosition(seekBar.getProgress(), duration);
		mediaPlayer.seekTo(seek);
		startProgressUpdates();
	}

	public void startProgressUpdates() {
		// A single post is enough, because each run re-posts itself until removeCallbacks cancels
		// it.
		handler.postDelayed(progressUpdater, 1000);
	}

	public void togglePlayback() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			playButton.setImageResource(R.drawable.play_gray);
			handler.removeCallbacks(progressUpdater);
		} else if (mediaPlayer != null) {
			mediaPlayer.start();
			playButton.setImageResource(R.drawable.pause_gray);
			startProgressUpdates();
		}
	}

	public void stopPlayback() 
	{
		try {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) 
			{
				// Pause and rewind rather than stop(), so the next tap can start() it again.
				mediaPlayer.pause();
				mediaPlayer.seekTo(0);
				playButton.setImageResource(R.drawable.play_gray);
				handler.removeCallbacks(progressUpdater);
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** Stops the progress updates and frees the player; a tap on play then does nothing. */
	public void releasePlayer() {
		handler.removeCallbacks(progressUpdater);
		handler.removeCallbacks(resetRunnable);
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	public Runnable progressUpdater = new Runnable() 
	{
		@Override
		public void run() 
		{
			try {
				// Any exception here, such as a null player, is swallowed, and the loop still
				// re-posts below.
				currentPosition = mediaPlayer.getCurrentPosition();
				durationText.setText("" + formatTime(currentPosition));
				int progress = calculateProgress(currentPosition,duration);
				seekBar.setProgress(progress);

				if(seekBar.getProgress()==100){
					// One second later resetPlayer removes the pending updater, which ends the
					// loop.
					handler.postDelayed(resetRunnable, 1000);
				}
			} catch (Exception e) {
			}
			handler.postDelayed(this, 1000);
		}
	};
	
	public Runnable resetRunnable=new Runnable() {
		
		@Override
		public void run() {
			resetPlayer();
		}
	};

	public void resetPlayer() {
		if (mediaPlayer != null) {
			handler.removeCallbacks(progressUpdater);
			duration = mediaPlayer.getDuration();
			durationText.setText("" + formatTime(duration));
			seekBar.setProgress(0);
			playButton.setImageResource(R.drawable.play_gray);
		}
	}

	public String formatTime(long millis) 
	{
		String output = "";
		
		// Example: 3,725,000 ms gives 1 hour, then 125,000 ms remains, so 2 minutes and 5 seconds,
		// shown as "1:2:05". Minutes are not zero-padded.
		int hours=(int)(millis/(60*60*1000));
	    long remainingMillis = millis % (60*60*1000);
		int min = (int) remainingMillis / (60 * 1000);
		remainingMillis = remainingMillis % (60 * 1000);
		int sec = (int) remainingMillis / 1000;
		
		String seconds = sec >= 10 ? sec + "" : "0" + sec;
		
		if(hours>0){
			output=hours+":";
		}
		
		output=output+min + ":" + seconds + "";

		return output;
	}

	public int calculateProgress(long currentDuration, long totalDuration)
    {
		// Example: 92,500 ms of 185,400 ms gives 92/185 ≈ 0.497, which returns 49. With a total
		// under one second, the division yields NaN, giving 0, or Infinity, giving
		// Integer.MAX_VALUE.
		Double percentage = 0.0;

        // Covert milliseconds to seconds
        long currentSeconds = (int) (currentDuration / 1000);
        long totalSeconds = (int) (totalDuration / 1000);

        // Calculate percentage
        percentage = (((double)currentSeconds)/totalSeconds)*100;

        return percentage.intValue();
    }
 
	public int calculateSeekPosition(int progress, int totalDuration)
    {
        int currentDuration = 0;
        // The total is truncated to whole seconds, so every seek lands on a second boundary.
        int totalDuration2 = (int) (totalDuration / 1000);
        currentDuration = (int) ((((double)progress) / 100) * totalDuration2);

        // return current duration in milliseconds
        return currentDuration * 1000;
    }

}
