/*
 * Shows the settings screen: a toolbar titled from title_home_settings with an up button, and a
 * SettingsFragment placed in the container view.
 */
package callcenter.ui;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import callcenter.ui.fragments.SettingsFragment;

import com.norrorex.bpo.R;

public class SettingsActivity extends AppCompatActivity {
	private SettingsActivity activity;
	private Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticket);
		activity = this;
		initUi();
	}

	// Initializing UI elements
	private void initUi() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(getResources().getString(R.string.title_home_settings));
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		// Unlike add, replace removes any fragment the container already holds before it adds the
		// new one.
		transaction.replace(R.id.container, new SettingsFragment());
		transaction.commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		// The home case breaks out after finish, so the value returned for it comes from the
		// AppCompatActivity superclass.
		return super.onOptionsItemSelected(item);
	}
}
