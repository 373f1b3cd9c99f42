/*
 * Runs a listening quiz in which the trainee hears recorded sample calls and classifies each one
 * by picking a disposition from radio groups built from the local disposition table. The main
 * group chooses Connected or otherwise, which fills the caller options from one of two cached
 * lists. Picking a caller option colours it by comparing its name with the current question's
 * stored answer, fills the sub options from all child dispositions, and locks the option area.
 * autoPlay indexes the questions list and is shared by playAudio, the listeners and submitAnswer:
 * playAudio increments it before each clip, and submitAnswer decrements it after a wrong pick so
 * the same clip plays again. The last file index and seek position are kept in shared preferences,
 * each answer is stored as a practice submission, and a background sync starts when the device is
 * online.
 */
package callcenter.agent.ui.practice;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import callcenter.agent.ui.GenericAgentActivity;

import com.norrorex.bpo.R;
import com.google.gson.Gson;
import com.product.model.ServiceResponse;

import common.callbacks.ResponseListener;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract.ContentUris2;
import common.db.RecordStore;
import common.db.tables.AgentProcessesT;
import common.db.tables.CallCenterDispositionT;
import common.db.tables.MockCallPracticeT;
import common.db.tables.PracticeVSubmissionT;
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

import java.util.ArrayList;

public class Stage3Fragment extends Fragment implements View.OnClickListener, ResponseListener{

	/**
	 * Host activity, cast in onCreateView; every database, toast and navigation call in this class
	 * goes through it.
	 */
	private GenericAgentActivity activity;
	private CheckBox audioCheckBox;
	private TextView noteText;
    private TextView audioTitleText;
    /**
     * Container whose whole view subtree setClickableRecursive turns clickable or unclickable,
     * gating when answers can be picked.
     */
    private LinearLayout currentIndex;
	private RadioGroup callerMainOptions,callerOptions,callerSubOptions;
	private Button finishButton;
	private MediaPlayer mediaPlayer;
	private Button correctAnswerButton;
    /**
     * Holds the plain label "Sample Audio - NN" for the current clip; playAudio rebuilds it and
     * submitAnswer stores it as the question's name.
     */
    private StringBuilder dispositionParentView;

	/**
	 * Filled by fetchTrainingData; populateDispositionOptions reads this list when the main choice
	 * is Connected and the other list otherwise.
	 */
	private ArrayList<Object> connectedDispositions = new ArrayList<Object>();
	private ArrayList<Object> notConnectedDispositions = new ArrayList<Object>();
	/**
	 * Every disposition row that has a pid; populateSubOptions filters it down to the children of
	 * the picked caller option.
	 */
	private ArrayList<Object> allDispositions = new ArrayList<Object>();
	/**
	 * Stays false in this class, so onViewCreated only prepares the first clip and does not start
	 * it.
	 */
	private boolean durationText= false;

    /**
     * Duration text shown for the current clip, later written into the question row by
     * submitAnswer.
     */
    private StringBuilder durationBuilder;
    /**
     * Zero-based index into questions. It starts at -1 because playAudio increments before
     * reading, so the first call lands on index 0.
     */
    private int autoPlay = -1;

    private ArrayList<Object> questions;


	/**
	 * fetchTrainingData runs here, before any view exists, so the lists are ready when
	 * onViewCreated builds the options.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		activity =  (GenericAgentActivity) getActivity();
		View rootView = inflater.inflate(R.layout.influate_quiz, container, false);
		setHasOptionsMenu(true);
		fetchTrainingData();
		return rootView;
	}

	/*
	 * Fetch disposition data.
	 */
	private void fetchTrainingData() {
		try {
			connectedDispositions.clear();
			notConnectedDispositions.clear();
            // The query returns a fresh list that replaces the one just cleared, so the clear only
            // matters if the query throws.
            connectedDispositions = CallCenterDatabase
                    .getInstance(activity)
                    .query(ContentUris2.DISPOSITION, "sid IN('261','259') and type=1", new CallCenterDispositionT(),"displayOrder");
            notConnectedDispositions = CallCenterDatabase
                    .getInstance(activity)
					.query(ContentUris2.DISPOSITION, "sid=0 and type=2",new CallCenterDispositionT(), "displayOrder");
                // If the query filtered on the listed sid values finds nothing, the Connected list
                // falls back to rows with sid 0 and type 1.
                if(connectedDispositions.size()<=0){
                    connectedDispositions = CallCenterDatabase
                            .getInstance(activity)
                            .query(ContentUris2.DISPOSITION, "sid=0 and type=1",new CallCenterDispositionT(), "displayOrder");
                }
                if(notConnectedDispositions.size()<=0){
                    notConnectedDispositions = CallCenterDatabase
                            .getInstance(activity)
                            .query(ContentUris2.DISPOSITION, "sid=0 and type=2",new CallCenterDispositionT(), "displayOrder");
                }

            // Rows with a non-null pid are children; they are shown only under a matching parent,
            // never as caller options.
            allDispositions.clear();
            allDispositions = CallCenterDatabase
                    .getInstance(activity)
                    .query(ContentUris2.DISPOSITION, "pid is NOT NULL",new CallCenterDispositionT(), "displayOrder");
		} catch (Exception e) {
			// A failed query is printed and skipped, leaving whatever lists were assigned before
			// the failure.
			e.printStackTrace();
		}

	}

	/**
	 * The views must be bound and questions filled before playAudio runs, and playAudio runs
	 * before the listeners are attached, so its performClick cannot reach the checkbox listener on
	 * the first clip.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		audioCheckBox = (CheckBox) view.findViewById(R.id.audio_view);
        noteText = (TextView) view.findViewById(R.id.txt_audio_title);
        audioTitleText = (TextView) view.findViewById(R.id.txt_audio_duration);
		currentIndex = (LinearLayout) view.findViewById(R.id.disposition_parent_view);
		callerMainOptions = (RadioGroup) view.findViewById(R.id.radio_caller_main_option);
		callerOptions = (RadioGroup) view.findViewById(R.id.radio_caller_options);
		callerSubOptions = (RadioGroup) view.findViewById(R.id.radio_caller_sub_options);
		correctAnswerButton = (Button) view.findViewById(R.id.btn_correct_answer);
		finishButton = (Button) view.findViewById(R.id.btn_finish);
		try {
            // When the mock question table is empty, ten questions are seeded, each pairing a raw
            // audio resource with the expected disposition name, and saved; later visits read the
            // stored rows instead.
            int mockCounts = CallCenterDatabase.getInstance(activity).count(ContentUris2.MOCK_CALL_PRACTICE,null);
            questions = new ArrayList<Object>();
            if(mockCounts<=0)
			{

                MockCallPracticeT mock1 = new MockCallPracticeT();
                mock1.set_id(1);
                mock1.setvId(R.raw.a_appointment_booked);
                // Answers are compared with spaces removed and case ignored, so "Call Back"
                // matches a disposition named "callback", while other punctuation must match
                // exactly.
                mock1.setCorrectAnswer("Connected and Feedback given");

                MockCallPracticeT mock2 = new MockCallPracticeT();
                mock2.set_id(2);
                mock2.setvId(R.raw.a_interested_mamatha);
                mock2.setCorrectAnswer("Alternate number given by others");

                MockCallPracticeT mock3 = new MockCallPracticeT();
                mock3.set_id(3);
			    mock3.setvId(R.raw.a_not_interested);
			    mock3.setCorrectAnswer("Mobile belongs to others(only message can be given");

                MockCallPracticeT mock4 = new MockCallPracticeT();
				mock4.set_id(4);
                mock4.setvId(R.raw.d_not_reachable);
                mock4.setCorrectAnswer("Not Reachable");

                MockCallPracticeT mock5 = new MockCallPracticeT();
				mock5.set_id(5);
				mock5.setvId(R.raw.d_ringing);
                mock5.setCorrectAnswer("Ringing No Response");

                MockCallPracticeT mock6 = new MockCallPracticeT();
				mock6.set_id(6);
				mock6.setvId(R.raw.d_switch_off);
                mock6.setCorrectAnswer("Switched Off");

                MockCallPracticeT mock7 = new MockCallPracticeT();
				mock7.set_id(7);
				mock7.setvId(R.raw.a_callback);
                mock7.setCorrectAnswer("Call Back");

                MockCallPracticeT mock8 = new MockCallPracticeT();
                mock8.set_id(8);
                mock8.setvId(R.raw.b_call_disconnected);
                mock8.setCorrectAnswer("Not interested");

                MockCallPracticeT mock9 = new MockCallPracticeT();
                mock9.set_id(9);
                mock9.setvId(R.raw.b_interested);
                mock9.setCorrectAnswer("Interested Callback");

                MockCallPracticeT mock10 = new MockCallPracticeT();
                mock10.set_id(10);
                mock10.setvId(R.raw.d_callback);
                mock10.setCorrectAnswer("Informed");

                questions.add(mock1);
                questions.add(mock2);
                questions.add(mock3);
                questions.add(mock4);
                questions.add(mock5);
                questions.add(mock6);
                questions.add(mock7);
                questions.add(mock8);
                questions.add(mock9);
                questions.add(mock10);

                // Each seeded row is saved with the true flag and no where clause.
                int listSize = questions.size();
                for (int i = 0; i < listSize; i++) {
                    MockCallPracticeT model = (MockCallPracticeT) questions.get(i);
                    CallCenterDatabase.getInstance(activity).save(ContentUris2.MOCK_CALL_PRACTICE, model, true, null);
                }
			}else{
				// Rows come back unordered, so the quiz order follows the order the query returns,
				// and stored rows carry answers and durations from earlier submissions.
				questions.addAll(CallCenterDatabase.getInstance(activity).queryUnordered(ContentUris2.MOCK_CALL_PRACTICE, null, new MockCallPracticeT()));
			}
            // The saved index is the one playAudio already advanced to, so one is subtracted to
            // make the next increment land on it again. If "3" was saved, autoPlay becomes 2 and
            // playAudio moves it back to 3, replaying the fourth clip.
            if(MyUtilities.hasValue(UTILSharedPreference.getPreference("lastPlayedFile_player_quiz")))
                autoPlay = Integer.parseInt(UTILSharedPreference.getPreference("lastPlayedFile_player_quiz")) - 1;
		playAudio(durationText);
		}catch (Exception e) {
			e.printStackTrace();
		}

        setupListeners();
        populateCallerOptions();
	}

    /**
     * Advances to the next question and prepares its clip. The play flag decides whether playback
     * starts and whether the checkbox is switched to its playing state.
     */
    private void playAudio(boolean play) {
        try {
            // Hides the correct-answer hint left over from a wrong pick on the previous clip.
            if(correctAnswerButton!=null){
                if(correctAnswerButton.getVisibility()==View.VISIBLE){
                    correctAnswerButton.setVisibility(View.GONE);
                }
            }

            // If the new index passes the end of questions, get throws, the catch prints it, and
            // no new player is created.
            autoPlay +=1;

            // The old player is stopped and released first, so only one player is held at a time.
            if(mediaPlayer!=null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }

            MockCallPracticeT currentIntex = (MockCallPracticeT) questions.get(autoPlay);
            // MediaPlayer.create returns a prepared player for the raw resource id, or null if
            // creation fails, in which case the getDuration call below throws into the catch.
            mediaPlayer = MediaPlayer.create(activity, currentIntex.getvId());

            StringBuilder audioName = new StringBuilder();
            audioName.append("<b>");
            dispositionParentView = new StringBuilder("Sample Audio - ");
            audioName.append(dispositionParentView);
            int auto = autoPlay + 1;
            // Pads the one-based number to two digits: autoPlay 4 gives "05", and autoPlay 9 gives
            // "10". The bold label then reads, for example, "Sample Audio - 05/10".
            if(autoPlay<9) {
                audioName.append("0"+auto);
                dispositionParentView.append("0"+auto);
            }
            else {
                audioName.append(""+auto);
                dispositionParentView.append(""+auto);
            }
            audioName.append("</b>")
                     .append("/" + questions.size());
            noteText.setText(Html.fromHtml("" + audioName));

            // A duration already stored on the question from an earlier submission is reused;
            // otherwise it is formatted from the player's length in milliseconds.
            if (!MyUtilities.hasValue(currentIntex.getDuration())) {
                durationBuilder = new StringBuilder(CustomUtils.milliSecondsToTimer(mediaPlayer.getDuration()));
            }else{
                durationBuilder = new StringBuilder(currentIntex.getDuration());
            }
            audioTitleText .setText(durationBuilder);

            // Resumes mid-clip only while both preference keys have values; submitAnswer clears
            // the seek key before each advance, so a resume follows a detach through onDetach.
            if(MyUtilities.hasValue(UTILSharedPreference.getPreference("lastPlayedFile_player_quiz")) && MyUtilities.hasValue(UTILSharedPreference.getPreference("lastPlayedSeekPosition_player_quiz")))
                mediaPlayer.seekTo(Integer.parseInt(UTILSharedPreference.getPreference("lastPlayedSeekPosition_player_quiz")));

            // The post-increment index is stored, which is why onViewCreated subtracts one when
            // restoring.
            UTILSharedPreference.setPreference("lastPlayedFile_player_quiz", "" + autoPlay);
            if (play){
                mediaPlayer.start();
                if(!audioCheckBox.isChecked()) {
                    // performClick flips the checkbox so it shows the playing state, and the
                    // checkbox listener then calls start on the player that was just started.
                    audioCheckBox.performClick();
                }
            }

            // On the last question the finish button text changes, and submitAnswer takes its
            // final-question branch.
            if(questions.size()-1==autoPlay){
                finishButton.setText("SUBMIT TEST");
            }

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer mp)
                {
                    // When the clip ends, the option area becomes clickable again, so a pick can
                    // follow a full listen.
                    setClickableRecursive(currentIndex, true);
                }
            });

        }catch(Exception e){
            e.printStackTrace();
        }
    }


	/*
	 * Bind click listeners.
	 */
    public void setupListeners() {
        // Only the finish button routes through onClick; the radio groups and the checkbox get
        // their own listeners.
        finishButton.setOnClickListener(this);
		callerMainOptions.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The caller list must be emptied before rebuilding, because
				// populateDispositionOptions only adds buttons.
				callerOptions.removeAllViews();
				populateDispositionOptions();
                // After the rebuild nothing is checked, so populateSubOptions finds no caller
                // option and the sub options stay empty.
                refreshSubOptions((RadioButton) callerOptions.findViewById(callerOptions.getCheckedRadioButtonId()));
            }
        });

        callerOptions.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
				try {
                    // clearCheck in populateDispositionOptions fires this listener with -1, which
                    // finds no view; the null check ends that call.
                    RadioButton selectedCallerOption = (RadioButton) group.findViewById(checkedId);
                    if (selectedCallerOption == null){
                        return;
                    }
                    if (!selectedCallerOption.isChecked())
                        selectedCallerOption.setChecked(true);

                    // The tag is the disposition row attached when the button was built.
                    CallCenterDispositionT dispositionModel = (CallCenterDispositionT) selectedCallerOption.getTag();
                    MockCallPracticeT mock = (MockCallPracticeT) questions.get(autoPlay);
                    //Check match or not.
                    Log.v("CLICK", dispositionModel.getName());
                    String CorrectAnw = mock.getCorrectAnswer();
                    Log.v("CLICK", CorrectAnw);
                    // A match turns the pick green; a miss turns it red and shows the expected
                    // answer on correctAnswerButton, which playAudio hides again on the next clip.
                    if (dispositionModel.getName().replaceAll(" ", "").equalsIgnoreCase(CorrectAnw.replaceAll(" ",""))) {
                        selectedCallerOption.setTextColor(Color.parseColor("#32c24d"));
                        selectedCallerOption.setButtonDrawable(R.drawable.ic_checked_radio_button_green);
                    } else {
                        selectedCallerOption.setTextColor(Color.RED);
                        selectedCallerOption.setButtonDrawable(R.drawable.ic_checked_radio_button_red);
                        correctAnswerButton.setVisibility(View.VISIBLE);
                        correctAnswerButton.setText("Correct Answer - " + '*'+CorrectAnw);
                    }
                    refreshSubOptions(selectedCallerOption);
                    // After any pick the option area is locked, and it opens again only through
                    // the completion listener or submitAnswer.
                    setClickableRecursive(currentIndex, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        populateDispositionOptions();

        // Sub options start empty here for the same reason as in the main-group listener.
        refreshSubOptions((RadioButton) callerOptions.findViewById(callerOptions.getCheckedRadioButtonId()));
        // Play or pause the audio from the checkbox.
            audioCheckBox.setOnCheckedChangeListener(
                new CheckBox.OnCheckedChangeListener() {


                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        // The checkbox plays or pauses whichever player playAudio last created.
                        if (isChecked)
                            mediaPlayer.start();
                        else
                            mediaPlayer.pause();
                    }

                });

    }

    /**
     * Depth-first walk that sets the clickable flag on the view and on every descendant; a null
     * view is ignored.
     */
    public void setClickableRecursive(View v, boolean state)
    {
        if(v == null)
            return;

        v.setClickable(state);

        if(v instanceof ViewGroup)
        {
            ViewGroup viewGroup = (ViewGroup) v;
            for(int i = 0; i < viewGroup.getChildCount(); i++)
                setClickableRecursive(viewGroup.getChildAt(i), state);
        }
    }

	/**
	 * Reloads both disposition lists from the database on each call, rebuilds the caller options
	 * for the current main choice, empties the sub options and locks the option area until the
	 * next clip completes.
	 */
	public void populateCallerOptions() {
		try {
			if (callerOptions != null) {
				callerOptions.removeAllViews();
			}
			fetchTrainingData();
			populateDispositionOptions();
			refreshSubOptions((RadioButton) callerOptions.findViewById(callerOptions.getCheckedRadioButtonId()));
            setClickableRecursive(currentIndex, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/*
	 * Refresh sub options according to disposition selected.
	 */
	private void refreshSubOptions(RadioButton callerOption) {
		try {
			if (callerSubOptions != null) {
				callerSubOptions.removeAllViews();
				populateSubOptions(callerSubOptions, allDispositions);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * Populate sub options according to disposition selected.
	 */
	private void populateSubOptions(RadioGroup radioGroup, ArrayList<Object> list) {
		try {
			int count = list.size();
			RadioButton callerOption = (RadioButton) callerOptions.findViewById(callerOptions.getCheckedRadioButtonId());
			if (callerOption == null) {
				return;
			}
			CallCenterDispositionT parentDisposition = (CallCenterDispositionT) callerOption.getTag();
			int index = 0;
			for (int i = 0; i < count; i++) {
				// Match sub dispositions by parent uid and sid.
				CallCenterDispositionT subDisposition = (CallCenterDispositionT) list.get(i);
				if (("" + subDisposition.getPid()).equals("" + parentDisposition.getUid()) && ("" + subDisposition.getSid()).equals("" + parentDisposition.getSid())) {
					RadioButton radioButton = new RadioButton(activity);
					radioButton.setText(subDisposition.getName());
					radioButton.setId(index);
					radioButton.setTag(subDisposition);
					radioButton.setTextColor(Color.BLACK);
					radioButton.setTextSize(15);
					radioButton.setButtonDrawable(R.drawable.custom_radio_button);
					radioGroup.addView(radioButton, index);
					index++;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * Populate disposition options Connected or Not Connected.
	 */
	private void populateDispositionOptions() {
		try {
			// The rebuilt options start unpicked, so a stale pick is not submitted.
			callerOptions.clearCheck();
			ArrayList<Object> list = new ArrayList<Object>();
			// Type "1" for Connected, "2" otherwise.
			int radioButtonID = callerMainOptions.getCheckedRadioButtonId();
			RadioButton radioButton = (RadioButton) callerMainOptions.findViewById(radioButtonID);
			String type = "";
			// The main choice is read from its button label, so the label must read "connected" in
			// any case for the Connected list to be used. With nothing checked, radioButton is
			// null and the method ends in the catch.
			if (radioButton.getText().toString().equalsIgnoreCase("connected")) {
				type = "1";
				list = connectedDispositions;
			} else {
				type = "2";
				list = notConnectedDispositions;
			}
			int count = list != null ? list.size() : 0;
			for (int i = 0; i < count; i++) {
				CallCenterDispositionT disposition = (CallCenterDispositionT) list.get(i);
				// contains is used, so a type value that includes the digit anywhere passes; a
				// type of "12" would pass for both choices.
				if (disposition.getType().contains(type)) {
					// Create caller options.
					RadioButton rbSibOptions = new RadioButton(activity);
					rbSibOptions.setText(disposition.getName());
					// The id is the row's position in the source list, and the row itself rides
					// along as the tag for the match check and for submitAnswer.
					rbSibOptions.setId(i);
					rbSibOptions.setTag(disposition);
					rbSibOptions.setTextColor(Color.BLACK);
					rbSibOptions.setTextSize(15);
					rbSibOptions.setButtonDrawable(R.drawable.custom_radio_button);

					callerOptions.addView(rbSibOptions, i);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * Bind click events.
	 */
	@Override
	public void onClick(View view) {
		try {
			int vId = view.getId();
			switch (vId) {
			case R.id.btn_finish:
                submitAnswer();
				break;
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Needs a checked caller option and otherwise only shows a toast. It saves the pick on the
     * question row, writes a practice submission, and either finishes the quiz or plays the next
     * clip; a wrong pick steps autoPlay back so playAudio replays the same clip.
     */
    public void submitAnswer(){
        try{
            RadioButton radioButton1 = (RadioButton) callerOptions.findViewById(callerOptions.getCheckedRadioButtonId());
            if (radioButton1 == null) {
                MyUtilities.showToast(activity, "Please select any option(Disposition).");
            } else {
                CallCenterDispositionT disposition = (CallCenterDispositionT) radioButton1.getTag();
                MockCallPracticeT currentIntex = (MockCallPracticeT) questions.get(autoPlay);
                currentIntex.setSelectedAnswer(disposition.getName());
                currentIntex.setDuration(""+durationBuilder);
                currentIntex.setName(""+dispositionParentView);
                // The question row is matched by its raw audio resource id and updated with the
                // pick, duration and label.
                CallCenterDatabase.getInstance(activity).save(ContentUris2.MOCK_CALL_PRACTICE, currentIntex, false, "vId='" + currentIntex.getvId() + "'");
                // The final-question path runs only when the current clip is the last one in
                // questions.
                if (questions.size() - 1 == autoPlay) {
                    if(mediaPlayer!=null){
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                        }
                    }

                    // A correct answer on the last question marks all practice complete.
                    if (disposition.getName().replaceAll(" ","").equalsIgnoreCase(currentIntex.getCorrectAnswer().replaceAll(" ",""))) {
                        // The resume keys are cleared, so the next open keeps autoPlay at -1 and
                        // starts from the first clip.
                        UTILSharedPreference.setPreference("allPractice_Audios","1");
                        UTILSharedPreference.setPreference("lastPlayedFile_player_quiz", null);
                        UTILSharedPreference.setPreference("lastPlayedSeekPosition_player_quiz", null);

                        PracticeVSubmissionT vPracticedata = new PracticeVSubmissionT();
                        vPracticedata.setIsSyn(0);
                        vPracticedata.setUserId(Singleton.getInstance(activity).getUserId());
                        vPracticedata.setOwnerId(Singleton.getInstance(activity).getOwnerId());
                        vPracticedata.setReferenceId(""+currentIntex.get_id());
                        vPracticedata.setAppRefType(AppTypes.APP_SPEARONBPO);
                        vPracticedata.setTrainingStatus(1);
                        vPracticedata.setPracticeCompleted(1);
                        vPracticedata.setmDate(CustomUtils.getCurrentDateAndTime());
                        Log.i("MYTAG-JSON==========", new Gson().toJson(vPracticedata));

                        // Rows already marked isSyn '1' are deleted first. If the save keyed on
                        // referenceId (the question _id) reports no row (result <= 0), the record
                        // is saved again with the true flag and no where clause.
                        CallCenterDatabase.getInstance(activity).delete(ContentUris2.VIDEO_PRACTICE_SUBMISSION,"isSyn='1'");
                        int result = CallCenterDatabase.getInstance(activity).save(ContentUris2.VIDEO_PRACTICE_SUBMISSION,vPracticedata, false, "referenceId ='" + vPracticedata.getReferenceId() + "'");
                        if (result <= 0) {
                            CallCenterDatabase.getInstance(activity).save(ContentUris2.VIDEO_PRACTICE_SUBMISSION,vPracticedata, true, null);
                        }

                        //for certification
                        ArrayList<Object> processesT = RecordStore.getInstance(getContext()).getAgentProcesses(null, "50");
                        int count = processesT != null ? processesT.size() : 0;
                        AgentProcessesT process = null;
                        for (int i = 0; i < count; i++) {
                            AgentProcessesT dto = (AgentProcessesT) processesT.get(i);
                            process = RecordStore.getInstance(getContext()).getAgentProcess(dto.getSid());
                        }
                        // Only these four fields are set, and the row is saved only when a process
                        // was found, keyed on that process's sid with the same result <= 0
                        // fallback.
                        AgentProcessesT model = new AgentProcessesT();
                        model.setStg2Attempt("Y");
                        model.setStg2Result("11");
                        model.setIsCertify("Wait for Mock Call");
                        model.setLmStageName("Our recruiter will get back to you in next 24-48 hours");

                        if (process != null) {
                            int result1 = CallCenterDatabase.getInstance(activity).save(ContentUris2.AGENT_PROCESS, model, false, "sid ='" + process.getSid() + "'");
                            if (result1 <= 0) {
                                CallCenterDatabase.getInstance(activity).save(ContentUris2.AGENT_PROCESS, model, true, null);
                            }
                        }

                        // Starts the background sync when online; offline, the saved rows wait and
                        // a no-internet toast is shown.
                        if (MyUtilities.isOnline(getContext())){
                            UCService.startUcWork(activity);
                        } else {
                            MyUtilities.showToastNoInternet(activity);
                        }
                        // For virtual user.
                        MyUtilities.showToast(activity, "Congratulations your completing all training videos and you will go for certification process.");
                        // Navigation depends on the role and virtual values read from Singleton.
                        // One branch opens GenericAgentActivity with stage "4" after setting a
                        // completion flag; every branch finishes the current activity.
                        if (Singleton.getInstance(activity).getUserRole().equals("12")
                                && Singleton.getInstance(activity).getIsVirtual().equals("N")) {
                            activity.finish();
                        }else if (Singleton.getInstance(activity).getIsVirtual().equals("Y")) {
                            UTILSharedPreference.setPreference("allPracticeauidos_completed", "1");
                            Intent cIntent = new Intent(activity, GenericAgentActivity.class);
                            cIntent.putExtra("pname", "Quiz Results");
                            cIntent.putExtra("pid", "");
                            cIntent.putExtra("stage", "4");
                            activity.startActivity(cIntent);
                            activity.finish();
                        } else {
                            activity.finish();
                        }
                    }
                    else{
                        // Steps the index back so the increment in playAudio returns to the same
                        // question: index 9 becomes 8, and playAudio moves it back to 9.
                        autoPlay -= 1;
                        PracticeVSubmissionT vPracticedata = new PracticeVSubmissionT();
                        vPracticedata.setIsSyn(0);
                        vPracticedata.setUserId(Singleton.getInstance(activity).getUserId());
                        vPracticedata.setOwnerId(Singleton.getInstance(activity).getOwnerId());
                        vPracticedata.setReferenceId(""+currentIntex.get_id());
                        vPracticedata.setAppRefType(AppTypes.APP_SPEARONBPO);
                        vPracticedata.setTrainingStatus(0);
                        vPracticedata.setPracticeCompleted(0);
                        vPracticedata.setmDate(CustomUtils.getCurrentDateAndTime());
                        Log.i("MYTAG-JSON==========", new Gson().toJson(vPracticedata));

                        CallCenterDatabase.getInstance(activity).delete(ContentUris2.VIDEO_PRACTICE_SUBMISSION,"isSyn='1'");
                        int result = CallCenterDatabase.getInstance(activity).save(ContentUris2.VIDEO_PRACTICE_SUBMISSION,vPracticedata, false, "referenceId ='" + vPracticedata.getReferenceId() + "'");
                        if (result <= 0) {
                            CallCenterDatabase.getInstance(activity).save(ContentUris2.VIDEO_PRACTICE_SUBMISSION,vPracticedata, true, null);
                        }

                        // Clearing the seek position makes the replayed clip start from the
                        // beginning.
                        UTILSharedPreference.setPreference("lastPlayedSeekPosition_player_quiz", null);
                        // The area is opened, but populateCallerOptions below locks it again until
                        // the new clip completes.
                        setClickableRecursive(currentIndex, true);
                        playAudio(true);
                        populateCallerOptions();
                    }
                }
                else{
                    //Check match or not.
                    CallCenterDispositionT dispositionModel = (CallCenterDispositionT) radioButton1.getTag();
                    MockCallPracticeT mock = (MockCallPracticeT) questions.get(autoPlay);
                    Log.v("MYTAG", dispositionModel.getName()+"");
                    Log.v("MYTAG", mock.getCorrectAnswer()+"");
                    // A wrong pick on an earlier question steps the index back so the clip
                    // repeats.
                    if (!dispositionModel.getName().replaceAll(" ", "").equalsIgnoreCase(mock.getCorrectAnswer().replaceAll(" ","")))
                    {
                        autoPlay -=1;
                        PracticeVSubmissionT vPracticedata = new PracticeVSubmissionT();
                        vPracticedata.setIsSyn(0);
                        vPracticedata.setUserId(Singleton.getInstance(activity).getUserId());
                        vPracticedata.setOwnerId(Singleton.getInstance(activity).getOwnerId());
                        vPracticedata.setReferenceId(""+mock.get_id());
                        vPracticedata.setAppRefType(AppTypes.APP_SPEARONBPO);
                        vPracticedata.setTrainingStatus(0);
                        vPracticedata.setPracticeCompleted(0);
                        vPracticedata.setmDate(CustomUtils.getCurrentDateAndTime());
                        Log.i("MYTAG-JSON==========", new Gson().toJson(vPracticedata));

                        CallCenterDatabase.getInstance(activity).delete(ContentUris2.VIDEO_PRACTICE_SUBMISSION,"isSyn='1'");
                        int result = CallCenterDatabase.getInstance(activity).save(ContentUris2.VIDEO_PRACTICE_SUBMISSION,vPracticedata, false, "referenceId ='" + vPracticedata.getReferenceId() + "'");
                        if (result <= 0) {
                            CallCenterDatabase.getInstance(activity).save(ContentUris2.VIDEO_PRACTICE_SUBMISSION,vPracticedata, true, null);
                        }

                        if (MyUtilities.isOnline(getContext())){
                            UCService.startUcWork(activity);
                        } else {
                            MyUtilities.showToastNoInternet(activity);
                        }
                    }else{
                        // A correct pick on an earlier question records trainingStatus 1 with
                        // practiceCompleted 0 and leaves the index alone, so playAudio moves to
                        // the next clip.
                        PracticeVSubmissionT vPracticedata = new PracticeVSubmissionT();
                        vPracticedata.setIsSyn(0);
                        vPracticedata.setUserId(Singleton.getInstance(activity).getUserId());
                        vPracticedata.setOwnerId(Singleton.getInstance(activity).getOwnerId());
                        vPracticedata.setReferenceId(""+mock.get_id());
                        vPracticedata.setAppRefType(AppTypes.APP_SPEARONBPO);
                        vPracticedata.setTrainingStatus(1);
                        vPracticedata.setPracticeCompleted(0);
                        vPracticedata.setmDate(CustomUtils.getCurrentDateAndTime());
                        Log.i("MYTAG-JSON==========", new Gson().toJson(vPracticedata));

                        CallCenterDatabase.getInstance(activity).delete(ContentUris2.VIDEO_PRACTICE_SUBMISSION,"isSyn='1'");
                        int result = CallCenterDatabase.getInstance(activity).save(ContentUris2.VIDEO_PRACTICE_SUBMISSION,vPracticedata, false, "referenceId ='" + vPracticedata.getReferenceId() + "'");
                        if (result <= 0) {
                            CallCenterDatabase.getInstance(activity).save(ContentUris2.VIDEO_PRACTICE_SUBMISSION,vPracticedata, true, null);
                        }

                        if (MyUtilities.isOnline(getContext())){
                            UCService.startUcWork(activity);
                        } else {
                            MyUtilities.showToastNoInternet(activity);
                        }

                    }
                    // Shared tail for both outcomes: the seek is cleared, the next or repeated
                    // clip starts playing, and the options are rebuilt and locked.
                    UTILSharedPreference.setPreference("lastPlayedSeekPosition_player_quiz", null);
                    setClickableRecursive(currentIndex, true);
                    playAudio(true);
                    populateCallerOptions();

                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

	@Override
	public void onResponse(ServiceResponse response, int methodCode) {
		// Only a failed response with request code 1, the code refreshData sends, shows the server
		// message; a success shows nothing here and does not rebuild the option lists.
		if (response == null || !response.isSuccess()) {
			if (response != null && methodCode == 1) {
				MyUtilities.showToast(activity, response.getMessage());
			}
		}
	}

    /**
     * Pauses before reading the position, and stores it beside the file index so playAudio can
     * seek to it on the next visit.
     */
    private void saveLastPosition() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        if(mediaPlayer!=null)
            UTILSharedPreference.setPreference("lastPlayedSeekPosition_player_quiz", "" + mediaPlayer.getCurrentPosition());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDetach() {
        // The position must be saved before release, because the player cannot be queried once
        // released.
        saveLastPosition();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDetach();
    }

	/*
	 * Inflate the refresh menu.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_refresh, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		switch (itemId) {
		case R.id.menu_refresh:
			// The disposition refresh runs only when online; the home item closes the host
			// activity.
			if (MyUtilities.isOnline(getContext())) {
				refreshData();
			} else {
				MyUtilities.showToast(getContext(), "No Internet Connection.");
			}
			break;
		case android.R.id.home:
            getActivity().finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Sends the user-details request to the dispositions URL with request code 1, which onResponse
	 * checks for failures.
	 */
	private void refreshData() {
		ServerRequestTask.newInstance().run(getActivity(), ApiUrls.getInstance().dispositionsUrl,
                new JsonRequestBuilder(getContext()).buildUserDetailsJson(),
                true, this, new ServerDataSyncer(), 1);
	}
}
