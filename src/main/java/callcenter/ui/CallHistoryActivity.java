/*
 * Dialog-styled activity that shows one framework fragment chosen by the "frgmtType" extra and
 * sets a matching header. Type 1 shows call info and type 2 shows the prime-time screen. Any other
 * value commits an empty transaction and leaves the header text unchanged.
 */
package callcenter.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.widget.TextView;

import callcenter.ui.fragments.DialFragment;
import callcenter.ui.fragments.PrimeModeDialogFragment;

import com.norrorex.bpo.R;

public class CallHistoryActivity extends Activity {
	private Activity activity;
	private Fragment fragment;
	private int fragmentType;
	private TextView headerText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.activity_common_dialog_layout);
		showFragment();
	}

	private void showFragment() {
		try {
			headerText = (TextView) findViewById(R.id.txtHeader);
			Bundle arguments = getIntent().getExtras();
			if (arguments != null) {
				fragmentType = arguments.getInt("frgmtType");
			}
			FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
			if (fragmentType == 1) {
				headerText.setText("Call Info");
				fragment = DialFragment.newInstance();
				// DialFragment receives the whole intent extras bundle as its arguments, while the
				// type 2 fragment gets none.
				fragment.setArguments(arguments);
				ft.replace(R.id.container, fragment);
			} else if (fragmentType == 2) {
				headerText.setText("Prime Time");
				fragment = PrimeModeDialogFragment.newInstance();
				ft.replace(R.id.container, fragment);
			}
			ft.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
