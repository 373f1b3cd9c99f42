/*
 * Gives subclasses a fixed start-up order and a toolbar with an up button, and binds to
 * SpearMessengerService while the screen is resumed. onCreate calls setupLayout, initToolbar,
 * onViewsReady and onContentReady in that order. A subclass that overrides setupLayout must still
 * provide a view with id toolbar. The service connection stores the bound service in the static
 * AppController.messenger and clears it when the service disconnects.
 */
package callcenter.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.norrorex.bpo.R;
import com.norrorex.lanvotra.AppController;
import com.norrorex.spearkit.SpearMessengerService;

public class BaseToolbarActivity extends AppCompatActivity {
	public Toolbar toolbar;
	/**
	 * True only between a successful bindService in onResume and the matching unbind in onPause,
	 * so unbindService is never called for a connection that was not bound.
	 */
	private boolean bound;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout();
		initToolbar();
		onViewsReady();
		onContentReady();

	}

	/**
	 * Subclasses override this to change the content view; the new layout still needs
	 * R.id.toolbar, or initToolbar fails on a null toolbar.
	 */
	public void setupLayout() {
		setContentView(R.layout.activity_apps_home_grid_fab);

	}

	public void initToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(com.norrorex.bpo.R.drawable.spearonbpo);
		// Runs before setSupportActionBar, so a subclass can change the title or icon while the
		// toolbar is still a plain view.
		onToolbarSetup();
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	public void onToolbarSetup() {

	}

	public void onContentReady() {

	}

	public void onViewsReady() {



	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The up arrow enabled in initToolbar arrives as android.R.id.home and closes this screen.
		case android.R.id.home:
			finish();
			break;
		default:
			return super.onOptionsItemSelected(item);

		}
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (bound) {
			bound = false;
			unbindService(serviceConnection);
		}


	}

	@Override
	protected void onResume() {
		super.onResume();
		// Bound while in the foreground, like ServiceBindingActivity, so MQTT logs sent from this
		// screen reach the messenger.
		bound = bindService(new Intent(getApplicationContext(), SpearMessengerService.class).setAction("SCM.START"),
				serviceConnection, BIND_AUTO_CREATE);

	}

	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			AppController.messenger = ((SpearMessengerService.LocalBinder) service)
					.getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			AppController.messenger = null;
		}
	};





}
