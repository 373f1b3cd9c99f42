package common.services;

import android.app.Activity;
import android.os.AsyncTask;

import com.product.model.ServiceResponse;

import common.callbacks.ResponseListener;
import common.utils.MyUtilities;
import common.utils.Singleton;

/**
 * Runs one SyncManager download in the background and hands the outcome to the listener under the
 * task id: 5 refreshes the audits; 6 downloads the day's work (numbers for a call-centre user, audits
 * for an auditor, user role "11").
 */
public class SyncTask extends AsyncTask<String, Void, ServiceResponse> {

    private Activity activity;
    private int taskId;
    private ResponseListener listener;

    public SyncTask(Activity activity, int taskId, String param, ResponseListener listener) {
        this.activity = activity;
        this.taskId = taskId;
        this.listener = listener;
    }

    @Override
    protected ServiceResponse doInBackground(String... args) {
        ServiceResponse response = new ServiceResponse();
        try {
            if (!MyUtilities.isOnline(activity)) {
                response.setStatus("0");
                response.setMessage("No Internet Connection.");
                return response;
            }
            SyncManager syncManager = new SyncManager(activity);
            if (taskId == 5 || (taskId == 6 && "11".equals(Singleton.getInstance(activity).getUserRole()))) {
                syncManager.sendDeviceInfo(activity);
                syncManager.fetchRatedAudits(activity);
            } else if (taskId == 6) {
                syncManager.fetchContactsInfo(activity);
            }
            response.setStatus("1");
            response.setMessage("Sync completed.");
        } catch (Exception e) {
            e.printStackTrace();
            response.setStatus("0");
            response.setMessage("" + e.getMessage());
        }
        return response;
    }

    @Override
    protected void onPostExecute(ServiceResponse response) {
        if (listener != null) {
            listener.onResponse(response, taskId);
        }
    }
}
