package screening.ui.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import common.utils.MyUtilities;

import screening.ui.ScreeningDetailsActivity;

/**
 * The lead's numbers (mobile, alternate) as a list; tapping one with a number calls it and tells
 * the listener.
 */
public class NumberListAdapter extends BaseAdapter {
    private final ScreeningDetailsActivity activity;
    private final String[] numbers;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public NumberListAdapter(ScreeningDetailsActivity activity, String[] numbers) {
        this.activity = activity;
        this.numbers = numbers;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return numbers.length;
    }

    @Override
    public Object getItem(int position) {
        return numbers[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false));
        final String number = numbers[position];
        view.setText(MyUtilities.hasValue(number) ? number : "--");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyUtilities.hasValue(number)) {
                    MyUtilities.showToast(activity, "No number to call.");
                    return;
                }
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number.trim()));
                activity.startActivity(callIntent);
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
        return view;
    }
}
