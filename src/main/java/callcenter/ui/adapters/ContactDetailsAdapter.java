/*
 * Shows a single contact as one list row: the name, the number with its call source, the follow-up
 * history and the address. getItem returns the same contact for any position. The note, update
 * type and caller option controls in the shared layout are hidden on every call.
 */
package callcenter.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norrorex.bpo.R;

import common.db.tables.CallCenterFollowupUpdatesT;
import common.db.tables.ContactsT;
import common.utils.MyUtilities;

import java.util.ArrayList;

public class ContactDetailsAdapter extends BaseAdapter {
	private Context context;
	private ContactsT contact;
	private ArrayList<CallCenterFollowupUpdatesT> followUpUpdates;

	public ContactDetailsAdapter(Context context, ContactsT contact,
			ArrayList<CallCenterFollowupUpdatesT> updates) {
		this.context = context;
		this.contact = contact;
		followUpUpdates = updates;
	}

	@Override
	public int getCount() {
		// There is always exactly one row, whatever the size of the updates list; all history is
		// folded into that row's text.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return contact;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.inflater_complaint_listview_layout, null);
		}
		TextView uiTV_Name = (TextView) convertView
				.findViewById(R.id.txt_complaintName);
		TextView txt_title = (TextView) convertView.findViewById(R.id.txt_title);
		TextView uiTV_History = (TextView) convertView.findViewById(R.id.txt_history);
		TextView uiTV_Address = (TextView) convertView
				.findViewById(R.id.txt_address);
		TextView uiTV_Note = (TextView) convertView.findViewById(R.id.uiTVNote);
		RadioGroup uiRG_UpdateType = (RadioGroup) convertView
				.findViewById(R.id.uiRG_update_type);

		// A field is shown only when MyUtilities.hasValue returns true for it; the same test gates
		// every optional line below.
		if (MyUtilities.hasValue(contact.getName()))
			uiTV_Name.setText(contact.getName());
		else
			uiTV_Name.setVisibility(View.GONE);
		StringBuilder builder = new StringBuilder();
		if (MyUtilities.hasValue(contact.getMobileNumber()))
			builder.append(contact.getMobileNumber());
		if (MyUtilities.hasValue(contact.getCallSource()))
			builder.append("\nCall Source: " + contact.getCallSource());
		txt_title.setText(builder);

		// A null or empty updates list hides the history view instead of showing an empty heading.
		if (followUpUpdates != null && followUpUpdates.size() > 0) {
			int length = followUpUpdates.size();
			// Clearing the builder drops the number and call source that were just put in the
			// title text.
			builder.setLength(0);
			builder.append("Call History: ");
			CallCenterFollowupUpdatesT update;
			// Each update adds only its non-empty lines followed by a blank line; an update with
			// only a name and a status gives "\nName: X\nStatus:Y\n\n".
			for (int i = 0; i < length; i++) {
				update = followUpUpdates.get(i);
				if (MyUtilities.hasValue(update.getcTech()))
					builder.append("\nName: " + update.getcTech());
				if (MyUtilities.hasValue(update.getcTime()))
					builder.append("\nDate: " + update.getcTime());
				if (MyUtilities.hasValue(update.getStatus()))
					builder.append("\nStatus:" + update.getStatus());
				if (MyUtilities.hasValue(update.getNote()))
					builder.append("\nComment:\n" + update.getNote());
				builder.append("\n\n");
			}
			uiTV_History.setText(builder);
		} else
			uiTV_History.setVisibility(View.GONE);

		// The Address heading is always shown; with no address only the heading remains, and any
		// lsrt markers become newlines.
		uiTV_Address.setText("Address\n"
				+ (MyUtilities.hasValue(contact.getAddress()) ? contact
						.getAddress().replaceAll("lsrt", "\n") : ""));
		((TextView) convertView.findViewById(R.id.uiTV)).setVisibility(View.GONE);
		((RadioGroup) convertView.findViewById(R.id.radio_caller_options))
				.setVisibility(View.GONE);
		// These controls are hidden on every call, so the row is read-only.
		uiTV_Note.setVisibility(View.GONE);
		uiRG_UpdateType.setVisibility(View.GONE);
		return convertView;
	}

}
