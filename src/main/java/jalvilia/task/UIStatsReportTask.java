/*
 * Refreshes the local copy of UI stats reports for one user and owner while a progress dialog
 * shows. In the background it clears the report table and posts the user and owner ids to the
 * report URL. On success it parses the response data as a list of UIStatsReportT and inserts it.
 * The post-execute step only dismisses the dialog.
 */
package jalvilia.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import jalvilia.roomdb.store.UIStatsReportRepository;
import jalvilia.roomdb.tables.UIStatsReportT;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.product.model.ServiceResponse;

import common.services.ApiClient;
import common.utils.DialogUtils;
import common.utils.MyUtilities;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONStringer;

public class UIStatsReportTask extends AsyncTask<Void,Void,ServiceResponse> {
    private Activity activity;
    private String userId = "";
    private String ownerId;
    private UIStatsReportRepository statsDao;
    private String statsUrl = common.services.ServerUrls.host("https://login.reports.example/") + "index.php/app_reports_api/Agents_app_reports_api/agentsAppTrackDetails";
    private ProgressDialog progressDialog;

    public UIStatsReportTask(Activity context, String userId,String ownerId) {
        this.activity = context;
        this.userId = userId;
        this.ownerId = ownerId;
        this.statsDao = new UIStatsReportRepository(context);
    }

    @Override
    protected ServiceResponse doInBackground(Void... voids) {
        try {
            if (MyUtilities.isOnline(activity)) {
                // The table is cleared before the request, so a failed call leaves it empty until
                // the next successful run.
                statsDao.deleteAllReports();

                String data = buildRequestBody();

                ServiceResponse response = ApiClient.getInstance(activity).postJsonRaw(statsUrl,data);

                if (response.isSuccess()) {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<UIStatsReportT>>() {
                    }.getType();
                    // Gson needs the TypeToken to keep the element type. A plain List.class would
                    // yield generic maps instead of report objects.
                    ArrayList<UIStatsReportT> reports = gson.fromJson(response.getData(), listType);

                    statsDao.insertReports(reports);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // null is returned even on success, so showResult gets no response to inspect.
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = DialogUtils.getInstance(activity).showProgressDialog("Please wait...");
    }

    @Override
    protected void onPostExecute(ServiceResponse response) {

        showResult(response);
    }

    protected void showResult(ServiceResponse result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private String buildRequestBody() {
        String data = "";

        JSONStringer stringer = null;
        try{
            // For userId "42" and ownerId "7", this yields {"userId":"42","ownerId":"7"}.
            stringer = new JSONStringer().object()
                    .key("userId").value(this.userId)
                    .key("ownerId").value(this.ownerId)
                    .endObject();

            // If building throws, the empty string is posted instead.
            data = stringer.toString();
        }catch (Exception e){
            e.printStackTrace();
        }

        return data;
    }
}
