package common.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.ProgressBar;

import com.norrorex.bpo.R;
import com.product.model.ServiceResponse;

import common.callbacks.ResponseListener;
import common.utils.MyUtilities;

/**
 * AsyncTask allows execute only once per instance, so each run method works once per task. Obtain
 * a fresh task from newInstance for every request.
 */
public class ServerRequestTask extends AsyncTask<String, Void, ServiceResponse> {

	private ProgressDialog progressDialog = null;
	private Activity activity;
	private String[] numbers = null;
	private String mobileNumber;
	private String password;
	private boolean cacheResults = false;
	private ResponseListener callback;
	private ServerResultListener listener = null;
	private int requestId;
	private boolean showProgress = true;

	/**
	 * Holds the most recently created task, and newInstance replaces it on each call.
	 */
	public static ServerRequestTask instance;
	public static ServerRequestTask newInstance(){
		instance = new ServerRequestTask();
		return instance;
	}

	/**
	 * Same as newInstance: a new task each time, as a task runs only once.
	 */
	public static ServerRequestTask getInstance(){
		return newInstance();
	}

	/**
	 * Sends the request for a single number, showing a progress dialog.
	 * 
	 * @param context: The activity hosting the progress dialog
	 * @param number: The number to send
	 * @param password: The password for the request
	 * @param cacheResults: If set, successful results are also passed to the listener
	 * @param callback: Receives the response once the task is complete.
	 */
	public void run(final Activity context, String number, String password, boolean cacheResults, ResponseListener callback, ServerResultListener listener, int requestId) {
		this.activity = context;
		this.mobileNumber = number;
		this.password = password;
		this.cacheResults = cacheResults;
		this.callback = callback;
		this.requestId = requestId;
		this.listener = listener;
		showProgress = true;
		execute("");
	}

	/**
	 * Same as run, but without a progress dialog.
	 */
	public void runWithoutProgress(final Activity context, String number, String password, boolean cacheResults, ResponseListener callback, ServerResultListener listener, int requestId) {
		this.activity = context;
		this.mobileNumber = number;
		this.password = password;
		this.cacheResults = cacheResults;
		this.callback = callback;
		this.requestId = requestId;
		this.listener = listener;
		showProgress = false;
		execute("");
	}


	/**
	 * Sends the request once for each number in the list, showing a progress dialog.
	 * 
	 * @param context: The activity hosting the progress dialog
	 * @param numbers: The numbers to send
	 * @param password: The password for the request
	 * @param cacheResults: If set, successful results are also passed to the listener
	 * @param callback: Receives the last response once the task is complete.
	 */
	public void runForNumbers(final Activity context, String[] numbers, String password, boolean cacheResults, ResponseListener callback, ServerResultListener listener, int requestId) {
		this.activity = context;
		this.numbers = numbers;
		this.password = password;
		this.cacheResults = cacheResults;
		this.callback = callback;
		this.requestId = requestId;
		this.listener = listener;
		showProgress = true;
		execute("");
	}

	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before doInBackground. A failure while building the dialog is
		// swallowed, so the request still runs without it.
		try{
			if(showProgress){
				progressDialog = ProgressDialog.show(activity, "", "Call requesting to server...", true);
				progressDialog.setContentView(R.layout.custom_progress_dialog);
				ProgressBar bar = (ProgressBar)progressDialog.findViewById(R.id.marker_progress);
				bar.setProgress(50);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches and processes server response
	 */
	@Override
	protected ServiceResponse doInBackground(String... args) {
		ServiceResponse response = null;
		try {

			//Test Internet Connectivity 
			if(!MyUtilities.isOnline(activity)) {
				ServiceResponse res = new ServiceResponse();
				res.setStatus("0");
				res.setMessage("No Internet connection.");
				return res;
			}

			// A non-null numbers array takes priority, and mobileNumber is then ignored.
			if(numbers == null){
				response = ApiClient.getInstance(activity).postJsonForResponse(mobileNumber, password);//get response from API
				// The listener runs on the background thread, not the UI thread, and always before
				// the callback receives the response.
				if (response.isSuccess() && cacheResults && listener != null) {
					listener.onResult(activity, mobileNumber, password, response.getData(), requestId);
				}
			}
			else{

				// Requests run one after another. Only the last response is returned, and an empty
				// array leaves it null, so the callback then receives null.
				for(int i = 0; i < numbers.length; i++ ){
					response = ApiClient.getInstance(activity).postJsonForResponse(numbers[i], password);//get response from API
					
					if (response.isSuccess() && cacheResults && listener != null) {
						listener.onResult(activity, numbers[i], password, response.getData(), requestId);
					}
				}
			}

			return response;
		} catch (Exception e) {
			// Any exception becomes a status "0" response, so the callback still gets a result. A
			// null exception message becomes the text "null".
			ServiceResponse res = new ServiceResponse();
			res.setStatus("0");
			res.setMessage(""+e.getMessage());
			e.printStackTrace();
			return res;
		}
	}

	/**
	 * Delivers the result from the processed response to the callback
	 */
	@Override
	protected void onPostExecute(ServiceResponse result) {
		deliverResult(result);
	}

	/**
	 * Delivers the result from the processed response to the callback
	 */
	protected void deliverResult(ServiceResponse result) {
		// The dialog is dismissed before the callback runs. Exceptions thrown by the callback are
		// swallowed here.
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			if (callback != null) {
				//CALLBACK CALLING...
				callback.onResponse(result, requestId);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
