/*
 * Shows call-back appointments in a RecyclerView and dials one when its row is tapped. Each
 * non-null entry in items is a CallCenterAppointmentsNCallBacksT, drawn as a name-and-number title
 * plus a multi-line detail message. A null entry is drawn as a pagination loading row. A tap
 * copies the appointment into a ContactsT and saves it as a buffered dialer contact keyed by
 * mobile number. Depending on the stored login status, it then either places a plain phone call or
 * passes the contact to CustomUtils.dialNumber.
 */
package callcenter.ui.adapters;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrorex.bpo.R;
import com.google.gson.Gson;

import common.callbacks.ErrorListener;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract;
import common.db.RecordStore;
import common.db.tables.CallCenterAppointmentsNCallBacksT;
import common.db.tables.ConfigurationsT;
import common.db.tables.ContactsT;
import common.utils.CustomUtils;
import common.utils.MyUtilities;
import common.utils.Singleton;

import java.util.ArrayList;

public class CallLogAdapter extends RecyclerView.Adapter {

	/**
	 * The caller owns this list and it is read on every bind; a null element marks the loading
	 * row, so the list may mix appointments and nulls.
	 */
	private ArrayList<Object> items;
	private Activity activity;
	private RecyclerView recyclerView;
	private CallLogViewHolder holder;
	private LayoutInflater inflater;
	private ErrorListener callback;
	private LinearLayoutManager layoutManager;

	/**
	 * View type codes returned by getItemViewType and checked in onCreateViewHolder: 1 for an
	 * appointment row and 0 for the loading row.
	 */
	private final int itemType = 1;
	private final int loadingType = 0;

	private int displayMode = 3;
	private ConfigurationsT configuration;

	public CallLogAdapter(Activity activity, ArrayList<Object> items,
			RecyclerView recyclerView, LinearLayoutManager layoutManager,
			ErrorListener callback) {
		this.activity = activity;
		this.items = items;
		this.recyclerView = recyclerView;
		this.layoutManager = layoutManager;
		this.callback = callback;
		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// One builder is reused for every bind; each use clears it with setLength(0), so text from
		// a previous row never carries over.
		textBuilder = new StringBuilder();
	}

	@Override
	public int getItemViewType(int position) {
		// For example, items [a, b, null] gives types 1, 1, 0, so the last row gets the loading
		// layout.
		return items.get(position) != null ? itemType : loadingType;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		// The position is also the id, so ids shift when items are inserted or removed ahead of a
		// row.
		return position;
	}

	// Other Special Variables
	private StringBuilder textBuilder;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
			int i) {
		RecyclerView.ViewHolder vh;

		if (i == itemType) {
			View view = inflater.inflate(R.layout.inflater_history_calllog,
					viewGroup, false);
			vh = new CallLogViewHolder(view);
		} else {
			View view = inflater.inflate(R.layout.view_pagination_loading_layout,
					viewGroup, false);
			vh = new ProgressViewHolder(view);
		}
		return vh;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder rholder, int position) {
		if (rholder instanceof CallLogViewHolder) {
			holder = (CallLogViewHolder) rholder;
			final CallCenterAppointmentsNCallBacksT appointment = (CallCenterAppointmentsNCallBacksT) items
					.get(position);
			// Any exception while filling the row is only printed, and the row keeps whatever text
			// was already set.
			try {
				// Resetting StringBuilder
				textBuilder.setLength(0);
				// TextView
				if (MyUtilities.hasValue(appointment.getcName())) {
					// The name gets its own line only when it is present; without a name the title
					// holds just the number.
					textBuilder.append(appointment.getcName());
					textBuilder.append(System.getProperty("line.separator"));
				}
				if (MyUtilities.hasValue(appointment.getcNumber())) {
					textBuilder.append(appointment.getcNumber());
				}
				holder.title.setText(textBuilder);
				// Label
				textBuilder.setLength(0);
				// The call-back time always starts the message; each further field gets its own
				// line only when hasValue returns true for it.
				textBuilder.append(appointment.getCbTime());
				if (MyUtilities.hasValue(appointment.getCbId())) {
					textBuilder.append(System.getProperty("line.separator"));
					textBuilder.append("ID : " + appointment.getCbId());
				}
				if (MyUtilities.hasValue(appointment.getDisease())) {
					textBuilder.append(System.getProperty("line.separator"));
					textBuilder.append("Disease : " + appointment.getDisease());
				}
				if (MyUtilities.hasValue(appointment.getBrch())) {
					textBuilder.append(System.getProperty("line.separator"));
					textBuilder.append("Branch : " + appointment.getBrch());
				}
				if (MyUtilities.hasValue(appointment.getState())) {
					textBuilder.append(System.getProperty("line.separator"));
					textBuilder.append("State : " + appointment.getState());
				}
				if (MyUtilities.hasValue(appointment.getLoc())) {
					textBuilder.append(System.getProperty("line.separator"));
					textBuilder.append("Location : " + appointment.getLoc());
				}
				// Message
				if (MyUtilities.hasValue(appointment.getCbNote())) {
					textBuilder.append(System.getProperty("line.separator"));
					// Stored notes use the marker lsrt for line breaks, and each one becomes a
					// newline here, so "call melsrtafter five" shows on two lines.
					textBuilder.append(appointment.getCbNote().replaceAll(
							"lsrt", "\n"));
				}
				holder.message.setText(textBuilder);
				// The tag and the click listener are both set again on each bind, so a recycled
				// row always dials the appointment it now shows.
				holder.mainLayout.setTag(appointment);
				holder.mainLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialAppointment(v, appointment);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ProgressViewHolder progressViewHolder = (ProgressViewHolder) rholder;
			// A new spinner view is inflated on each bind and replaces any earlier child, so the
			// loading row never stacks spinners.
			View progressView = inflater.inflate(R.layout.view_paginationcircle_progress, null);
			progressViewHolder.progressLayout.removeAllViews();
			progressViewHolder.progressLayout.addView(progressView);
		}
	}

	@SuppressLint("MissingPermission")
	private void dialAppointment(View v, CallCenterAppointmentsNCallBacksT object) {
		try {
			configuration = RecordStore.getInstance(activity)
					.findConfiguration(null);
			CustomUtils.endCurrentCall(activity);
			ContactsT contact = new ContactsT();
			contact.setMobileNumber(object.getcNumber());
			contact.setName(object.getcName());
			contact.setFid(object.getFid());
			contact.setSid(object.getSid());
			contact.setNote(object.getCbNote());
			contact.setContactUniqueId(object.getCbId());
			contact.setAgentReportId(object.getCbId());
			// The plan, pattern, call type and calling type values are the same for every
			// appointment call-back.
			contact.setPlanId("3");
			contact.setCcPattern("1");
			contact.setUserId(Singleton.getInstance(activity).getUserId());
			contact.setTimeStamp(CustomUtils.getCurrentDateAndTime());
			contact.setOwnerId(Singleton.getInstance(activity).getOwnerId());
			contact.setOwnerName(Singleton.getInstance(activity).getOwnerName());
			contact.setProjectId(Singleton.getInstance(activity).getProjectId());
			contact.setCallType(9);
			contact.setdName("Appointment CallBack");
			contact.setCallSource("Appointment CallBack");
			contact.setDialerUniqueId(object.getCbId());
			contact.setCbId(object.getCbId());
			contact.setCallingType(0);
			// Update the buffered contact first, insert it when no row matched
			if (CallCenterDatabase.getInstance(activity).saveRecord(
					ProviderContract.ContentUris2.BUFFERED_DAILER_CONTACTS,
					contact, false,
					"MobileNumber="
							+ DatabaseUtils.sqlEscapeString(String
									.valueOf(contact.getMobileNumber()))) <= 0) {
				// The number is quoted with DatabaseUtils.sqlEscapeString, so a value such as
				// 98'76 becomes '98''76' in the where clause.
				CallCenterDatabase.getInstance(activity).saveRecord(
						ProviderContract.ContentUris2.BUFFERED_DAILER_CONTACTS,
						contact, true,
						"MobileNumber="
								+ DatabaseUtils.sqlEscapeString(String
										.valueOf(contact.getMobileNumber())));
			}
			Log.i("MYTAG", new Gson().toJson(contact));
			// A missing configuration or any login status other than 1 takes the plain call path;
			// the contact has already been saved in both cases.
			if (configuration == null
					|| configuration.getLoginStatus().intValue() != 1) {
				MyUtilities
						.showToast(
								activity,
								"You are not Logged-In,This call is not recording.");
				String uri = "tel:" + contact.getMobileNumber();
				Intent intent = new Intent(Intent.ACTION_CALL);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setData(Uri.parse(uri));
				// Without the CALL_PHONE permission the call is skipped after the toast, and no
				// permission request is made here.
				if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
					activity.startActivity(intent);
				}
			} else {
				// When logged in, dialing is handed to CustomUtils.dialNumber with the full
				// contact and a null third argument.
				CustomUtils.dialNumber(activity, contact, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected class CallLogViewHolder extends RecyclerView.ViewHolder {
		public TextView title;
		public TextView message;
		public ImageView picture;
		public ImageView playButton;
		public RelativeLayout mainLayout;

		public CallLogViewHolder(View view) {
			super(view);
			mainLayout = (RelativeLayout) view.findViewById(R.id.main_layout);
			title = (TextView) view.findViewById(R.id.txt_title);
			message = (TextView) view.findViewById(R.id.txt_msg);
			picture = (ImageView) view.findViewById(R.id.img_pic);
			playButton = (ImageView) view.findViewById(R.id.img_play);
			// Every call-log row shows the call icon in the play slot, whatever the layout sets by
			// default.
			playButton.setImageResource(R.drawable.ic_action_call);
		}
	}

	protected class ProgressViewHolder extends RecyclerView.ViewHolder {
		private LinearLayout progressLayout;

		public ProgressViewHolder(View v) {
			super(v);
			progressLayout = (LinearLayout) v.findViewById(R.id.lay_progress);
		}
	}
}
