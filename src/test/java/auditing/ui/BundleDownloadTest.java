package auditing.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norrorex.bpo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import callcenter.ui.CallCenterGenericActivity;
import common.db.tables.AuditT;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract.ContentUris2;
import common.services.ServerDataSyncer;
import common.services.ServerUrls;
import server.ReplacementServer;
import testsupport.Wait;

/** The auditor home's Download Bundles tile: the typed count of audits still to rate. */
@RunWith(RobolectricTestRunner.class)
public class BundleDownloadTest {

    private static final ReplacementServer server = ReplacementServer.shared();
    private final Application app = RuntimeEnvironment.getApplication();
    private final CallCenterDatabase db = CallCenterDatabase.getInstance(app);

    @Test
    public void downloadBringsAtMostTheTypedCountOfUnratedAudits() {
        server.reset();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        new ServerDataSyncer().onResult(app, ServerUrls.loginNumberUrl, "{}", rows("users"), 2);
        new ServerDataSyncer().onResult(app, ServerUrls.configurationsUrl, "{}", rows("configurations"), 2);

        Intent intent = new Intent(app, CallCenterGenericActivity.class).putExtra("frgmtType", 10);
        CallCenterGenericActivity activity = Robolectric.buildActivity(CallCenterGenericActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.edt_count)).setText("1");
        activity.findViewById(R.id.uiBTN_Submit).performClick();
        Wait.until(() -> "Please click on start auditing,Audit form  will open automatically..".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("1", server.received("report.php").get(0).json().getAsJsonObject().get("bCount").getAsString());
        assertEquals(1, db.count(ContentUris2.AUDIT, null));
        assertEquals("a1", ((AuditT) db.query(ContentUris2.AUDIT, null, new AuditT()).get(0)).getAid());
    }

    private static String rows(String table) {
        JsonArray rows = new JsonArray();
        for (JsonObject row : server.table(table)) if ("u103".equals(row.get("userId").getAsString())) rows.add(row);
        return rows.toString();
    }
}
