/*
 * Plays a fixed series of practice videos from the public Downloads folder, and after each one
 * shows a question form in a WebView built from bundled assets. The page reports its answers
 * through a JavaScript bridge, which saves a submission, adds to a running correct count kept in
 * shared preferences, and then calls finishPractice. finishPractice either plays the next video
 * or, after the fifth (index 4), grades the whole run. Progress lives in two preferences:
 * "lastPracticeFilee_player" holds the index of the last started video and
 * "lastPracticeFile_player" holds a playback position in milliseconds, so reopening the screen
 * resumes where it stopped. Passing marks the agent process record, starts a sync and leaves the
 * screen, while failing clears progress and restarts from the first video.
 */
package callcenter.agent.ui.practice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.VideoView;

import callcenter.agent.ui.GenericAgentActivity;

import com.norrorex.bpo.R;
import com.google.gson.Gson;
import com.product.model.ServiceResponse;

import common.callbacks.ResponseListener;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract;
import common.db.RecordStore;
import common.db.tables.AgentProcessesT;
import common.db.tables.PracticeVSubmissionT;
import common.db.tables.VideoPracticeT;
import common.services.ApiUrls;
import common.services.JsonRequestBuilder;
import common.services.ServerDataSyncer;
import common.services.ServerRequestTask;
import common.services.UCService;
import common.utils.AppTypes;
import common.utils.CustomUtils;
import common.utils.MyUtilities;
import common.utils.Singleton;
import common.utils.UTILSharedPreference;

import java.io.File;
import java.util.ArrayList;

public class VideoPracticeFragment extends android.support.v4.app.Fragment implements ResponseListener {
	
	private Activity activity;
	private ArrayList<Object> videos;
	private VideoView videoView;	
	private TextView noteText;	
	private Dialog alertDialog;
	private TextView durationText;
	private TextView titleText;
	private MediaPlayer mediaPlayer;
	private VideoPracticeT currentVideo;
	private StringBuilder titleBuilder,durationBuilder;
	private WebView questionsWebView;
	private CheckBox playCheckBox;
	
	private boolean autoAdvance = false;
	/**
	 * Index of the current video in videos. -1 means none has started yet, because playVideo
	 * increments it before using it.
	 */
	private int videoIndex = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 
		activity = getActivity();
		View view = inflater.inflate(R.layout.inflate_practice_videos, container, false);
		
		videoView = (VideoView) view.findViewById(R.id.practice_video);
		playCheckBox = (CheckBox) view.findViewById(R.id.checkbox);
		titleText = (TextView)view.findViewById(R.id.txt_video_title);
		durationText = (TextView)view.findViewById(R.id.txt_video_duration);
		noteText = (TextView)view.findViewById(R.id.note_txt);
		questionsWebView = (WebView)view.findViewById(R.id.questions_web);
		questionsWebView.setVisibility(View.GONE);
		
		setHasOptionsMenu(true);
				
		return view;
	}	
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
	    loadVideos();		
	}
		
	private void loadVideos() {
		
		try
		{
			// A null filter lists every stored video practice. The size of this list is the "/N"
			// total shown in the title.
			videos = RecordStore.getInstance(activity).listVideoPractices(null);
			
			// The stored value is the index of the last started video. One is subtracted because
			// playVideo increments before playing. For example, a stored "2" sets the index to 1,
			// so index 2 plays again.
			if(MyUtilities.hasValue(UTILSharedPreference.getPreference("lastPracticeFilee_player")))
				videoIndex = Integer.parseInt(UTILSharedPreference.getPreference("lastPracticeFilee_player")) - 1;
			
			playVideo(autoAdvance);
			setupControls();
		}
		catch (Exception e) {
			e.printStackTrace();
		}		
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void playVideo(boolean autoPlay) {
		
		try{	
			
			// Brings back the note text and hides the question form left over from the previous
			// video.
			if(noteText.getVisibility() == View.GONE){
				noteText.setVisibility(View.VISIBLE);
				questionsWebView.setVisibility(View.GONE);
			}
			
			// Once the index passes the end of the list, videos.get throws, the catch below ends
			// the call, and the saved index stays unchanged.
			videoIndex++;
			
			//Stop Video Playback
			if(videoView != null && videoView.isPlaying())
				videoView.stopPlayback();
			
			//Get VideoPracticeT
			VideoPracticeT _item = (VideoPracticeT)videos.get(videoIndex);
			
			// Only indexes 0 to 4 map to a file. Any other index keeps the path already set on the
			// VideoView.
			if(videoIndex == 0)
			{
				MyUtilities.showToast(getContext(), "hey there! You have 5 videos that you would need to watch to understand a little more about kind of work you will be doing. Lets get you started right away");
				
				File file = new File(Environment.getExternalStoragePublicDirectory(
			            Environment.DIRECTORY_DOWNLOADS), "/BPO/" + "Introduction.mp4");	
			
				
				videoView.setVideoPath(file.getAbsolutePath());
			}
			else if(videoIndex == 1)
			{				
				File file = new File(Environment.getExternalStoragePublicDirectory(
			            Environment.DIRECTORY_DOWNLOADS), "/BPO/" + "Script.mp4");
				
				videoView.setVideoPath(file.getAbsolutePath());
			}
			else if(videoIndex == 2)
			{
				File file = new File(Environment.getExternalStoragePublicDirectory(
			            Environment.DIRECTORY_DOWNLOADS), "/BPO/" + "HomePageIntroduction.mp4");	
			
				
				videoView.setVideoPath(file.getAbsolutePath());
			}
			else if(videoIndex == 3)
			{
				File file = new File(Environment.getExternalStoragePublicDirectory(
			            Environment.DIRECTORY_DOWNLOADS), "/BPO/" + "DispositionDetails.mp4");	
			
				
				videoView.setVideoPath(file.getAbsolutePath());
			}
			else if(videoIndex == 4)
			{
				File file = new File(Environment.getExternalStoragePublicDirectory(
			            Environment.DIRECTORY_DOWNLOADS), "/BPO/" + "CallbackAndBreak.mp4");	
			
				
				videoView.setVideoPath(file.getAbsolutePath());
			}
			
			//Get our current Video.
			currentVideo =  RecordStore.getInstance(activity).findVideoPractice("vid='"+_item.getVid()+"'");			
			
			//Seek to the saved position.
			if(MyUtilities.hasValue(UTILSharedPreference.getPreference("lastPracticeFilee_player")) && MyUtilities.hasValue(UTILSharedPreference.getPreference("lastPracticeFile_player"))){
				// The saved position is used only when both the index and the position preferences
				// are set. Otherwise playback starts 1000 ms in.
				videoView.seekTo(Integer.parseInt(UTILSharedPreference.getPreference("lastPracticeFile_player")));
			}
			else{
				videoView.seekTo(1000);
			}
			
			// Saves the index before playback so that a restart of the screen resumes this video.
			UTILSharedPreference.setPreference("lastPracticeFilee_player",""+videoIndex);
			
			//Handler Functions
			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {				
	            @Override
	            public void onPrepared(MediaPlayer mp) {
					// The prepared player is kept so the checkbox listener can start and pause it
					// directly.
					mediaPlayer = mp;
	            	int dur = mp.getDuration();
	            	
	            	StringBuilder builder = new StringBuilder();
            		builder.append("<b>");
            		titleBuilder = new StringBuilder(currentVideo.getvName()+" - ");
            		builder.append(titleBuilder);
            		// j is the one-based number, zero-padded below 10. For example, index 2 gives
            		// "Name - 03", and with 5 videos the title reads "<b>Name - 03</b>/5".
            		int j = videoIndex + 1;
	            	if(videoIndex < 9){
	            		builder.append("0"+j );
	            		titleBuilder.append("0"+(j));
	            	}
	            	else{
	            		builder.append(""+(j));
	            		titleBuilder.append(""+(j));
	            	}
	            	builder.append("</b>");	            	
	            	builder.append("/"+videos.size());	            	
	            	
	            	
	            	titleText.setText(Html.fromHtml(""+builder));
	            	durationBuilder = new StringBuilder(CustomUtils.milliSecondsToTimer(dur));
	            	
	            	durationText.setText(durationBuilder);
	            }
			});
			
			videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {				
				@Override
				public void onCompletion(MediaPlayer mp) {

					// The synthetic ACTION_DOWN at (100,100) goes through the VideoView's touch
					// listener from setupControls, which makes the play checkbox visible.
					videoView.dispatchTouchEvent(
							   MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0.5f, 5.0f, 0, 1.0f, 1.0f, 0, 0));
					playCheckBox.setChecked(false);
					noteText.setVisibility(View.GONE);
					questionsWebView.setVisibility(View.VISIBLE);

					WebSettings webSettings  = questionsWebView.getSettings();
					webSettings.setJavaScriptEnabled(true);
					webSettings.setDisplayZoomControls(true);
					webSettings.setUseWideViewPort(true);
					webSettings.setPluginState(WebSettings.PluginState.ON);
					webSettings.setAllowFileAccess(true);
					webSettings.setAllowContentAccess(true);
					webSettings.setAllowFileAccessFromFileURLs(true);
					webSettings.setAllowUniversalAccessFromFileURLs(true);
					webSettings.setDomStorageEnabled(true);
					questionsWebView.setWebViewClient(new WebViewClient());

					// Exposes the bridge to page scripts under the name "android", which is how
					// the form calls getOutputAndroid.
					questionsWebView.addJavascriptInterface(new AndroidBridge(activity), "android");


					questionsWebView.loadUrl("file:///android_asset/www/index.html");


					// When the page finishes loading, this calls generateQForm with the video's
					// question data. The data is escaped so it cannot close the single-quoted
					// JavaScript literal.
					questionsWebView.setWebViewClient( new WebViewClient() {
						@Override
						public void onPageFinished(WebView view, String url) {
							try {
								view.loadUrl("javascript:generateQForm('"+escapeJsString(currentVideo.getqData())+"')");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			});
			
		}
		catch (Exception e) {
			e.printStackTrace();
		}		
		
	}
	
	private static String escapeJsString(String value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				// A Java char is 16 bits, so four hex digits always cover it.
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}
	
	private void setupControls()
	{
		try
		{
			// A touch reveals the play checkbox and posts a delayed task on the main looper seven
			// seconds later.
			videoView.setOnTouchListener(new View.OnTouchListener() {				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					
					Log.v("MYTAG", "onTouch--");
					
					if(playCheckBox.getVisibility() == View.INVISIBLE)
						playCheckBox.setVisibility(View.VISIBLE);
					
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {						
						@Override
						public void run() {
							try
							{
								if(playCheckBox.getVisibility() == View.VISIBLE)
								{
									if(mediaPlayer != null && mediaPlayer.isPlaying())
									{
									}
								}
							}
							catch (Exception e) {
								e.printStackTrace();
							}							
						}
					}, 7000);
					
					// Returning true consumes the event, so the VideoView's own touch handling
					// does not run.
					return true;
				}
			});
			
			playCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					
					try
					{
						// Checking the box while paused starts the player and sends a synthetic
						// touch that keeps the checkbox shown. Unchecking it while playing pauses
						// the player.
						if(isChecked && mediaPlayer != null && !mediaPlayer.isPlaying())
						{
							mediaPlayer.start();
							videoView.dispatchTouchEvent(
									   MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0.5f, 5.0f, 0, 1.0f, 1.0f, 0, 0));
						}
						else if(mediaPlayer != null && mediaPlayer.isPlaying())
							mediaPlayer.pause();
					}
					catch (Exception e) {
						e.printStackTrace();
						
						// If the first attempt threw, starting is tried once more when the box is
						// checked.
						try
						{
							if(isChecked && mediaPlayer != null)
							{
								mediaPlayer.start();
								videoView.dispatchTouchEvent(
										   MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0.5f, 5.0f, 0, 1.0f, 1.0f, 0, 0));
							}
						}
						catch (Exception e2) {
							e2.printStackTrace();
						}
					}		

				}
			});
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		loadVideos();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		if(videoView.isPlaying())
			videoView.pause();
		
		// Stores the position in milliseconds. playVideo seeks to it the next time, as long as the
		// index preference is also set.
		if(videoView!=null)
			UTILSharedPreference.setPreference("lastPracticeFile_player", ""+videoView.getCurrentPosition());
		
		Log.v("SEEK_STOP",""+UTILSharedPreference.getPreference("lastPracticeFile_player"));
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	private void showAlert(String msg) {

		try {			
			
			// A single-button alert: the cancel button is hidden, and OK restarts the series from
			// the first video.
			alertDialog = new Dialog(activity);
			alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			alertDialog.setContentView(R.layout.inflater_popup_alert_with2bottons_layout);
			alertDialog.setCanceledOnTouchOutside(false);

			TextView tittle = (TextView) alertDialog.findViewById(R.id.txtTittle);
			TextView message = (TextView) alertDialog.findViewById(R.id.txtMessage);

			TextView cancelButton = (TextView) alertDialog.findViewById(R.id.btn_cancel);
			TextView submitButton = (TextView) alertDialog.findViewById(R.id.btn_submit);

			tittle.setText(getString(R.string.title_alert));
			message.setText(msg);
			submitButton.setText("OK");
			cancelButton.setText("NO");			
			
			cancelButton.setVisibility(View.GONE);

			submitButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					alertDialog.cancel();

					// -1 makes playVideo's increment land on index 0.
					videoIndex = -1;
					
					playVideo(true);
				}
			});

			alertDialog.show();
		} catch (Exception e) {

			e.printStackTrace();
		}
	}
	
	public class AndroidBridge {
		 

		Context context;
		 
		AndroidBridge(Context ctx) {
			context = ctx;
		}
		 
		@SuppressWarnings("unused")
		@JavascriptInterface
		public String getOutputAndroid(final String output) {

			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {

					try {
						Log.v("MYTAG_Value", "" + output);
						// With fewer than two parts an index exception is thrown, the catch below
						// logs it, and nothing is saved.
						String output_parts[] = output.split(",");
						PracticeVSubmissionT _Practiceitem = new PracticeVSubmissionT();
						_Practiceitem.setIsSyn(0);
						_Practiceitem.setUserId(Singleton.getInstance(context).getUserId());
						_Practiceitem.setOwnerId(Singleton.getInstance(context).getOwnerId());
						_Practiceitem.setReferenceId(currentVideo.getVid());
						_Practiceitem.setAppRefType(AppTypes.APP_SPEARONBPO);
						_Practiceitem.setTrainingStatus(Integer.parseInt(output_parts[0]));
						_Practiceitem.setTrainingCompleted(0);
						_Practiceitem.setmDate(CustomUtils.getCurrentDateAndTime());

						_Practiceitem.setQ1No("");
						_Practiceitem.setQ2No("");

						_Practiceitem.setA1No(output_parts[0]);
						_Practiceitem.setA2No(output_parts[1]);

						// The first video starts a fresh running count.
						if(videoIndex==0){
							UTILSharedPreference.setPreference("correctVideoQnos", null);
						}

						String _correctCS = UTILSharedPreference.getPreference("correctVideoQnos");
						Integer correctCS = 0;

						if(MyUtilities.hasValue(_correctCS)){
							correctCS=Integer.parseInt(_correctCS);
						}

						// A part counts as correct when it contains "1", so "1,1" adds 2.
						if(output_parts[0].contains("1")){
							correctCS=correctCS+1;
						}
						if(output_parts[1].contains("1")){
							correctCS=correctCS+1;
						}

						// The count builds up across the five videos, at two answers each, so the
						// maximum is 10.
						UTILSharedPreference.setPreference("correctVideoQnos", ""+correctCS);

						Log.v("MYTAG_Value", "" + correctCS);
						Log.i("MYTAG-JSON==========", new Gson().toJson(_Practiceitem));

						//SAVE IN DATABASE.
						CallCenterDatabase.getInstance(context).clear(
								ProviderContract.ContentUris2.VIDEO_PRACTICE_SUBMISSION, "isSyn='1'");

						// The first save is called with false and a referenceId condition. A
						// result of zero or less leads to the second call, made with true and no
						// condition.
						if (CallCenterDatabase.getInstance(context).
								save(ProviderContract.ContentUris2.VIDEO_PRACTICE_SUBMISSION,
										_Practiceitem, false, "referenceId ='" + _Practiceitem.getReferenceId() + "'") <= 0) {

							CallCenterDatabase.getInstance(context).save(
									ProviderContract.ContentUris2.VIDEO_PRACTICE_SUBMISSION,
									_Practiceitem, true, null);
						}

						//UPDATE SERVER..if online
						if (MyUtilities.isOnline(getContext()))
							UCService.startSync(context);
						else
							MyUtilities.showToastNoInternet(context);

						// The first answer, parsed as an int, is passed on as the training status.
						finishPractice(Integer.parseInt(output_parts[0]));
					} catch (Exception e1) {

						e1.printStackTrace();
					}

				}

			});

			// Returns to the page at once. The saving above runs later on the UI thread.
			return "";

		}

	}

	/**
	 * i is the training status stored on the completion record. Grading happens only when the
	 * finished video is index 4, and any other index moves to the next video.
	 */
	private void finishPractice(final int i) {

		try
		{
			if(4== (videoIndex)){

				String _correctCS = UTILSharedPreference.getPreference("correctVideoQnos");
				Log.v("MYTAG_Value", _correctCS+"--saveData");
				// The score is a count from 0 to 10 and the pass mark is 7. The message appends
				// "0%", so a score of 6 shows "60%".
				int cor = Integer.parseInt(_correctCS);
				if(cor < 7){
					UTILSharedPreference.setPreference("allVideos_Play", null);
					UTILSharedPreference.setPreference("lastPracticeFilee_player", null);
					UTILSharedPreference.setPreference("lastPracticeFile_player", null);
					// Clearing both progress preferences makes a later loadVideos start from the
					// first video with the default seek.
					showAlert("Your score is "+_correctCS+"0%.\nRequired score is 70%.\nPlease try again.");
				}
				else {
					// "1" in "allVideos_Play" records that the series was passed.
					UTILSharedPreference.setPreference("allVideos_Play", "1");
					UTILSharedPreference.setPreference("lastPracticeFilee_player", null);
					UTILSharedPreference.setPreference("lastPracticeFile_player", null);

					PracticeVSubmissionT _item = new PracticeVSubmissionT();
					_item.setIsSyn(0);
					_item.setUserId(Singleton.getInstance(activity).getUserId());
					_item.setOwnerId(Singleton.getInstance(activity).getOwnerId());
					_item.setReferenceId(currentVideo.getVid());
					_item.setAppRefType(AppTypes.APP_SPEARONBPO);
					_item.setTrainingStatus(i);
					_item.setTrainingCompleted(1);
					_item.setmDate(CustomUtils.getCurrentDateAndTime());

					Log.i("MYTAG-JSON==========", new Gson().toJson(_item));

					//SAVE IN DATABASE.
					CallCenterDatabase.getInstance(activity).clear(
							ProviderContract.ContentUris2.VIDEO_PRACTICE_SUBMISSION, "isSyn='1'");

					if (CallCenterDatabase.getInstance(activity).
							save(ProviderContract.ContentUris2.VIDEO_PRACTICE_SUBMISSION,
									_item, false, "referenceId ='" + _item.getReferenceId() + "'") <= 0) {

										CallCenterDatabase.getInstance(activity).save(
										ProviderContract.ContentUris2.VIDEO_PRACTICE_SUBMISSION,
										_item, true, null);
					}

					AgentProcessesT item = null;
					// Up to "50" agent processes are listed.
					ArrayList<Object> list = RecordStore.getInstance(getContext()).listAgentProcesses(null,
							"50");

					// item ends up as the lookup for the last listed process. With an empty list
					// it stays null, and the process update and the stage screen below are skipped.
					for (int b = 0; b < list.size(); b++) {
						AgentProcessesT ddd = (AgentProcessesT) list.get(b);
						item = RecordStore.getInstance(getContext()).getAgentProcess(ddd.getSid());
					}

					// A fresh record carrying only these stage values is saved against the
					// selected process's sid. It is written only when a process was found.
					AgentProcessesT item1 = new AgentProcessesT();
					item1.setStg2Attempt("Y");
					item1.setStg2Result("10");
					item1.setIsCertify("Wait for Mock Call");
					item1.setLmStageName("Our recruiter will get back to you in next 24-48 hours");

					//SAVE IN DATABASE.
					if (item != null && CallCenterDatabase.getInstance(activity).
							save(ProviderContract.ContentUris2.AGENT_PROCESS,
									item1, false, "sid ='" + item.getSid() + "'") <= 0) {

										CallCenterDatabase.getInstance(activity).save(
										ProviderContract.ContentUris2.AGENT_PROCESS,
										item1, true, null);
					}

					//UPDATE SERVER..if online
					if (MyUtilities.isOnline(getContext())) {
						UCService.startSync(activity);
					}
					else
						MyUtilities.showToastNoInternet(activity);

					MyUtilities.showToast(activity, "Excellent !! You are almost there. Now you can listen to the audio file and practice script for enhancing your knowledge");

					// Request code 2 fetches the process list, and onResponse reloads the videos
					// if it succeeds. The activity is finished right after this request is
					// started.
					requestCompletion();

					// Role "12" with non-virtual status simply closes the screen. A virtual agent
					// with a known process is sent to GenericAgentActivity at stage "5". Every
					// other case closes the screen.
					if(Singleton.getInstance(activity).getUserRole().equals("12")&&Singleton.getInstance(activity).getIsVirtual().equals("N")){
						activity. finish();
					}
					else if(item != null && Singleton.getInstance(activity).getIsVirtual().equals("Y")) {
						Intent _intent = new Intent(activity, GenericAgentActivity.class);
						_intent.putExtra("pname", item.getsName());
						_intent.putExtra("pid", item.getSid());
						_intent.putExtra("stage", "5");
						activity.startActivity(_intent);
						activity.finish();
					}
					else {

						activity.finish();
					}
				}
			}
			else{
				// Clearing the position alone makes the next video fail the two-preference check
				// in playVideo, so it starts 1000 ms in.
				UTILSharedPreference.setPreference("lastPracticeFile_player", null);
				playVideo(true);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {		
		
		int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
        	activity.finish();
        }
        else if(itemId == R.id.menu_refresh)
		{
			if(MyUtilities.isOnline(activity)){
				refreshData();
			}else{
				MyUtilities.showToastNoInternet(activity);
			}
		}	
		return super.onOptionsItemSelected(item);
	}

    public void refreshData() {
	    	
	    	// Request code 1 fetches the video questions. A successful response reloads the list
	    	// through onResponse.
	    	ServerRequestTask.newInstance().run(activity, 
					ApiUrls.getInstance().videoQuestionsUrl, 
					new JsonRequestBuilder(activity).build(), true,
					VideoPracticeFragment.this, 
					new ServerDataSyncer(), 1);
	}

	@Override
	public void onResponse(ServiceResponse response, int requestCode) {
		
		 // Both request codes show the server message and reload the videos only on success. A
		 // null response is ignored.
		 switch (requestCode) {
			case 1: {
				if(response != null && response.isSuccess())
				{
					MyUtilities.showToast(activity, response.getMessage());					
					loadVideos();
				}
				else if(response != null)
				{
					MyUtilities.showToast(activity, response.getMessage());
				}				
			}
			break;
			case 2: {
			if(response != null && response.isSuccess())
			{
				MyUtilities.showToast(activity, response.getMessage());
				loadVideos();
			}
			else if(response != null)
			{
				MyUtilities.showToast(activity, response.getMessage());
			}
		}
			break;
		 }
	}

	public void requestCompletion() {

		// Request code 2 is handled in onResponse the same way as code 1.
		ServerRequestTask.newInstance().run(getActivity(), ApiUrls.getInstance().processListUrl,
				new JsonRequestBuilder(getContext()).build(), true,
				VideoPracticeFragment.this, new ServerDataSyncer(), 2);
	}

}
