package screening.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.BaseColumns;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.norrorex.bpo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import common.db.tables.FormSaveT;
import common.db.tables.LeadFollowupT;
import common.db.tables.LeadT;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract.ContentUris2;
import common.services.ApiUrls;
import common.services.FirebaseJobService;
import common.services.ServerDataSyncer;
import common.services.ServerUrls;
import common.services.SyncManager;
import common.services.UCService;
import screening.ui.details.LeadTimelineFragment;
import screening.ui.details.NextFollowupDialog;
import screening.ui.details.RatingFragment;
import screening.ui.details.RecruitmentInfoFragment;
import server.ReplacementServer;
import testsupport.Wait;

/** One lead's screen: stage changes from its timeline, the next follow-up with its reminder, and rating a call. */
@RunWith(RobolectricTestRunner.class)
public class ScreeningDetailsActivityTest {
    static {
        ReplacementServer.shared();
    }

    private static final ReplacementServer server = ReplacementServer.shared();
    private final Application app = RuntimeEnvironment.getApplication();
    private final CallCenterDatabase db = CallCenterDatabase.getInstance(app);

    /** Recruiter u104 logged in, with the stages, leads and follow-ups the screening refresh downloads. */
    @Before
    public void recruiterWithDownloadedLeads() {
        server.reset();
        ServerDataSyncer syncer = new ServerDataSyncer();
        JsonArray user = new JsonArray();
        server.table("users").stream().filter(u -> "u104".equals(u.get("userId").getAsString())).forEach(user::add);
        syncer.onResult(app, ServerUrls.loginNumberUrl, "{}", user.toString(), 2);
        syncer.onResult(app, ApiUrls.getInstance().mastersDataUrl, "{}", server.table("masters").toString(), 2);
        syncer.onResult(app, ApiUrls.getInstance().leadsListUrl, "{}", server.table("leads").toString(), 2);
        syncer.onResult(app, ApiUrls.getInstance().userFollowUpsUrl, "{}", server.table("followups").toString(), 2);
    }

    private LeadT lead(String leadId) {
        return (LeadT) db.query(ContentUris2.SCREENING_LEAD_FORM, "leadId='" + leadId + "'", new LeadT()).get(0);
    }

    private LeadFollowupT followup(String where) {
        return (LeadFollowupT) db.query(ContentUris2.SCREENING_LEAD_FOLLOWUPS, where, new LeadFollowupT()).get(0);
    }

    /** The details screen as the lead list opens it. */
    private ActivityController<ScreeningDetailsActivity> open(String leadId) {
        Intent intent = new Intent(app, ScreeningDetailsActivity.class)
                .putExtra(BaseColumns._ID, "" + lead(leadId).get_id()).putExtra("leadId", leadId);
        ActivityController<ScreeningDetailsActivity> controller = Robolectric.buildActivity(ScreeningDetailsActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static <T extends Fragment> T fragment(ScreeningDetailsActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static List<View> views(View view) {
        List<View> out = new ArrayList<>();
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(views(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    private static List<String> timeline(ScreeningDetailsActivity activity) {
        RecyclerView list = fragment(activity, LeadTimelineFragment.class).getView().findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        List<String> out = new ArrayList<>();
        for (View v : views(list)) if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        return out;
    }

    private static View timelineRow(ScreeningDetailsActivity activity, String remarks) {
        RecyclerView list = fragment(activity, LeadTimelineFragment.class).getView().findViewById(R.id.recyclerView);
        timeline(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            for (View v : views(list.getChildAt(i))) {
                if (v instanceof TextView && remarks.equals(((TextView) v).getText().toString())) return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + remarks);
    }

    private static RadioButton option(View dialog, int group, String name) {
        RadioGroup options = dialog.findViewById(group);
        for (int i = 0; i < options.getChildCount(); i++) {
            RadioButton button = (RadioButton) options.getChildAt(i);
            if (name.equals(button.getText().toString())) return button;
        }
        throw new AssertionError("no option " + name);
    }

    /** Picks tomorrow, at the picker's current time, in the date-time picker the field opened. */
    private static String pickTomorrow(ScreeningDetailsActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog picker = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DateTimePicker")).getDialog();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        for (View v : views(picker.getWindow().getDecorView())) {
            if (v instanceof DatePicker) ((DatePicker) v).updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        }
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime());
    }

    /** The reminder alarm the job dispatcher set for a job tag, or null. */
    private static Bundle reminder(String tag) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent job = shadowOf(alarm.operation).getSavedIntent();
            if (tag.equals(job.getData().getLastPathSegment())) {
                assertEquals(FirebaseJobService.class.getName(), job.getComponent().getClassName());
                return job.getBundleExtra("com.firebase.jobdispatcher.EXTRAS");
            }
        }
        return null;
    }

    @Test
    public void stageChangeFromTheTimelineIsSavedAndShown() {
        ScreeningDetailsActivity activity = open("501").get();
        assertTrue(timeline(activity).contains("Call to fix interview"));
        timelineRow(activity, "Call to fix interview").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        View dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
        assertTrue(option(dialog, R.id.rgp_stages, "New").isChecked());
        option(dialog, R.id.rgp_stages, "Interview scheduled").performClick();
        option(dialog, R.id.rgp_disposition, "Interested").performClick();
        ((EditText) dialog.findViewById(R.id.edt_remarks)).setText("Interview on Friday");
        dialog.findViewById(R.id.btn_Submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        LeadFollowupT saved = followup("followupId='f501'");
        assertEquals("2", saved.getLeadStageId());
        assertEquals("21", saved.getDispId());
        assertEquals("Interview on Friday", saved.getRemarks());
        assertEquals(Integer.valueOf(0), saved.getIsSyn());
        assertEquals(UCService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(timeline(activity).contains("Interview on Friday"));

        // the upload's reply marks the follow-up synced, so a later upload run does not send it again
        SyncManager uploads = new SyncManager(app);
        uploads.syncFollowups();
        uploads.syncFollowups();
        assertEquals(Integer.valueOf(1), followup("followupId='f501'").getIsSyn());
        assertEquals(1, server.received("save_followup.php").size());
        assertEquals(server.baseUrl() + "audio/rec_f501.mp3", followup("followupId='f501'").getFileBody());
    }

    @Test
    public void aStageBelowTheLeadsStageIsRefused() {
        LeadFollowupT atSelected = followup("followupId='f501'");
        atSelected.setLeadStageId("3");
        db.save(ContentUris2.SCREENING_LEAD_FOLLOWUPS, atSelected, false, "followupId='f501'");
        ScreeningDetailsActivity activity = open("501").get();
        timelineRow(activity, "Call to fix interview").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        View dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
        option(dialog, R.id.rgp_stages, "Interview scheduled").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("You can't select down-grade Level.", ShadowToast.getTextOfLatestToast());
        assertTrue(option(dialog, R.id.rgp_stages, "Selected").isChecked());
    }

    @Test
    public void detailsTabShowsTheLeadDataUnderTheServerLabels() {
        View info = fragment(open("501").get(), RecruitmentInfoFragment.class).getView();
        List<String> shown = new ArrayList<>();
        for (View v : views(info)) {
            if (v instanceof TextInputLayout) shown.add(((TextInputLayout) v).getHint() + "=" + ((TextInputLayout) v).getEditText().getText());
        }
        assertEquals(Arrays.asList("Name=Sunil Jain", "Mobile=9811111111", "City=Pune"), shown);
    }

    @Test
    public void callbackNeedsADateAndThenBooksAReminder() {
        ScreeningDetailsActivity activity = open("501").get();
        timelineRow(activity, "Call to fix interview").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
        option(dialog, R.id.rgp_disposition, "Callback").performClick();
        EditText date = dialog.findViewById(R.id.edt_appointment_date);
        assertEquals(View.VISIBLE, date.getVisibility());

        dialog.findViewById(R.id.btn_Submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please select follow-up date", ShadowToast.getTextOfLatestToast());
        assertEquals(2, db.count(ContentUris2.SCREENING_LEAD_FOLLOWUPS, "leadId='501'"));

        date.performClick();
        String day = pickTomorrow(activity);
        assertNotEquals("", date.getText().toString());
        ((EditText) dialog.findViewById(R.id.edt_remarks)).setText("Call back tomorrow");
        dialog.findViewById(R.id.btn_Submit).performClick();

        LeadFollowupT next = followup("leadId='501' and followupDate like '" + day + "%'");
        assertEquals("16", next.getFollowupType());
        assertEquals("Call back tomorrow", next.getRemarks());
        assertEquals(5, reminder("" + next.get_id()).getInt("type"));
    }

    @Test
    public void nextFollowupIsSavedWithItsReminder() {
        ActivityController<ScreeningDetailsActivity> controller = open("502");
        ScreeningDetailsActivity activity = controller.get();
        shadowOf(activity).clickMenuItem(R.id.menu_next_followup);
        shadowOf(Looper.getMainLooper()).idle();
        View form = fragment(activity, NextFollowupDialog.class).getView();

        form.findViewById(R.id.btn_Submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please select Next Follow-up Date & Time", ShadowToast.getTextOfLatestToast());

        EditText date = form.findViewById(R.id.edt_appointment_date);
        date.performClick();
        String day = pickTomorrow(activity);
        assertNotEquals("", date.getText().toString());
        ((EditText) form.findViewById(R.id.edt_remarks)).setText("Send the offer letter");
        form.findViewById(R.id.btn_Submit).performClick();

        LeadFollowupT next = followup("leadId='502'");
        assertTrue(next.getFollowupDate().startsWith(day));
        assertEquals("16", next.getFollowupType());
        assertEquals("Send the offer letter", next.getRemarks());
        assertEquals(lead("502").get_id(), next.getLocalId());
        Bundle job = reminder("" + next.get_id());
        assertEquals(5, job.getInt("type"));
        assertEquals("" + next.get_id(), job.getString("id"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ratingTabRefreshDownloadsCallsToRateAndTheRatingIsSaved() throws Exception {
        // a call of another lead, which only the rating refresh brings
        server.put("followups", "{\"userId\":\"u101\",\"ownerId\":\"o1\",\"leadId\":\"502\",\"followupId\":\"f520\",\"followupType\":\"2\","
                + "\"followupDate\":\"2024-01-12 10:00:00\",\"isComp\":1,\"mDate\":\"2024-01-12 10:00:00\",\"remarks\":\"Screening call\","
                + "\"dType\":\"L2\",\"isRated\":\"N\"}");
        ScreeningDetailsActivity activity = open("501").get();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        View rating = fragment(activity, RatingFragment.class).getView();
        assertEquals("L1 Stage", ((TextView) rating.findViewById(R.id.txt_stage)).getText().toString());
        rating.findViewById(R.id.audio_play).performClick(); // a recording that cannot be loaded does not play

        shadowOf(activity).clickMenuItem(R.id.menu_refresh);
        Wait.until(() -> db.count(ContentUris2.SCREENING_LEAD_FOLLOWUPS, "followupId='f520'") == 1);

        Object bridge = shadowOf((WebView) rating.findViewById(R.id.webView)).getJavascriptInterface("android");
        bridge.getClass().getMethod("getOutputAndroid", String.class, String.class, String.class, String.class)
                .invoke(bridge, "{\"Greeting\":\"5\"}", "501", "u104", "u104");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Y", followup("followupId='f501'").getIsRated());
        FormSaveT form = (FormSaveT) db.query(ContentUris2.SCREENING_RATING_SAVE, "AgentReportId='f501'", new FormSaveT()).get(0);
        assertEquals("{\"Greeting\":\"5\"}", form.getData());
        assertEquals(Integer.valueOf(0), form.getIsSync());
        assertEquals("Form saved successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) rating.findViewById(R.id.txt_stage)).getText().toString());
    }
}
