/*
 * Records the agent reading the stage-1 script with MediaRecorder, lets them replay or discard the
 * take, and on submit stores it as a tracker log entry and marks the process as attempted.
 * onViewCreated loads the agent process for the activity's processId at stage 1, binds the views,
 * then setupViews attaches the listeners. Checking the start/stop box calls startRecording, which
 * creates a new file and elapsed-time timer; unchecking calls stopRecording and shows the player.
 * Submit writes the tracker log and agent process rows, starts the sync service when online and
 * closes the activity. The refresh menu item requests the process list with request code 1, which
 * onResponse handles.
 */
package callcenter.agent.ui.practice;

import android.content.DialogInterface;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import callcenter.agent.ui.GenericAgentActivity;

import com.norrorex.bpo.R;
import com.product.model.ServiceResponse;
import com.product.views.SpearAudioPlayer;

import common.callbacks.ResponseListener;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract;
import common.db.RecordStore;
import common.db.tables.AgentProcessesT;
import common.db.tables.AgentTrackerLogT;
import common.db.tables.UserT;
import common.services.ApiUrls;
import common.services.JsonRequestBuilder;
import common.services.ServerDataSyncer;
import common.services.ServerRequestTask;
import common.services.UCService;
import common.utils.CustomUtils;
import common.utils.MediaStoragePaths;
import common.utils.MyUtilities;
import common.utils.Singleton;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class VoiceRecordingFragment extends Fragment implements ResponseListener {
	private UserT user;
	private AgentProcessesT agentProcess;
	private GenericAgentActivity activity;

	private MediaRecorder recorder;
	/**
	 * Passed to createAudioFile, which adds the ".3gpp" suffix only when this equals
	 * MediaRecorder.OutputFormat.THREE_GPP.
	 */
	private static int fileFormat = 1;
	/**
	 * Set when a recording starts and read by each timer tick to compute the elapsed time shown.
	 */
	private static long recordStartTime;
	/**
	 * Created by startTimer; stopRecording cancels it without a null check, so a recording must
	 * have been started first.
	 */
	private Timer timer;

	// ui components
	private TextView scriptText, timerText, noteText;
	private ImageView submitButton;
	private ImageView cancelButton;
	private CheckBox startStopCheckBox;
	private LinearLayout playerLayout;
	/**
	 * The current take; replaced on every start and read by the submit, cancel and player code.
	 */
	private File audioFile;
	private SpearAudioPlayer audioPlayer;
	public final int recordLimit = 400;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_agent_level1, null);
		activity = (GenericAgentActivity) getActivity();
		// The user's regId is copied into the tracker log on submit.
		user = RecordStore.getInstance(activity).findUser(null);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// enables the options menu of this fragment
		setHasOptionsMenu(true);

		try {
			// Only the stage-1 row for this process is loaded; if this or any view lookup throws,
			// setupViews never runs and no listeners are attached.
			agentProcess = RecordStore.getInstance(getContext())
					.findAgentProcess("sid = '" + activity.processId + "' and scriptStage = '1'");
			scriptText = (TextView) view.findViewById(R.id.txt_script_msg);
			timerText = (TextView) view.findViewById(R.id.txt_timer);
			submitButton = (ImageView) view.findViewById(R.id.img_submit);
			cancelButton = (ImageView) view.findViewById(R.id.img_cancel);
			startStopCheckBox = (CheckBox) view.findViewById(R.id.txt_start_stop);
			playerLayout = (LinearLayout) view.findViewById(R.id.ll_player_view);
			audioPlayer = (SpearAudioPlayer) view.findViewById(R.id.sa_player);
			noteText = (TextView) view.findViewById(R.id.txt_note_msg);
			setupViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setupViews() {
		try {
			noteText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showInstructions();
				}
			});
			// The stored script marks its line breaks with the token "lsrt", turned into real
			// newlines here.
			scriptText.setText(agentProcess.getScript().replaceAll("lsrt", "\n"));
			submitButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// Playback is stopped before the activity is finished below.
						if (audioPlayer != null) {
							audioPlayer.stopPlayback();
						}
						AgentTrackerLogT agentTrackerLogT = new AgentTrackerLogT();
						agentTrackerLogT.setIsSyn(0);
						agentTrackerLogT.setStage("1");
						agentTrackerLogT.setSid(activity.processId);
						agentTrackerLogT.setUserName(Singleton.getInstance(activity).getDisplayName());
						agentTrackerLogT.setUserId(Singleton.getInstance(activity).getUserId());
						agentTrackerLogT.setNumber(Singleton.getInstance(activity).getMobileNumber());
						agentTrackerLogT.setProjectId(Singleton.getInstance(activity).getProjectId());
						agentTrackerLogT.setRegId(user.getRegId());
						agentTrackerLogT.setTimeStamp(CustomUtils.getCurrentDateAndTime());
						// If no take was recorded audioFile is null; the exception is caught,
						// nothing is saved and the activity stays open.
						agentTrackerLogT.setFileBody(audioFile.getAbsolutePath());
						// Current time in milliseconds serves as the entry's unique id.
						agentTrackerLogT.setTrackerLogUnqiueId(System.currentTimeMillis() + "");
						agentTrackerLogT.setOwnerId(Singleton.getInstance(activity).getOwnerId());
						Log.i("MYTAG-STAGE-1==========", new com.google.gson.Gson().toJson(agentTrackerLogT));
						// update the existing row, insert when none was updated
						String query = "Stage ='" + agentTrackerLogT.getStage() + "' and sid ='"
								+ agentTrackerLogT.getSid() + "'";
						// saveRecord with false and a where clause updates; a result of 0 or less
						// means no row matched, so the record is inserted. This keeps one row per
						// stage and process.
						int rowsAffected = CallCenterDatabase.getInstance(activity)
								.saveRecord(ProviderContract.Tables.AGENT_TRACKER_LOG, agentTrackerLogT, false, query);
						if (rowsAffected <= 0) {
							CallCenterDatabase.getInstance(activity)
									.saveRecord(ProviderContract.Tables.AGENT_TRACKER_LOG, agentTrackerLogT, true, null);
							// This toast only appears when no existing row was updated, that is,
							// on the first submission for this stage and process.
							MyUtilities.showToast(getContext(),
									"Awesome ! You have taken a step towards empowering yourself financially. Please go through the video tutorial to understand the process");
							MyUtilities.showToast(getContext(),
									"Awesome ! You have taken a step towards empowering yourself financially. Please go through the video tutorial to understand the process");

						}
						// Marks round 1 as attempted with result "0" while it waits for
						// assessment.
						agentProcess.setStg1Attempt("Y");
						agentProcess.setStg1Result("0");
						agentProcess.setIsCertify("Round 1 Attempted");
						agentProcess.setLmStageName("Wait for results");

						// Same update-then-insert as above, keyed only on the process sid.
						String query2 = "sid ='" + agentTrackerLogT.getSid() + "'";
						int rowsAffected2 = CallCenterDatabase.getInstance(activity)
								.saveRecord(ProviderContract.Tables.AGENT_PROCESSES, agentProcess, false, query2);
						if (rowsAffected2 <= 0) {
							CallCenterDatabase.getInstance(activity)
									.saveRecord(ProviderContract.Tables.AGENT_PROCESSES, agentProcess, true, null);
						}
						// The rows are saved locally whether or not the device is online; only the
						// sync service start depends on it.
						if (MyUtilities.isOnline(getContext())) {
							UCService.startUcWork(activity);
						} else {
							MyUtilities.showToast(getContext(), "No Internet Connection.");
						}
						// The activity closes whether or not the sync started.
						activity.finish();

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

			cancelButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// Resets the screen to its pre-recording state; setChecked(false) fires
						// the checked-change listener only if the box was still checked, and that
						// listener then stops the recording and shows the player again.
						startStopCheckBox.setVisibility(View.VISIBLE);
						playerLayout.setVisibility(View.GONE);
						startStopCheckBox.setChecked(false);
						timerText.setText("00:00");

						if (audioPlayer != null) {
							audioPlayer.stopPlayback();
							// The take is deleted only when the player exists, so a new recording
							// starts from scratch.
							MyUtilities.deleteFile(audioFile.getAbsolutePath());

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			startStopCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					try {

						if (isChecked) {
							startStopCheckBox.setCompoundDrawablesWithIntrinsicBounds(0,
									R.drawable.recorning_on, 0, 0);
							startStopCheckBox.setText("STOP RECORDING");
							// Removes the previous take before a new one is created, so at most
							// one take from this screen remains on disk.
							if (audioFile != null) {
								if (MyUtilities.hasValue(audioFile.getAbsolutePath()))
									MyUtilities.deleteFile(audioFile.getAbsolutePath());
							}
							playerLayout.setVisibility(View.GONE);
							startRecording(timerText);
							// Must follow startRecording, which replaces audioFile, so the player
							// points at the new file.
							audioPlayer.setFilePath(audioFile.getAbsolutePath());
						} else {
							startStopCheckBox.setCompoundDrawablesWithIntrinsicBounds(0,
									R.drawable.recorning_off, 0, 0);
							startStopCheckBox.setText("START RECORDING");
							playerLayout.setVisibility(View.VISIBLE);
							// Finalizes the file that the player, now visible, will play.
							stopRecording();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_refresh, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int i = item.getItemId();
		// The Up button closes the activity.
		if (i == android.R.id.home) {
			getActivity().finish();
		} else if (i == R.id.menu_refresh) {
			if (MyUtilities.isOnline(getContext())) {
				refreshData();
			} else {
				MyUtilities.showToast(getContext(), "No Internet Connection.");
			}
		}
		return super.onOptionsItemSelected(item);
	}

	/** call web service to get required data */
	public void refreshData() {
		// Request code 1 here is what onResponse checks for.
		ServerRequestTask.getInstance().run(getActivity(),
		ApiUrls.getInstance().processListUrl,
		new JsonRequestBuilder(getContext()).buildUserDetailsJson(), true, this,
				new ServerDataSyncer(), 1);
	}

	public String stopRecording() {

		timer.cancel();
		if (recorder != null) {
			try {
				// MediaRecorder.stop throws when stopped with no valid data captured; the finally
				// block still releases the recorder in that case.
				recorder.stop();

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				recorder.release();
				recorder = null;
			}
		}

		// Returns the path of the finished take; the checkbox listener ignores it.
		return audioFile.getAbsolutePath();

	}

	private void startTimer(final TextView textView) {
		// A daemon timer, so it does not keep the process alive on its own.
		timer = new Timer("time", true);
		// First tick one second after start, then every second; each tick posts to the view's
		// thread because the timer runs on a background thread.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				textView.post(new Runnable() {
					@Override
					public void run() {

						final long time = System.currentTimeMillis();
						// Example: 3725 s elapsed gives mins 62, hrs 1, sec 5, min 2, hour 1,
						// shown as "01 : 02 : 05"; 75 s gives hour 0 and shows "01 : 15".
						int seconds = (int) ((time - recordStartTime) / 1000);
						final long mins = seconds / 60;
						final long hrs = seconds / 3600;
						seconds = seconds % 60;
						final long sec = seconds % 60;

						final long min = mins % 60;
						final long hour = hrs % 24;

						if (hour == 0) {
							textView.setText(
									"" + ((min > 9) ? min : ("0" + min)) + " : " + ((sec > 9) ? sec : ("0" + sec)));
						} else {
							textView.setText("" + ((hour > 9) ? hour : ("0" + hour)) + " : "
									+ ((min > 9) ? min : ("0" + min)) + " : " + ((sec > 9) ? sec : ("0" + sec)));
						}

					}
				});
			}
		}, 1000, 1000);
	}

	public File createAudioFile(int fileFormat) {

		// createTempFile adds random characters between prefix and suffix, so names stay unique
		// even within one millisecond.
		final File outputDir = new File(new MediaStoragePaths(getActivity()).FOLDER_AUDIO);
		final String prefix = "tracker_" + System.currentTimeMillis();
		final String suffix = (fileFormat == MediaRecorder.OutputFormat.THREE_GPP) ? ".3gpp" : "";
		File audioFile = null;
		try {
			audioFile = File.createTempFile(prefix, suffix, outputDir);
		} catch (Exception e) {
			// On failure null is returned; startRecording then fails at setOutputFile and catches
			// the exception.
			audioFile = null;
			e.printStackTrace();
		}
		return audioFile;
	}

	public void startRecording(final TextView timePassedField) {
		try {
			new MediaStoragePaths(getActivity());
			audioFile = createAudioFile(fileFormat);
			recorder = new MediaRecorder();
			// MediaRecorder requires this order: source, output format, encoder, output file,
			// prepare, start.
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(audioFile.getAbsolutePath());
			recorder.prepare();
			recorder.start();
			// Taken after start so the timer measures only the time actually recording.
			recordStartTime = System.currentTimeMillis();
			startTimer(timePassedField);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		// Stops and releases a recording still in progress, for example when the screen is left
		// mid-take.
		if (timer != null) {
			timer.cancel();
		}
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				recorder.release();
				recorder = null;
			}
		}
		super.onDestroy();
	}

	@Override
	public void onResponse(ServiceResponse result, int request) {
		// 1 is the request code passed by refreshData()
		if (request == 1) {
			if (result != null) {
				// Handling of the returned process list is delegated to the response object.
				result.process();
			}
		}
	}

	// Shown when the note text is tapped
	public void showInstructions() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Instructions");
		builder.setMessage("\u2022 This round is designed to assess your voice quality, clarity, pronunciation etc. \n\n"
				+ "\u2022 You need to submit voice files in languages mentioned in the registration form.\n\n"
				+ "\u2022 Select the \u201clanguage\u201d and go through the script on the screen. \n\n"
				+ "\u2022 Record the script by clicking on start recording button. \n\n"
				+ "\u2022 Click on stop button when you finish recording. \n\n"
				+ "\u2022 You can review the voice file before submitting it. \n\n"
				+ "\u2022 Click on Tick symbol to send the voice file for assessment. \n\n"
				+ "\u2022 Click on X symbol to delete the file and attempt again in case you are not happy with the recorded file.");
		// The handler is empty; pressing Ok only closes the dialog.
		builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

}
