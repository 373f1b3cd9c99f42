package auditing.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norrorex.bpo.R;
import com.norrorex.lanvotra.PushMessageRouter;
import com.norrorex.spearkit.SpearMessengerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import auditing.ui.RubricActivity;
import auditing.ui.ViewBundles;
import auditing.ui.fragments.ToAuditFragment;
import common.db.tables.AuditT;
import common.db.tables.ConfigurationsT;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract.ContentUris2;
import common.services.ServerDataSyncer;
import common.services.ServerUrls;
import server.ReplacementServer;
import testsupport.Wait;

/** Audit pushes ("spearon123/audit/..."), as the push router hands them to PushHandler. */
@RunWith(RobolectricTestRunner.class)
public class PushHandlerTest {
    static {
        ReplacementServer.shared();
    }

    private static final ReplacementServer server = ReplacementServer.shared();
    private static final String AUDIT_PUSH = "{\"Status\":\"1\",\"Content\":[{\"aid\":\"a9\",\"bId\":\"b9\",\"pId\":\"s1\",\"ownerId\":\"o1\","
            + "\"projectId\":\"p1\",\"userName\":\"Ravi Das\",\"custNo\":\"9800000009\",\"path\":\"rec_a9\",\"is_Rated\":\"N\",\"time\":\"2024-01-11 09:00:00\"}]}";
    private final Application app = RuntimeEnvironment.getApplication();
    private final CallCenterDatabase db = CallCenterDatabase.getInstance(app);

    /** Auditor u103 logged in, with no audits stored yet. */
    @Before
    public void auditorLoggedIn() {
        server.reset();
        // the notification sound: Robolectric decodes no media, Android would
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SpearMessengerService.class),
                Robolectric.buildService(SpearMessengerService.class).create().get().onBind(null));
        ServerDataSyncer syncer = new ServerDataSyncer();
        syncer.onResult(app, ServerUrls.loginNumberUrl, "{}", rows("users", "u103"), 2);
        syncer.onResult(app, ServerUrls.configurationsUrl, "{}", rows("configurations", "u103"), 2);
    }

    private static String rows(String table, String userId) {
        JsonArray rows = new JsonArray();
        for (JsonObject row : server.table(table)) if (userId.equals(row.get("userId").getAsString())) rows.add(row);
        return rows.toString();
    }

    private void startAuditing() {
        ConfigurationsT started = new ConfigurationsT();
        started.setAuditLoginStatus(1);
        db.save(ContentUris2.CONFIGURATIONS, started, false, "userId='u103'");
    }

    private void push(String message) {
        new PushMessageRouter().dispatchMessage(app, "spearon123/audit/u103", message, true);
    }

    private static List<String> toAudit(ViewBundles activity) {
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ToAuditFragment) {
                RecyclerView list = f.getView().findViewById(R.id.recyclerView);
                list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1000, 4000);
                List<String> out = new ArrayList<>();
                for (int i = 0; i < list.getChildCount(); i++) {
                    for (int id : new int[]{R.id.txt_title, R.id.txt_cust_number}) {
                        View v = list.getChildAt(i).findViewById(id);
                        if (v != null) out.add(((TextView) v).getText().toString());
                    }
                }
                return out;
            }
        }
        throw new AssertionError("no To-Audit tab");
    }

    @Test
    public void auditsArriveAreStoredListedAndTheFirstOpens() {
        startAuditing();
        ViewBundles bundles = Robolectric.buildActivity(ViewBundles.class).setup().get();
        assertTrue(toAudit(bundles).isEmpty());

        push(AUDIT_PUSH);
        Wait.until(() -> db.count(ContentUris2.AUDIT, "aid='a9'") == 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("9800000009", ((AuditT) db.query(ContentUris2.AUDIT, "aid='a9'", new AuditT()).get(0)).getCustNo());
        assertTrue(toAudit(bundles).contains("9800000009"));
        // nothing was waiting to be rated: the new file opens at once
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(RubricActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("a9", new Gson().fromJson(next.getStringExtra("audioPath"), AuditT.class).getAid());
    }

    @Test
    public void auditsAreTakenOnlyWhileAuditingAndRemovalPushesDeleteThem() {
        push(AUDIT_PUSH);
        long end = System.currentTimeMillis() + 1000;
        Wait.until(() -> System.currentTimeMillis() > end);
        assertEquals(0, db.count(ContentUris2.AUDIT, null));

        startAuditing();
        push(AUDIT_PUSH);
        Wait.until(() -> db.count(ContentUris2.AUDIT, "aid='a9'") == 1);
        push("{\"removeAuditids\":\"a9\"}");
        Wait.until(() -> db.count(ContentUris2.AUDIT, "aid='a9'") == 0);
    }
}
