/*
 * Lists form options for a dropdown, radio or checkbox field. The constructor splits the stored
 * comma-separated selection into trimmed values. getView then renders a plain label for dropdown
 * and radiobutton. For checkbox it renders a box that is checked when the option value is among
 * those selections.
 */
package common.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norrorex.bpo.R;

import common.db.tables.FormsOptionsT;
import common.utils.MyUtilities;

import java.util.ArrayList;
import java.util.List;

public class OptionsAdapter extends BaseAdapter
{
	private ArrayList<FormsOptionsT>	options;
	private Context						context;
	private String						viewType;
	private List<String>				selectedValues;

	public OptionsAdapter(Context context, ArrayList<FormsOptionsT> options, String viewType, String selectedValues)
	{
		this.context		= context;
		this.options		= options;
		this.viewType		= viewType;
		// selected values arrive as a comma-separated list
		if(MyUtilities.hasValue(selectedValues))
		{
			// For example "Red, Blue" gives ["Red","Blue"]; an empty or missing string leaves
			// selectedValues null, and no checkbox state is set.
			String[] list	= selectedValues.split(",");
			this.selectedValues	= new ArrayList<String>();
			for(String s : list)
			{
				this.selectedValues.add(s.trim());
			}
		}
	}

	@Override
	public int getCount()
	{
		return this.options.size();
	}

	@Override
	public Object getItem(int index)
	{
		return this.options.get(index);
	}

	@Override
	public long getItemId(int index)
	{
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent)
	{
		// viewType is compared with equals, so the match is case-sensitive; a reused convertView
		// only has its text or checkbox rebound.
		if(viewType.equals("dropdown") || viewType.equals("radiobutton"))
		{
			if(convertView==null)
			{
				convertView	= LayoutInflater.from(context).inflate(R.layout.view_dropdown_textview, null);
			}
			
			((TextView) convertView.findViewById(R.id.uiTV_name)).setText(this.options.get(index).getOptionVal());
		}
		else if(viewType.equals("checkbox"))
		{
			if(convertView==null)
			{
				convertView	= LayoutInflater.from(context).inflate(R.layout.view_dropdown_checkbox, null);
			}
			CheckBox uiCB	= ((CheckBox)convertView.findViewById(R.id.ui_CB));
			if (selectedValues!=null)
			{
				// The match is exact: selected values were trimmed but option values are not, so
				// an option " Blue" would not match "Blue".
				uiCB.setChecked(selectedValues.contains(this.options.get(index).getOptionVal()));
			}
			// The leading space separates the label from the box.
			uiCB.setText(" "+this.options.get(index).getOptionVal());
		}
		return convertView;
	}
}
