package screening.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.BaseColumns;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norrorex.bpo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import common.db.RecordStore;
import common.db.tables.LeadT;
import common.services.ServerDataSyncer;
import common.services.ServerUrls;
import screening.ui.details.FollowupListFragment;
import screening.ui.details.LeadListFragment;
import server.ReplacementServer;
import testsupport.Wait;

/** The screening home: the recruiter's lead list with its search, and the follow-up agenda. */
@RunWith(RobolectricTestRunner.class)
public class ScreeningHomeActivityTest {
    static {
        ReplacementServer.shared();
    }

    private static final ReplacementServer server = ReplacementServer.shared();
    private final Application app = RuntimeEnvironment.getApplication();

    /** Recruiter u104 logged in. */
    @Before
    public void recruiterLoggedIn() {
        server.reset();
        JsonArray user = new JsonArray();
        for (JsonObject row : server.table("users")) if ("u104".equals(row.get("userId").getAsString())) user.add(row);
        new ServerDataSyncer().onResult(app, ServerUrls.loginNumberUrl, "{}", user.toString(), 2);
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    private static List<String> list(ScreeningHomeActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                RecyclerView list = f.getView().findViewById(R.id.recyclerView);
                list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1000, 4000);
                return texts(list);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static View leadCard(ScreeningHomeActivity activity, String name) {
        list(activity, LeadListFragment.class);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof LeadListFragment) {
                RecyclerView list = f.getView().findViewById(R.id.recyclerView);
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (texts(list.getChildAt(i)).contains(name)) return list.getChildAt(i);
                }
            }
        }
        throw new AssertionError("no card " + name);
    }

    @Test
    public void refreshShowsTheServersLeadsAndSearchNarrowsThem() {
        ScreeningHomeActivity activity = Robolectric.buildActivity(ScreeningHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).clickMenuItem(R.id.menu_refresh);
        Wait.until(() -> list(activity, LeadListFragment.class).containsAll(Arrays.asList("Meena Iyer", "Sunil Jain")));
        assertTrue(list(activity, LeadListFragment.class).contains("9811111111"));
        assertEquals("u104", server.received("leads_list.php").get(0).json().getAsJsonObject().get("userId").getAsString());

        // a card opens the lead's details, named by its local id and its server id
        leadCard(activity, "Sunil Jain").performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScreeningDetailsActivity.class.getName(), details.getComponent().getClassName());
        LeadT sunil = RecordStore.getInstance(app).findLead("leadId='501'");
        assertEquals("" + sunil.get_id(), details.getStringExtra(BaseColumns._ID));
        assertEquals("501", details.getStringExtra("leadId"));

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.menu_search).getActionView();
        search.setQuery("9822", false);
        Wait.until(() -> !list(activity, LeadListFragment.class).contains("Sunil Jain"));
        assertTrue(list(activity, LeadListFragment.class).contains("Meena Iyer"));
    }

    @Test
    public void agendaListsTodaysFollowupUnderToday() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        server.put("followups", "{\"userId\":\"u104\",\"ownerId\":\"o1\",\"leadId\":\"501\",\"followupId\":\"f510\",\"followupType\":\"16\","
                + "\"followupDate\":\"" + today + " 23:59:59\",\"isComp\":0,\"mDate\":\"" + today + " 09:00:00\",\"remarks\":\"Discuss the offer\",\"isSyn\":1}");
        ScreeningHomeActivity activity = Robolectric.buildActivity(ScreeningHomeActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).clickMenuItem(R.id.menu_refresh);
        Wait.until(() -> list(activity, FollowupListFragment.class).contains("Discuss the offer"));

        List<String> agenda = list(activity, FollowupListFragment.class);
        int todayAt = agenda.indexOf("Today"), offer = agenda.indexOf("Discuss the offer"), upcoming = agenda.indexOf("Upcoming");
        assertTrue(agenda.toString(), todayAt >= 0 && todayAt < offer && offer < upcoming);
        assertTrue(agenda.contains("Follow-Up at " + new SimpleDateFormat("d-MMM-yy").format(new Date()) + ", 11:59 PM"));
        // the 2030 follow-up is upcoming, not today's
        assertTrue(agenda.indexOf("Call to fix interview") > upcoming);
        assertFalse(agenda.subList(todayAt, upcoming).contains("Call to fix interview"));
    }
}
