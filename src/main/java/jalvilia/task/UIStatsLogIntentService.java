/*
 * Uploads the locally stored UI stats rows of the session's user and deletes them once the server
 * accepts them. Gson turns each row into JSON, the objects are gathered into one array and posted
 * raw to the stats URL. The ids collected in the same pass decide which rows get deleted.
 */
package jalvilia.task;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import jalvilia.roomdb.store.UIStatsRepository;
import jalvilia.roomdb.tables.UIStatsT;

import com.google.gson.Gson;
import com.product.model.ServiceResponse;

import common.services.ApiClient;
import common.utils.MyUtilities;
import common.utils.Singleton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UIStatsLogIntentService extends IntentService {
    private UIStatsRepository statsDao;
    /**
     * ServerUrls.host supplies the base, given a default host string, and the path selects the
     * agentsAppTrack endpoint.
     */
    private String statsUrl = common.services.ServerUrls.host("https://login.reports.example/") + "index.php/app_reports_api/Agents_app_reports_api/agentsAppTrack";

    public UIStatsLogIntentService() {
        super("UIStatsLogIntentService.class");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {

            statsDao = new UIStatsRepository(getApplicationContext());
            Singleton session = Singleton.getInstance(getApplicationContext());

            // Check for internet
            if (!MyUtilities.isOnline(getApplicationContext())) {
                return;
            }

            List<UIStatsT> uiStatsList = statsDao.getUIStats(session.getUserId());

            List<String> idsList = new ArrayList<>();

            Gson gson = new Gson();
            JSONArray jsonArray = new JSONArray();
            JSONObject statsJson = null;
            // Ids and JSON objects are added in the same order, so idsList names exactly the rows
            // in this request. Rows stored after the read are not in it and survive the delete.
            for (int j = 0; j < uiStatsList.size(); j++) {

                idsList.add(uiStatsList.get(j).getStatsId());

                String statsStr = gson.toJson(uiStatsList.get(j));
                statsJson = new JSONObject(statsStr);
                jsonArray.put(statsJson);
            }

            // An empty table sends no request.
            if (uiStatsList.size() > 0) {
                String requestBody = jsonArray.toString();

                ApiClient apiClient = ApiClient.getInstance(getApplicationContext());
                ServiceResponse response = apiClient.postJsonRaw(statsUrl, requestBody);

                // After a failed response or a thrown exception, the rows stay and are sent again
                // on the next run.
                if (response.isSuccess()) {
                    statsDao.deleteUIStatsByIds(idsList);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void start(Context context) {

        Intent intent = new Intent(context, UIStatsLogIntentService.class);
        context.startService(intent);
    }

}
