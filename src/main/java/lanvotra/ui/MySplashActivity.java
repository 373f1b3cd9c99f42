/*
 * Splash screen that decides where a user goes and which data to download, based on the role and
 * virtual flag held in Singleton. onAlreadyVerified and onNoUser each start the next screen and
 * finish this one. onUpdatesChecked posts a batch of sync requests, each handled by a new
 * ServerDataSyncer with request code 0. The batch depends on the branch: role 12 non-virtual, role
 * 11, any other virtual "Y" user, or everyone else. It then posts shared requests, clears the
 * offline sign-up flag and registers the FCM token. onVerified starts the hierarchy download for
 * non-virtual users outside role 12 before deferring to the base class.
 */
package lanvotra.ui;

import android.content.Intent;

import callcenter.agent.ui.AgentHomeActivity;
import callcenter.ui.CallCenterDashboardActivity;

import com.norrorex.login.SplashActivity;
import com.norrorex.lanvotra.AppController;
import com.product.model.ServiceResponse;

import common.selfupdater.AppUpdateApi;
import common.services.ApiClient;
import common.services.ApiUrls;
import common.services.HierarchyDownloadService;
import common.services.JsonRequestBuilder;
import common.services.ServerDataSyncer;
import common.services.ServerUrls;
import common.ui.VideoActivity;
import common.utils.MyUtilities;
import common.utils.Singleton;
import common.utils.UTILSharedPreference;

public class MySplashActivity extends SplashActivity {

    /**
     * Role "12" with virtual "N" goes to the dashboard. Every other user, including one whose role
     * or flag is null, goes to AgentHomeActivity.
     */
    @Override
    public void onAlreadyVerified() {
        try {
            Intent intent;
            // "12".equals and "N".equals put the literals first, so a null role or flag simply
            // fails the test instead of throwing.
            if ("12".equals(Singleton.getInstance(getApplicationContext()).getUserRole()) && "N".equals(Singleton.getInstance(getApplicationContext()).getIsVirtual())) {
                intent = new Intent(getApplicationContext(), CallCenterDashboardActivity.class);
                // Only the dashboard route carries the "sType" extra.
                intent.putExtra("sType", "1");
            } else if ("Y".equals(Singleton.getInstance(getApplicationContext()).getIsVirtual())) {
                intent = new Intent(getApplicationContext(), AgentHomeActivity.class);
            } else {
                intent = new Intent(getApplicationContext(), AgentHomeActivity.class);
            }
            startActivity(intent);
            finish();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNoUser() {
        try {
            // hasValue is checked before equalsIgnoreCase so a missing preference never reaches
            // the string call. The flag is set to null at the end of onUpdatesChecked.
            if (MyUtilities.hasValue(UTILSharedPreference.getPreference("offline_signup")) && UTILSharedPreference.getPreference("offline_signup")
                    .equalsIgnoreCase("Y")) {
                MyUtilities.showToast(getApplicationContext(), "Your SignUp Successfully saved. Please Login...");
            }
            // The video screen opens whether or not the sign-up toast was shown.
            startActivity(new Intent(getApplicationContext(), VideoActivity.class));
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpdatesChecked() {
        super.onUpdatesChecked();
        // All requests share one try, so an exception from any of them skips every later call.
        // That includes the app-control post, the offline_signup reset, FCM registration and the
        // groups request.
        try {
            JsonRequestBuilder jsonRequestBuilder = new JsonRequestBuilder(getApplicationContext());
            // This configurations request goes out for every user. The role-12 non-virtual branch
            // and the role-11 branch post it a second time.
            ApiClient.getInstance(getApplicationContext()).postJsonWithHandler(ServerUrls.configurationsUrl, jsonRequestBuilder.buildUserDetailsJson(), new ServerDataSyncer(), 0);

            // Branches are tested in order. For example, role "12" with virtual "Y" fails the
            // first test, is not role 11, and lands in the virtual "Y" branch. Role "12" with a
            // null flag falls to the final branch.
            if ("12".equals(Singleton.getInstance(getApplicationContext()).getUserRole()) && "N".equals(Singleton.getInstance(getApplicationContext()).getIsVirtual())) {

                ApiClient.getInstance(getApplicationContext()).postJsonWithHandler(ServerUrls.configurationsUrl, jsonRequestBuilder.buildUserDetailsJson(), new ServerDataSyncer(), 0);
                ApiClient.getInstance(getApplicationContext()).postJsonWithHandler(ApiUrls.getInstance().dispositionsUrl, jsonRequestBuilder.buildProjectTimestampJson(getApplicationContext()), new ServerDataSyncer(), 0);

                ApiClient.getInstance(getApplicationContext()).postJsonWithHandler(ApiUrls.getInstance().callCountUrl, new JsonRequestBuilder(getApplicationContext()).buildUserRoleJson(getApplicationContext()), new ServerDataSyncer(), 0);

            } else if ("11".equalsIgnoreCase(Singleton.getInstance(getApplicationContext()).getUserRole())) {
                ApiClient.getInstance(getApplicationContext()).postJsonWithHandler(ServerUrls.configurationsUrl, jsonRequestBuilder.buildUserDetailsJson(), new ServerDataSyncer(), 0);
                ApiClient.getInstance(getApplicationContext()).postJsonWithHandler(ApiUrls.getInstance().dispositionsUrl, jsonRequestBuilder.buildProjectTimestampJson(getApplicationContext()), new ServerDataSyncer(), 0);
                ApiClient.getInstance(getApplicationContext()).postJsonWithHandler(ApiUrls.getInstance().agentsUrl, jsonRequestBuilder.buildScriptRequestJson(getApplicationContext(), Singleton.getInstance(getApplicationContext()), ""), new ServerDataSyncer(), 0);
                ApiClient.getInstance(getApplicationContext()).postJsonWithHandler(ApiUrls.getInstance().processesUrl, jsonRequestBuilder.buildProjectTimestampJson(getApplicationContext()), new ServerDataSyncer(), 0);
                ApiClient.getInstance(getApplicationContext()).postJsonWithHandler(ApiUrls.getInstance().clientRubricsUrl, jsonRequestBuilder.buildProjectTimestampJson(getApplicationContext()), new ServerDataSyncer(), 0);
            } else if ("Y".equals(Singleton.getInstance(getApplicationContext()).getIsVirtual())) {

                ApiClient.getInstance(getApplicationContext()).postJsonWithHandler(ApiUrls.getInstance().videoQuestionsUrl, jsonRequestBuilder.buildProjectTimestampJson(getApplicationContext()), new ServerDataSyncer(), 0);
                ApiClient.getInstance(getApplicationContext()).postJsonWithHandler(ApiUrls.getInstance().workStatusUrl, jsonRequestBuilder.buildUserDetailsJson(), new ServerDataSyncer(), 0);
                ApiClient.getInstance(getApplicationContext()).postJsonWithHandler(ApiUrls.getInstance().processListUrl, jsonRequestBuilder.buildUserDetailsJson(), new ServerDataSyncer(), 0);

                ApiClient.getInstance(getApplicationContext()).postJsonWithHandler(ApiUrls.getInstance().lbUrl, jsonRequestBuilder.buildUserDetailsJson(), new ServerDataSyncer(), 0);
                ApiClient.getInstance(getApplicationContext()).postJsonWithHandler(ApiUrls.getInstance().dispositionsUrl, jsonRequestBuilder.buildProjectTimestampJson(getApplicationContext()), new ServerDataSyncer(), 0);
                ApiClient.getInstance(getApplicationContext()).postJsonWithHandler(ApiUrls.getInstance().callCountUrl, new JsonRequestBuilder(getApplicationContext()).buildUserRoleJson(getApplicationContext()), new ServerDataSyncer(), 0);

            } else {
                ApiClient.getInstance(getApplicationContext()).postJsonWithHandler(ApiUrls.getInstance().videoQuestionsUrl, jsonRequestBuilder.buildProjectTimestampJson(getApplicationContext()), new ServerDataSyncer(), 0);
                ApiClient.getInstance(getApplicationContext()).postJsonWithHandler(ApiUrls.getInstance().dispositionsUrl, jsonRequestBuilder.buildProjectTimestampJson(getApplicationContext()), new ServerDataSyncer(), 0);
                ApiClient.getInstance(getApplicationContext()).postJsonWithHandler(ApiUrls.getInstance().mastersDataUrl, jsonRequestBuilder.buildUserDetailsJson(), new ServerDataSyncer(), 0);
                // Only the leads-list request keeps its ServiceResponse, because only it is
                // retried.
                ServiceResponse re = ApiClient.getInstance(getApplicationContext()).postJsonWithHandler(ApiUrls.getInstance().leadsListUrl, jsonRequestBuilder.buildUserDetailsJson(), new ServerDataSyncer(), 0);
                // retry the leads list once if the first request failed
                if (!re.isSuccess()) {
                    ApiClient.getInstance(getApplicationContext()).postJsonWithHandler(ApiUrls.getInstance().leadsListUrl, jsonRequestBuilder.buildUserDetailsJson(), new ServerDataSyncer(), 0);
                }
                ApiClient.getInstance(getApplicationContext()).postJsonWithHandler(ApiUrls.getInstance().userFollowUpsUrl, jsonRequestBuilder.buildUserDetailsJson(), new ServerDataSyncer(), 0);
                // In this branch the client rubrics request carries the script request JSON, while
                // the role-11 branch sends the project timestamp JSON to the same URL.
                ApiClient.getInstance(getApplicationContext()).postJsonWithHandler(ApiUrls.getInstance().clientRubricsUrl, jsonRequestBuilder.buildScriptRequestJson(getApplicationContext(), Singleton.getInstance(getApplicationContext()), ""), new ServerDataSyncer(), 0);

            }

            // From here on every branch does the same work: the device info post, the flag reset,
            // token registration and the groups request.
            ApiClient.getInstance(getApplicationContext()).postJsonWithHandler(AppUpdateApi.appControlUrl, AppUpdateApi.buildDeviceInfoJson(getApplicationContext()), new ServerDataSyncer(), 0);
            // Clearing the flag means onNoUser stops showing the sign-up saved toast once an
            // update check has completed.
            UTILSharedPreference.setPreference("offline_signup", null);
            AppController.getInstance().registerFcmToken(this);
            ApiClient.getInstance(getApplicationContext()).postJsonWithHandler(ApiUrls.getInstance().groupsUrl, jsonRequestBuilder.buildUserDetailsJson(), new ServerDataSyncer(), 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVerified() {
        // Role 12 non-virtual users only call noOp. Other "N" users start the hierarchy download
        // if it is not already running. Users whose flag is "Y" or null start nothing here.
        if ("12".equals(Singleton.getInstance(getApplicationContext()).getUserRole()) && "N".equals(Singleton.getInstance(getApplicationContext()).getIsVirtual())) {
            AppController.getInstance().noOp();
        } else if ("N".equals(Singleton.getInstance(getApplicationContext()).getIsVirtual())) {
            HierarchyDownloadService.startIfNotRunning(getApplicationContext());
        }

        // The base verification step runs after the role-specific work in every case.
        super.onVerified();

    }

}
