package common.services;

import android.content.Context;

/**
 * Receives successful server responses while a request task is still running in the background.
 */
public abstract class ServerResultListener {
	/**
	 * Runs for each successful response.
	 * 
	 * @param context: The activity that started the request
	 * @param mobileNo: The number that was sent
	 * @param pwd: The password for the request
	 * @param json: The data from the response
	 * @param requestId: The id given when the request was started
	 */
	public abstract void onResult(Context context, String mobileNo, String pwd, String json, int requestId);
}
