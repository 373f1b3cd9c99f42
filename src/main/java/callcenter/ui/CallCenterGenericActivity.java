/*
 * Hosts one of several screens in a single container, chosen by the integer "frgmtType" extra.
 * onCreate reads the type, and for types 8 and 9 also an "object" extra. setFragmentType then sets
 * the toolbar title and calls loadFragment to put the matching fragment in place. The refresh menu
 * item appears only for types 4 and 7. Type 4 re-requests form fields from the server, and
 * onResponse reloads the form on success, while type 7 calls setupWebView on its fragment
 * directly.
 */
package callcenter.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import auditing.ui.details.BundleSummaryFragment;
import auditing.ui.fragments.BundleDownloadFragment;

import callcenter.agent.ui.practice.BankDetailsFragment;
import callcenter.agent.ui.practice.WebViewFragment;
import callcenter.ui.fragments.CallCenterDayLogFragment;
import callcenter.ui.fragments.ContactsDownloadFragment;
import callcenter.ui.fragments.FormWebViewFragment;

import com.norrorex.bpo.R;

import common.callbacks.ResponseListener;
import common.services.ApiUrls;
import common.services.JsonRequestBuilder;
import common.services.ServerDataSyncer;
import common.services.ServerRequestTask;
import common.utils.MyUtilities;

import com.product.model.ServiceResponse;

import screening.ui.details.RubricsFragment;

public class CallCenterGenericActivity extends AppCompatActivity implements ResponseListener {
	private CallCenterGenericActivity activity;
	private Toolbar toolbar;
	private String title;
	private Fragment currentFragment;
	private Bundle extras;
	private int fragmentType;
	private String objectName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticket);
		activity = this;
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		extras = getIntent().getExtras();
		if (extras != null) {
			// A missing key reads as 0, and missing extras leave the field at 0 as well. Type 0
			// matches no branch, so the toolbar gets a null title and no fragment is added.
			fragmentType = extras.getInt("frgmtType");
			if (fragmentType == 8 || fragmentType == 9) {
				objectName = extras.getString("object");
			}
		}
		setFragmentType(fragmentType);
	}

	/**
	 * Public and callable again: each call resets the title and action bar and commits a new
	 * fragment transaction for the given type.
	 */
	public void setFragmentType(int fType) {
		this.fragmentType = fType;
		if (fType == 1) {
			title = getString(R.string.title_day_log);
		} else if (fType == 2) {
			title = getString(R.string.title_survey);
		} else if (fType == 3) {
			title = getString(R.string.title_home_download_numbers);
		} else if (fType == 4) {
			title = getString(R.string.title_home_support);
		} else if (fType == 5) {
			title = getString(R.string.title_app_permission);
		} else if (fType == 6) {
			title = "Bank Details for Salary";
		} else if (fType == 7) {
			title = activity.getResources().getString(R.string.title_attendance_details);
		} else if (fType == 8) {
			title = "Rubric";
		} else if (fType == 9) {
			title = "Bundle Summary";
		} else if (fType == 10) {
			title = "Bundles";
		}

		toolbar.setTitle(title);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		loadFragment();
	}

	/**
	 * Types 2 and 5 get a title but no fragment, so for them the transaction commits without
	 * touching the container and currentFragment is left as it was.
	 */
	private void loadFragment() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (fragmentType == 1) {
			currentFragment = CallCenterDayLogFragment.newInstance();
		} else if (fragmentType == 3) {
			currentFragment = ContactsDownloadFragment.newInstance();
		} else if (fragmentType == 4) {
			currentFragment = FormWebViewFragment.newInstance();
		} else if (fragmentType == 5) {
			// no fragment is created for this type
		} else if (fragmentType == 6) {
			currentFragment = BankDetailsFragment.newInstance();
		} else if (fragmentType == 7) {
			currentFragment = WebViewFragment.newInstance();
		} else if (fragmentType == 8) {
			currentFragment = RubricsFragment.newInstance();
		} else if (fragmentType == 9) {
			// Only type 9 passes the "object" extra to its fragment; type 8 reads it in onCreate
			// but creates RubricsFragment without it.
			currentFragment = BundleSummaryFragment.newInstance(objectName);
		} else if (fragmentType == 10) {
			currentFragment = BundleDownloadFragment.newInstance();
		}
		if (currentFragment != null) {
			ft.replace(R.id.container, currentFragment);
		}
		ft.commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_dispositions, menu);
		menu.findItem(R.id.menu_tl).setVisible(false);
		menu.findItem(R.id.menu_script).setVisible(false);
		MenuItem refresh = menu.findItem(R.id.menu_refresh);
		// Refresh is shown only for the two types that onOptionsItemSelected handles.
		if (fragmentType == 4 || fragmentType == 7) {
			refresh.setVisible(true);
		} else {
			refresh.setVisible(false);
		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try {
			int id = item.getItemId();
			if (id == android.R.id.home) {
				finish();
			} else if (id == R.id.menu_refresh) {
				// The online check applies to both types, although type 7 sends no request here.
				// Its cast to WebViewFragment matches what loadFragment creates for type 7, and
				// any exception is caught and printed.
				if (MyUtilities.isOnline(activity)) {
					if (fragmentType == 4) {
						JsonRequestBuilder jsonBuilder = new JsonRequestBuilder(activity);
						// Passes this activity as listener and 1 as the last argument; 1 is the
						// nature that onResponse handles by reloading the form.
						ServerRequestTask.newInstance().run(activity, ApiUrls.getInstance().formFieldsUrl, jsonBuilder.buildFidUserJson(activity, "164"), true, this, new ServerDataSyncer(), 1);
					} else if (fragmentType == 7) {
						((WebViewFragment) currentFragment).setupWebView();
					}
				} else {
					MyUtilities.showToast(activity, "No Internet Connection.");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Always returns the superclass result, including after finish or a refresh.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResponse(ServiceResponse response, int nature) {
		// The response is used without a null check, so a response must always be delivered.
		if (response.isSuccess()) {
			switch (nature) {
				case 1:
					// On success the form reloads only when the current fragment is a
					// FormWebViewFragment, and other natures are ignored. A failure of nature 1
					// shows the server's message.
					if (currentFragment instanceof FormWebViewFragment) {
						((FormWebViewFragment) currentFragment).loadForm(activity);
					}
					break;

				default:
					break;
			}
		} else {
			switch (nature) {
				case 1:
					MyUtilities.showToast(activity, response.getMessage());
					break;

				default:
					break;
			}
		}
	}
}
