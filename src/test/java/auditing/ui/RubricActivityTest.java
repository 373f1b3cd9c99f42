package auditing.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.Gson;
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
import common.db.RecordStore;
import common.db.tables.AuditT;
import common.db.tables.ConfigurationsT;
import common.db.tables.FormSaveT;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract.ContentUris2;
import common.services.ApiUrls;
import common.services.ServerDataSyncer;
import common.services.ServerUrls;
import server.ReplacementServer;
import testsupport.Wait;

/** Rating a recording: the rating form's answer is stored and the auditor goes on to the next file. */
@RunWith(RobolectricTestRunner.class)
public class RubricActivityTest {
    static {
        ReplacementServer.shared();
    }

    private static final ReplacementServer server = ReplacementServer.shared();
    private final Application app = RuntimeEnvironment.getApplication();
    private final CallCenterDatabase db = CallCenterDatabase.getInstance(app);

    /** Auditor u103 logged in, auditing started, the server's audits and rubrics downloaded. */
    @Before
    public void auditorWithDownloadedAudits() {
        server.reset();
        ServerDataSyncer syncer = new ServerDataSyncer();
        syncer.onResult(app, ServerUrls.loginNumberUrl, "{}", rows("users", "u103"), 2);
        syncer.onResult(app, ServerUrls.configurationsUrl, "{}", rows("configurations", "u103"), 2);
        ConfigurationsT started = new ConfigurationsT();
        started.setAuditLoginStatus(1);
        db.save(ContentUris2.CONFIGURATIONS, started, false, "userId='u103'");
        syncer.onResult(app, ApiUrls.getInstance().reportUrl, "{}", server.table("audits").toString(), 1);
        syncer.onResult(app, ApiUrls.getInstance().clientRubricsUrl, "{}", server.table("client_rubrics").toString(), 1);
    }

    private static String rows(String table, String userId) {
        JsonArray rows = new JsonArray();
        for (JsonObject row : server.table(table)) if (userId.equals(row.get("userId").getAsString())) rows.add(row);
        return rows.toString();
    }

    private AuditT audit(String aid) {
        return (AuditT) db.query(ContentUris2.AUDIT, "aid='" + aid + "'", new AuditT()).get(0);
    }

    /** Opens the form for an audit as the bundle list does, and answers it through the page's bridge. */
    private RubricActivity rate(String aid, String action) throws Exception {
        Intent intent = new Intent(app, RubricActivity.class).putExtra("audioPath", new Gson().toJson(audit(aid)));
        RubricActivity activity = Robolectric.buildActivity(RubricActivity.class, intent).setup().get();
        WebView page = activity.findViewById(R.id.webView);
        assertEquals("file:///android_asset/www/rating.html", shadowOf(page).getLastLoadedUrl());
        Object bridge = shadowOf(page).getJavascriptInterface("android");
        bridge.getClass().getMethod("getOutputAndroid", String.class, String.class, String.class, String.class, String.class)
                .invoke(bridge, "{\"Greeting\":\"4\",\"Product knowledge\":\"4\"}", "{\"Greeting\":\"warm\"}", "8", action, "none");
        return activity;
    }

    @Test
    public void ratingIsStoredAndTheNextFileOfTheBundleOpens() throws Exception {
        RubricActivity activity = rate("a1", "2");

        AuditT rated = audit("a1");
        assertEquals("Y", rated.getIs_Rated());
        assertEquals("8", rated.getRating());
        assertEquals("{\"Greeting\":\"warm\"}", rated.getRemarks());
        FormSaveT form = (FormSaveT) db.query(ContentUris2.SCREENING_RATING_SAVE, "AgentReportId='a1'", new FormSaveT()).get(0);
        assertEquals(Integer.valueOf(0), form.getIsSync());
        assertEquals("b1", form.getbId());

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RubricActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("a2", new Gson().fromJson(next.getStringExtra("audioPath"), AuditT.class).getAid());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lastFileOfABundleOpensTheBundleSummary() throws Exception {
        rate("a1", "2");
        RubricActivity activity = rate("a2", "2");

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CallCenterGenericActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(9, next.getIntExtra("frgmtType", 0));
        assertEquals("b1", next.getStringExtra("object"));
    }

    @Test
    public void saveAndStopEndsAuditing() throws Exception {
        RubricActivity activity = rate("a1", "1");

        Wait.until(activity::isFinishing);
        assertEquals(1, server.received("audit_logout_status.php").size());
        assertEquals(Integer.valueOf(0), RecordStore.getInstance(app).findConfiguration(null).getAuditLoginStatus());
        assertEquals(1, db.count(ContentUris2.SCREENING_RATING_SAVE, "AgentReportId='a1'"));
    }
}
