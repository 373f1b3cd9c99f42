/*
 * Agent dashboard screen built on GridBaseActivity's hooks. It sets the grid layout and toolbar
 * text, starts the chat messenger service, hides the floating button and attaches one
 * AgentHomeFragment. Each onStart launches the UI stats logging service. The options menu hides
 * the process item and sets the logout item's visibility from the stage flags of locally stored
 * agent process records.
 */
package callcenter.agent.ui;

import android.content.Intent;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import callcenter.agent.ui.practice.AgentHomeFragment;

import jalvilia.roomdb.ChatMessengerService;
import jalvilia.task.UIStatsLogIntentService;

import com.norrorex.bpo.R;
import com.norrorex.login.GridBaseActivity;

import common.db.RecordStore;
import common.db.tables.AgentProcessesT;
import common.utils.Singleton;

import java.util.ArrayList;

public class AgentHomeActivity extends GridBaseActivity {

	private FragmentManager fragmentManager;
	private AgentHomeFragment homeFragment;

	/*
	 * This method is called from its parent class
	 */
	@Override
	public void setContent() {
		setContentView(R.layout.activity_apps_home_grid);
	}

	@Override
	public void onToolbarInit() {
		toolbar.setTitle(getString(R.string.app_name));
		toolbar.setSubtitle("Welcome...!");
	}

	@Override
	public void onViewsReady() {
		super.onViewsReady();
		startService(new Intent(this, ChatMessengerService.class));
		if (!Singleton.getInstance(getApplicationContext()).getUserRole()
				.equals("12")
				|| !Singleton.getInstance(getApplicationContext()).getIsVirtual()
						.equals("N")) {
			Singleton.getInstance(getApplicationContext()).getIsVirtual()
					.equals("Y");
		}

		FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.my_fab);
		fab.hide();
		fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();

		homeFragment = (AgentHomeFragment) fragmentManager
				.findFragmentById(R.id.fragment);
		// After recreation the fragment manager restores the fragment into R.id.fragment, so a new
		// one is added only when none is found; this keeps a single home fragment.
		if (homeFragment == null) {
			homeFragment = new AgentHomeFragment();
			fragmentTransaction.add(R.id.fragment, homeFragment);
			fragmentTransaction.commit();
		}
	}

	@Override
	public void onExtrasLoaded() {
		super.onExtrasLoaded();

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every onStart, so the stats service is started each time the screen becomes
		// visible, not only on creation.
		UIStatsLogIntentService.start(getApplicationContext());
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_dashboard_logout, menu);

		MenuItem menuProcess = menu.findItem(R.id.menu_process);
		MenuItem menuLogout = menu.findItem(R.id.menu_logout);

		try {
			// The process item ends up hidden whichever value the virtual flag holds.
			if ((Singleton.getInstance(getApplicationContext()).getIsVirtual()
					.equals("Y"))) {
				menuProcess.setVisible(false);
			} else {
				menuProcess.setVisible(false);
			}

			AgentProcessesT processesT = null;
			ArrayList<Object> arrayList = RecordStore
					.getInstance(getApplicationContext()).listAgentProcesses(
							null, "50");
			// Each pass overwrites processesT, so it ends as the stored record for the last listed
			// process. With an empty list it stays null, the stage checks below throw, the catch
			// logs it, and the logout item keeps its visibility from the menu resource.
			for (int i = 0; i < arrayList.size(); i++) {
				AgentProcessesT agentProcessesT = (AgentProcessesT) arrayList
						.get(i);
				processesT = RecordStore.getInstance(getApplicationContext())
						.getAgentProcess(agentProcessesT.getSid());

			}

			// Logout is hidden only when stage 1 and stage 2 were both attempted ("Y") with result
			// "1". For example, stage 1 Y/1 with stage 2 not attempted shows it.
			if (processesT.getStg1Attempt().equals("Y")) {
				if (processesT.getStg1Result().equals("1")) {

					if (processesT.getStg2Attempt().equals("Y")) {
						if (processesT.getStg2Result().equals("1")) {
							menuLogout.setVisible(false);
						} else {
							menuLogout.setVisible(true);
						}
					} else {
						menuLogout.setVisible(true);
					}

				} else {
					menuLogout.setVisible(true);
				}
			} else {
				menuLogout.setVisible(true);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

}
