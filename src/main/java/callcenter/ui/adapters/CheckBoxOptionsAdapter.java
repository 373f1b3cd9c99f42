/*
 * Backs a list of form field options. Dropdown and radiobutton fields are drawn as plain text
 * rows, and checkbox fields as checkboxes. For checkboxes it keeps the set of chosen values,
 * seeded from a comma-separated string. After each change it reports the whole set through the
 * TextListener as a comma-separated string.
 */
package callcenter.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norrorex.bpo.R;

import common.callbacks.TextListener;
import common.db.tables.CallCenterFormFieldOptionT;
import common.utils.MyUtilities;

import java.util.ArrayList;
import java.util.HashSet;

public class CheckBoxOptionsAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<CallCenterFormFieldOptionT> options;
	private String fieldType;
	private TextListener callback;
	private HashSet<String> selectedValues;

	public CheckBoxOptionsAdapter(Context context,
			ArrayList<CallCenterFormFieldOptionT> options, String fieldType,
			String selectedOptions, TextListener callback) {
		this.context = context;
		this.options = options;
		this.fieldType = fieldType;
		this.callback = callback;
		selectedValues = new HashSet<String>();
		if (MyUtilities.hasValue(selectedOptions)) {
			// For example, "Red, Blue ,Red" gives the set {Red, Blue}: each value is trimmed and
			// duplicates collapse into one.
			String[] values = selectedOptions.split(",");
			int len = values.length;
			for (int i = 0; i < len; i++)
				selectedValues.add(values[i].trim());
		}
	}

	@Override
	public int getCount() {
		return options.size();
	}

	@Override
	public Object getItem(int position) {
		return options.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// fieldType is compared exactly and case-sensitively against the three known names.
		if (fieldType.equals("dropdown") || fieldType.equals("radiobutton")) {
			if (convertView == null)
				convertView = LayoutInflater.from(context).inflate(
						R.layout.form_cell_textview, null);
			((TextView) convertView.findViewById(R.id.uiTV_name))
					.setText(options.get(position).getOptionValue());
		} else if (fieldType.equals("checkbox")) {
			if (convertView == null)
				convertView = LayoutInflater.from(context).inflate(
						R.layout.form_cell_checkbox, null);
			CheckBox checkBox = (CheckBox) convertView
					.findViewById(R.id.ui_CB);
			if (selectedValues != null)
				checkBox.setChecked(selectedValues.contains(options
						.get(position).getOptionValue().trim()));
			// The label gets a leading space, which is why the click handler trims the text before
			// comparing it with stored values.
			checkBox.setText(" " + options.get(position).getOptionValue());
			checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckBox check = (CheckBox) v;
					if (check.isChecked()) {
						if (!selectedValues.contains(check.getText().toString()
								.trim())) {
							selectedValues.add(check.getText().toString()
									.trim());
							// Each change first sends an empty text and then the joined values, so
							// the listener is called twice per click.
							callback.onText("");
							// HashSet order is not fixed and toString separates entries with ", ",
							// so the result reads like "Blue, Red" in no guaranteed order.
							callback.onText(selectedValues.toString().replace(
									"[", "").replace("]", ""));
						}

					} else {
						if (selectedValues.contains(check.getText().toString()
								.trim())) {
							selectedValues.remove(check.getText().toString()
									.trim());
							callback.onText("");
							callback.onText(selectedValues.toString().replace(
									"[", "").replace("]", ""));
						}
					}
				}
			});
		}
		return convertView;
	}
}
