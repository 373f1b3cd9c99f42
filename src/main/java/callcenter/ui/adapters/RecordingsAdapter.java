/*
 * Lists call tracker log entries in a RecyclerView, one row per CallCenterTrackerLogT showing its
 * number and time stamp. A row with a recorded file gets a play button. The button opens a
 * non-cancelable dialog holding an AudioView, which starts playing at once and stops when Cancel
 * is pressed. The adapter keeps the last dialog, so a second tap while that dialog is showing does
 * nothing.
 */
package callcenter.ui.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrorex.bpo.R;

import common.db.tables.CallCenterTrackerLogT;
import common.utils.AudioView;
import common.utils.MyUtilities;

import java.util.ArrayList;

public class RecordingsAdapter extends RecyclerView.Adapter {

	/**
	 * Each element is cast to CallCenterTrackerLogT when it is bound.
	 */
	private ArrayList<Object> items;
	private Activity activity;
	private LayoutInflater inflater;
	private AlertDialog dialog;

	public RecordingsAdapter(Activity activity, ArrayList<Object> items) {
		this.items = items;
		this.activity = activity;
		inflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Delegating keeps the default single view type, so every row is created by
		// createItemViewHolder and cast in onBindViewHolder.
		return super.getItemViewType(position);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItem((RecordingViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		return createItemViewHolder(parent, viewType);
	}

	public void bindItem(final RecordingViewHolder holder, final int position) {
		final CallCenterTrackerLogT object = (CallCenterTrackerLogT) items
				.get(position);

		try {
			// Concatenating with an empty string shows a missing number as the text null instead
			// of throwing.
			holder.title.setText("" + object.getNumber());
			holder.message.setText(object.getTimeStamp());
			holder.picture.setTag(object);
			holder.mainLayout.setTag(object);

			// The play button appears only when hasValue returns true for the file body; otherwise
			// it is hidden, so a recycled row never shows an old button.
			if (MyUtilities.hasValue(object.getFileBody())) {
				// The path is stored on the button's tag, and the listener reads it from the
				// clicked view at tap time.
				holder.playButton.setTag("" + object.getFileBody());
				holder.playButton.setVisibility(View.VISIBLE);
				holder.playButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						String path = view.getTag().toString();
						playAudio(activity, path.trim());
					}
				});
			} else {
				holder.playButton.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public RecordingViewHolder createItemViewHolder(ViewGroup parent,
			int viewType) {
		// Inflated without a parent, so the layout_ attributes on the row's root view are not
		// resolved against the RecyclerView.
		return new RecordingViewHolder(inflater.inflate(
				R.layout.inflater_history_calllog, null));
	}

	private void playAudio(Activity activity, String audioPath) {
		// While a dialog is showing, a new one is not opened, so taps on other rows are ignored
		// until Cancel is pressed.
		if (dialog != null && dialog.isShowing())
			return;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Audio Player");
		final AudioView audioView = new AudioView(this.activity, audioPath);
		audioView.setPath(audioPath);
		// setPath gets the same path the constructor received, and play starts the audio before
		// the dialog is built.
		audioView.play();
		builder.setView(audioView.getAudioView());
		// The dialog cannot be canceled, so back or an outside tap cannot close it; only Cancel
		// stops the audio and dismisses it.
		builder.setCancelable(false);
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				audioView.stop();
				dialog.dismiss();
			}
		});
		dialog = builder.create();
		dialog.show();
	}

	class RecordingViewHolder extends RecyclerView.ViewHolder {
		public TextView title;
		public TextView message;
		public ImageView picture;
		public ImageView playButton;
		public RelativeLayout mainLayout;

		public RecordingViewHolder(View view) {
			super(view);
			picture = (ImageView) view.findViewById(R.id.img_pic);
			playButton = (ImageView) view.findViewById(R.id.img_play);
			message = (TextView) view.findViewById(R.id.txt_msg);
			title = (TextView) view.findViewById(R.id.txt_title);
			mainLayout = (RelativeLayout) view.findViewById(R.id.main_layout);
		}
	}
}
