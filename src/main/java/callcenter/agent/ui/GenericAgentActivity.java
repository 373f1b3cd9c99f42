/*
 * Hosts one practice or assessment fragment chosen by the "stage" extra and titles the toolbar
 * with the process name from "pname". The "pname" and "pid" extras are kept in public fields.
 * Stages 1, 4 and 5 get an "L"-prefixed title, and the others get the plain name. The chosen
 * fragment replaces the container content before the toolbar becomes the support action bar with
 * an up arrow.
 */
package callcenter.agent.ui;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;

import callcenter.agent.ui.practice.CertificationFragment;
import callcenter.agent.ui.practice.DayOneQuizFragment;
import callcenter.agent.ui.practice.MockCallPracticeFragment;
import callcenter.agent.ui.practice.MockCallResultFragment;
import callcenter.agent.ui.practice.PracticeQuizFragment;
import callcenter.agent.ui.practice.PracticeVideosFragment;
import callcenter.agent.ui.practice.PracticeVideosFragment2;
import callcenter.agent.ui.practice.QuizPracticeFragment;
import callcenter.agent.ui.practice.Stage3Fragment;
import callcenter.agent.ui.practice.Stage9Fragment;
import callcenter.agent.ui.practice.VoiceRecordingFragment;

import com.norrorex.bpo.R;

public class GenericAgentActivity extends AppCompatActivity {

	private String stage;
	private Fragment fragment;
	private FragmentManager fragmentManager;
	private Toolbar toolbar;
	/**
	 * Filled from the "pname" and "pid" extras in setupViews; they stay null when the intent
	 * carries no extras.
	 */
	public String processName, processId;
	private MediaPlayer mediaPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_agent_activity);
		setupViews();

	}

	private void setupViews() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			processName = extras.getString("pname");
			processId = extras.getString("pid");
			stage = extras.getString("stage");
			Log.v("MYTAG", processName + "--" + processId + "--" + stage);
		}

		// For example, stage "4" with pname "Sales" yields "L4" here, the title "L4 - Sales" and a
		// MockCallPracticeFragment, while stage "3" gives the title "Sales" alone.
		String stageNum = "L" + stage;

		fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();

		// Requires the "stage" extra: with no extras or no such key, stage is null and this
		// comparison throws. Any value outside 1, 3 to 10, 12 and 13 leaves fragment null when it
		// reaches replace.
		if (stage.equalsIgnoreCase("1")) {
			toolbar.setTitle(stageNum + " - " + processName);
			fragment = new VoiceRecordingFragment();

		} else if (stage.equalsIgnoreCase("5")) {
			toolbar.setTitle(stageNum + " - " + processName);
			fragment = new CertificationFragment();

		} else if (stage.equalsIgnoreCase("3")) {
			toolbar.setTitle(processName);
			fragment = new Stage3Fragment();

		} else if (stage.equalsIgnoreCase("4")) {
			toolbar.setTitle(stageNum + " - " + processName);
			fragment = new MockCallPracticeFragment();

		} else if (stage.equalsIgnoreCase("12")) {
			toolbar.setTitle(processName);
			fragment = new DayOneQuizFragment();

		} else if (stage.equalsIgnoreCase("6")) {
			toolbar.setTitle(processName);
			fragment = new PracticeVideosFragment();
		} else if (stage.equalsIgnoreCase("7")) {
			toolbar.setTitle(processName);
			fragment = new QuizPracticeFragment();
		} else if (stage.equalsIgnoreCase("8")) {
			toolbar.setTitle(processName);
			fragment = new PracticeVideosFragment2();
		} else if (stage.equalsIgnoreCase("9")) {
			toolbar.setTitle(processName);
			fragment = new Stage9Fragment();
		} else if (stage.equalsIgnoreCase("10")) {
			toolbar.setTitle(processName);
			fragment = new MockCallResultFragment();
		}else if (stage.equalsIgnoreCase("13")) {
			toolbar.setTitle(processName);
			fragment = new PracticeQuizFragment();
		}

		// replace swaps out whatever the container holds, so after recreation a new fragment takes
		// the place of the restored one.
		fragmentTransaction.replace(R.id.container, fragment);
		fragmentTransaction.commit();

		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// Back handling runs first, then the player is stopped only if it exists and is still
		// playing.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
	}
}
