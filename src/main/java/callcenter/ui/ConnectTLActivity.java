/*
 * Confirmation screen that shows who requested a call and lets the agent dial or cancel. The
 * contact arrives as JSON in the "contactT" extra and is rebuilt with Gson. A list-and-buttons
 * layout is reused, with its search row hidden and its two buttons relabelled DIAL and CANCEL.
 */
package callcenter.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrorex.bpo.R;
import com.google.gson.Gson;

import common.db.tables.ContactsT;
import common.utils.CustomUtils;
import common.utils.MyUtilities;

public class ConnectTLActivity extends Activity {
	private Activity activity;
	private ContactsT contact;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.inflater_complaint_listview_adpt_layout);
		showContactInfo();
	}

	private void showContactInfo() {
		try {
			Bundle arguments = getIntent().getExtras();
			if (arguments != null) {
				String contactJson = arguments.getString("contactT");
				contact = new Gson().fromJson(contactJson, ContactsT.class);
			}
			TextView headerText = (TextView) findViewById(R.id.txtHeader);
			// With both a call source and a name, the header is the source followed by "by " and
			// the name. With only a name it reads "Call Request by " plus the name, and otherwise
			// "Call Request by Agent". Any exception during setup is printed and the screen stays
			// as far as setup got.
			if (MyUtilities.hasValue(contact.getCallSource()) && MyUtilities.hasValue(contact.getName())) {
				headerText.setText(contact.getCallSource() + "by " + contact.getName());
			} else {
				if (MyUtilities.hasValue(contact.getName())) {
					headerText.setText("Call Request by " + contact.getName());
				} else {
					headerText.setText("Call Request by Agent");
				}
			}
			headerText.setVisibility(View.VISIBLE);
			LinearLayout searchView = (LinearLayout) findViewById(R.id.searchView);
			searchView.setVisibility(View.GONE);
			Button submitButton = (Button) findViewById(R.id.uiBTN_Submit);
			Button resetButton = (Button) findViewById(R.id.uiBTN_Reset);
			resetButton.setText("CANCEL");
			submitButton.setText("DIAL");
			resetButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MyUtilities.hidesoftKeyboard(v, activity);
					finish();
				}
			});
			submitButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MyUtilities.hidesoftKeyboard(v, activity);
					// finish only asks for the activity to close, so dialNumber still runs
					// afterwards with this activity as its context.
					finish();
					CustomUtils.dialNumber(activity, contact, null);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
