package callcenter.agent.ui.practice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norrorex.bpo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import callcenter.ui.CallCenterGenericActivity;
import common.services.ServerDataSyncer;
import common.services.ServerUrls;
import common.utils.Singleton;
import server.ReplacementServer;

/** The "Attendance details" tile: the user's attendance page from the portal. */
@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentTest {

    private static final ReplacementServer server = ReplacementServer.shared();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void loggedInCallCentreUser() {
        server.reset();
        JsonArray users = new JsonArray();
        for (JsonObject u : server.table("users")) if ("u101".equals(u.get("userId").getAsString())) users.add(u);
        new ServerDataSyncer().onResult(app, ServerUrls.loginNumberUrl, "{}", users.toString(), 2);
        Singleton.getFreshInstance(app);
    }

    @Test
    public void attendancePageOfTheUserIsLoaded() {
        Intent intent = new Intent(app, CallCenterGenericActivity.class).putExtra("frgmtType", 7);
        CallCenterGenericActivity activity = Robolectric.buildActivity(CallCenterGenericActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        String page = server.baseUrl() + "assets/rthg/ccv1/index.html?userId=u101&ownerId=o1&fid=190&viewMode=1";
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());

        // after following a link in the page, Refresh brings the attendance page back
        webView.loadUrl(server.baseUrl() + "elsewhere");
        shadowOf(activity).clickMenuItem(R.id.menu_refresh);
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());
    }
}
