/*
 * Collects an agent's bank details in a form, checks them on the phone, sends them to the server
 * and, after a successful reply, stores them in the local configuration row for the current user.
 * onViewCreated loads that row by user id, wires the submit button and then pre-fills the inputs
 * from it. The click handler reads and trims every input and stops at the first failed check with
 * a toast. When every check passes it starts a request whose reply arrives in onResponse, which
 * reads the inputs again, copies them into the configuration, saves it and finishes the activity.
 */
package callcenter.agent.ui.practice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import callcenter.ui.CallCenterGenericActivity;

import com.norrorex.bpo.R;

import common.callbacks.ResponseListener;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract.ContentUris2;
import common.db.RecordStore;
import common.db.tables.ConfigurationsT;
import common.services.ApiUrls;
import common.services.JsonRequestBuilder;
import common.services.ServerDataSyncer;
import common.services.ServerRequestTask;
import common.utils.MyUtilities;
import common.utils.Singleton;

import com.product.model.ServiceResponse;

public class BankDetailsFragment extends android.support.v4.app.Fragment implements ResponseListener {

	private EditText accountNoInput;
	private EditText confirmAccountNoInput;
	private EditText bankNameInput;
	private EditText branchNameInput;
	private EditText ifscCodeInput;
	private EditText accountNameInput;
	private EditText adharNoInput;
	private EditText panNoInput;
	private Button submitButton;
	private CallCenterGenericActivity activity;
	/**
	 * Trimmed copies of the inputs, refreshed on each submit click and again in onResponse, so the
	 * click handler and the response callback share them.
	 */
	private String accountNo;
	private String confirmAccountNo;
	private String bankName;
	private String branchName;
	private String ifscCode;
	private String accountName;
	private String adharNo;
	private String panNo;
	/**
	 * Stored configuration row for the current user; it stays null when none is found, in which
	 * case the form starts empty and onResponse creates a new row.
	 */
	private ConfigurationsT configuration;

	/**
	 * factory method which is responsible for creating an object of this
	 * class(creating an object in a very good way) .
	 */
	public static final BankDetailsFragment newInstance() {
		BankDetailsFragment _my_bookappoints_fmnt = new BankDetailsFragment();
		return _my_bookappoints_fmnt;
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// ======================================f r a g m e n t main life -cycle
	// methods.===============================//
	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with no parent, so the root element's layout parameters from the layout file
		// are not applied.
		View view = inflater.inflate(R.layout.fragment_bank_details, null);
		// The cast needs the host to be a CallCenterGenericActivity; any other host throws
		// ClassCastException here.
		activity = (CallCenterGenericActivity) getActivity();
		return view;
	}

	/**
	 * 
	 * finds the views with UI with id.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The selection is built from the current user id, for example userId='42', and the
		// matching configuration may be null.
		configuration = RecordStore.getInstance(activity).findConfiguration("userId='"+Singleton.getInstance(activity).getUserId()+"'");
		accountNoInput = (EditText) view.findViewById(R.id.edt_act_no);
		confirmAccountNoInput = (EditText) view.findViewById(R.id.edt_confirm_act_no);
		bankNameInput = (EditText) view.findViewById(R.id.edt_bank_name);
		branchNameInput = (EditText) view.findViewById(R.id.edt_branch_name);
		ifscCodeInput = (EditText) view.findViewById(R.id.edt_ifsc_code);
		accountNameInput = (EditText) view.findViewById(R.id.edt_name_as_per_bank);
		adharNoInput = (EditText) view.findViewById(R.id.edt_adhar_no);
		panNoInput = (EditText) view.findViewById(R.id.edt_pan_no);
		submitButton = (Button) view.findViewById(R.id.btn_submit);

		// The listener is wired before populateFields fills the inputs; pre-filling only sets text
		// and submits nothing.
		setupSubmitListener();
		populateFields();
	}

	private void populateFields() {
		try {
			// As this class uses it, a true result from MyUtilities.hasValue marks a filled-in
			// value. So fields are pre-filled only when an account number is already stored. The
			// confirm field gets the same number so that a resubmit passes the match check.
			if (configuration != null && MyUtilities.hasValue(configuration.getAcntNo())) {
				accountNoInput.setText(configuration.getAcntNo());
				confirmAccountNoInput.setText(configuration.getAcntNo());
				bankNameInput.setText(configuration.getBankName());
				ifscCodeInput.setText(configuration.getIfscCode());
				accountNameInput.setText(configuration.getAcntName());
				
				// Branch, adhar and PAN are set only when stored with a value, so an empty stored
				// value leaves the field as inflated.
				if (MyUtilities.hasValue(configuration.getBranchName()))
					branchNameInput.setText(configuration.getBranchName());
				
				if (MyUtilities.hasValue(configuration.getAdharNo()))
					adharNoInput.setText(configuration.getAdharNo());
				
				if (MyUtilities.hasValue(configuration.getPanNo()))
					panNoInput.setText(configuration.getPanNo());
			}
		} catch (Exception e) {
			// A failure while pre-filling is only logged, and the form keeps whatever fields were
			// filled before it.
			e.printStackTrace();
		}
	}

	private void setupSubmitListener() {
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				accountNo = accountNoInput.getText().toString().trim();
				confirmAccountNo = confirmAccountNoInput.getText().toString().trim();
				bankName = bankNameInput.getText().toString().trim();
				branchName = branchNameInput.getText().toString().trim();
				ifscCode = ifscCodeInput.getText().toString().trim();
				accountName = accountNameInput.getText().toString().trim();
				adharNo = adharNoInput.getText().toString().trim();
				panNo = panNoInput.getText().toString().trim();

				// Checks run in this order and only the first failing one shows a toast; PAN is
				// not checked, so it may be left empty. Example: account 1234 with confirm 1243
				// passes the first two checks and stops at the match check.
				if (!MyUtilities.hasValue(accountNo))
					MyUtilities.showToast(activity,
							"Please enter account number.");
				else if (!MyUtilities.hasValue(confirmAccountNo)) 
					MyUtilities.showToast(activity,"Please enter confirm account number.");
				else if (!confirmAccountNo.equals(accountNo)) 
					MyUtilities.showToast(activity,"Account number and Confirm account number not matched.");
				else if (!MyUtilities.hasValue(bankName))
					MyUtilities.showToast(activity,"Please enter bank name.");
				else if (!MyUtilities.hasValue(branchName))
					MyUtilities.showToast(activity,"Please enter branch name.");
				else if (!MyUtilities.hasValue(ifscCode))
					MyUtilities.showToast(activity,"Please enter IFSC code.");
				else if (!MyUtilities.hasValue(accountName))
					MyUtilities.showToast(activity,"Please enter display name in bank.");
				else if (!MyUtilities.hasValue(adharNo))
					MyUtilities.showToast(activity,"Please enter adhar card number.");
				else {
					// The request is sent only when online, with request code 1 and this fragment
					// as the listener for the reply.
					if (MyUtilities.isOnline(activity))
						ServerRequestTask.newInstance().run(
								activity,
								ApiUrls.getInstance().saveBankDetailsUrl,
								new JsonRequestBuilder(activity)
										.buildBankDetailsJson(Singleton.getInstance(activity), accountNo, ifscCode, bankName, accountName, branchName, adharNo, panNo),
								false, BankDetailsFragment.this, new ServerDataSyncer(), 1);
					else MyUtilities.showToastNoInternet(activity);
					// Reached on both the online and offline branches once every check passes, so
					// the screen closes right after the request is started or the no-internet
					// toast is shown.
					activity.finish();
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The home button finishes the host activity.
			getActivity().finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResponse(ServiceResponse response, int requestCode) {
		try {
			// On success the inputs are read again rather than reusing the click-time fields, so
			// the saved row holds the form as it is when the reply arrives.
			if (response != null && response.isSuccess()) {
				//have to update configuration
				
				accountNo = accountNoInput.getText().toString().trim();
				bankName = bankNameInput.getText().toString().trim();
				ifscCode = ifscCodeInput.getText().toString().trim();
				accountName = accountNameInput.getText().toString().trim();
				branchName = branchNameInput.getText().toString().trim();
				adharNo = adharNoInput.getText().toString().trim();
				panNo = panNoInput.getText().toString().trim();
				
				// With no stored row, a new configuration is keyed to the current user id so the
				// save below can add it.
				if (configuration == null) {
					configuration = new ConfigurationsT();
					configuration.setUserId(Singleton.getInstance(activity).getUserId());
				}
				configuration.setAcntNo(accountNo);
				configuration.setBankName(bankName);
				configuration.setIfscCode(ifscCode);
				configuration.setAcntName(accountName);
				configuration.setAdharNo(adharNo);
				configuration.setBranchName(branchName);
				
				// PAN is copied only when typed; an empty field keeps whatever PAN the loaded
				// configuration already held.
				if(MyUtilities.hasValue(panNo)) {
					configuration.setPanNo(panNo);
				}
				
				// The first save targets the user's row by userId; a result of zero or less means
				// no row matched, so the record is saved again with true and no selection.
				int rows = CallCenterDatabase.getInstance(
						activity).saveRecord(
						ContentUris2.CONFIGURATIONS,
						configuration, false, "userId='"+Singleton.getInstance(activity).getUserId()+"'");
				if (rows <= 0)
					CallCenterDatabase.getInstance(activity)
							.saveRecord(ContentUris2.CONFIGURATIONS,
									configuration, true, null);
			}
			// The server's message is shown and the activity finished after both success and
			// failure replies; on failure the local row is left unchanged.
			MyUtilities.showToast(activity, response.getMessage());
			activity.finish();
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

}
