package auditing.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norrorex.bpo.R;
import com.norrorex.spearkit.SpearMessengerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import auditing.ui.fragments.CompletedFragment;
import auditing.ui.fragments.ToAuditFragment;
import common.db.tables.ConfigurationsT;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract.ContentUris2;
import common.services.ApiUrls;
import common.services.ServerDataSyncer;
import common.services.ServerUrls;
import common.utils.UTILSharedPreference;
import server.ReplacementServer;
import testsupport.Wait;

/** The auditor's bundle tabs (To-Audit, Completed) and the audit filter that narrows them. */
@RunWith(RobolectricTestRunner.class)
public class ViewBundlesTest {
    static {
        ReplacementServer.shared();
    }

    private static final ReplacementServer server = ReplacementServer.shared();
    private final Application app = RuntimeEnvironment.getApplication();

    /** Auditor u103 logged in, auditing started, and the server's audits downloaded. */
    @Before
    public void auditorWithDownloadedAudits() {
        server.reset();
        // screens bind the MQTT messenger; Android hands over its binder (Robolectric hands null)
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SpearMessengerService.class),
                Robolectric.buildService(SpearMessengerService.class).create().get().onBind(null));
        ServerDataSyncer syncer = new ServerDataSyncer();
        syncer.onResult(app, ServerUrls.loginNumberUrl, "{}", rows("users", "u103"), 2);
        syncer.onResult(app, ServerUrls.configurationsUrl, "{}", rows("configurations", "u103"), 2);
        ConfigurationsT started = new ConfigurationsT();
        started.setAuditLoginStatus(1);
        CallCenterDatabase.getInstance(app).save(ContentUris2.CONFIGURATIONS, started, false, "userId='u103'");
        syncer.onResult(app, ApiUrls.getInstance().reportUrl, "{}", server.table("audits").toString(), 1);
    }

    private static String rows(String table, String userId) {
        JsonArray rows = new JsonArray();
        for (JsonObject row : server.table(table)) if (userId.equals(row.get("userId").getAsString())) rows.add(row);
        return rows.toString();
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    private static List<String> tab(ViewBundles activity, Class<?> type) {
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                RecyclerView list = f.getView().findViewById(R.id.recyclerView);
                list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1000, 4000);
                return texts(list);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void toAuditListsUnratedAuditsByBundleAndCompletedTheRatedOnes() {
        ViewBundles activity = Robolectric.buildActivity(ViewBundles.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> toAudit = tab(activity, ToAuditFragment.class);
        assertEquals("Bundle Id - b1", toAudit.get(0));
        assertTrue(toAudit.contains("9800000001"));
        assertTrue(toAudit.contains("9800000002"));
        assertFalse(toAudit.contains("9800000003"));
        // a card (the first, under its bundle's header) opens its rating screen
        RecyclerView list = activity.getSupportFragmentManager().getFragments().stream().filter(ToAuditFragment.class::isInstance)
                .findFirst().get().getView().findViewById(R.id.recyclerView);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.main_roundlayout).performClick();
        assertEquals(RubricActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        List<String> completed = tab(activity, CompletedFragment.class);
        assertEquals("Bundle Id - b2", completed.get(0));
        assertTrue(completed.contains("9800000003"));
        assertFalse(completed.contains("9800000001"));
    }

    @Test
    public void numberFilterAsksTheServerAndNarrowsTheTabs() {
        ViewBundles bundles = Robolectric.buildActivity(ViewBundles.class).setup().get();
        shadowOf(bundles).clickMenuItem(R.id.menu_all);
        Intent next = shadowOf(bundles).getNextStartedActivity();
        assertEquals(FiltersActivity.class.getName(), next.getComponent().getClassName());

        FiltersActivity filters = Robolectric.buildActivity(FiltersActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(filters).clickMenuItem(R.id.aud_number);
        ((EditText) filters.findViewById(R.id.et_number)).setText("9800000001");
        filters.findViewById(R.id.btn_filter).performClick();
        Wait.until(filters::isFinishing);

        // fewer than 5 local matches: the server was asked with the number, and the stored filter narrows both tabs
        assertEquals("custNo like '%9800000001%'", UTILSharedPreference.getPreference("LAST_SELECTED_QUERY"));
        assertEquals("9800000001", server.received("filter_data.php").get(0).json().getAsJsonObject().get("custNo").getAsString());
        List<String> toAudit = tab(bundles, ToAuditFragment.class);
        assertTrue(toAudit.contains("9800000001"));
        assertFalse(toAudit.contains("9800000002"));
        assertFalse(tab(bundles, CompletedFragment.class).contains("9800000003"));
    }
}
