package callcenter.agent.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norrorex.bpo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

import common.db.RecordStore;
import common.db.tables.AgentProcessesT;
import common.db.tables.AgentTrackerLogT;
import common.db.tables.DayOnePracticeT;
import common.db.tables.DayTwoPracticeT;
import common.db.tables.MockCallPracticeT;
import common.db.tables.PracticeVSubmissionT;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract.ContentUris2;
import common.services.ApiUrls;
import common.services.ServerDataSyncer;
import common.services.ServerUrls;
import common.services.UCService;
import common.utils.UTILSharedPreference;
import common.utils.Singleton;
import server.ReplacementServer;
import testsupport.Wait;

/**
 * The virtual agent's training stages, each opened as the home screen's router opens it
 * (GenericAgentActivity with pname, pid and stage). The agent u102 is logged in and has the
 * server's process "Home Loans" (sid s1) from the process list download.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingStagesTest {

    private static final ReplacementServer server = ReplacementServer.shared();
    private final Application app = RuntimeEnvironment.getApplication();
    private final CallCenterDatabase db = CallCenterDatabase.getInstance(app);

    @Before
    public void agentWithAProcess() {
        server.reset();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        store(ServerUrls.loginNumberUrl, "users", "userId", "u102");
        store(ApiUrls.getInstance().processListUrl, "agent_processes", "userId", "u102");
        Singleton.getFreshInstance(app);
    }

    /** Stores the server's rows of a table as the app stores the reply to that request. */
    private void store(String url, String table, String key, String value) {
        JsonArray rows = new JsonArray();
        for (JsonObject row : server.table(table)) if (value.equals(row.get(key).getAsString())) rows.add(row);
        new ServerDataSyncer().onResult(app, url, "{}", rows.toString(), 1);
    }

    /** The server's training dispositions (the sids the quizzes read), downloaded with the owner's dispositions. */
    private void trainingDispositions() {
        store(ApiUrls.getInstance().dispositionsUrl, "dispositions", "ownerId", "o1");
    }

    private GenericAgentActivity stage(String stage, String pname, String pid) {
        Intent intent = new Intent(app, GenericAgentActivity.class)
                .putExtra("pname", pname).putExtra("pid", pid).putExtra("stage", stage);
        return Robolectric.buildActivity(GenericAgentActivity.class, intent).setup().get();
    }

    private AgentProcessesT process() {
        return RecordStore.getInstance(app).getAgentProcess("s1");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void assertStarted(Activity activity, Class<?> screen, String stage) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(stage, next.getStringExtra("stage"));
    }

    /** Picks the disposition in the quiz (under "Not Connected" when it is listed there) and submits it. */
    private static void answer(Activity activity, String disposition) {
        RadioGroup options = activity.findViewById(R.id.radio_caller_options);
        RadioButton pick = option(options, disposition);
        if (pick == null) {
            boolean connected = ((RadioButton) activity.findViewById(R.id.radio_connected)).isChecked();
            activity.findViewById(connected ? R.id.radio_not_connected : R.id.radio_connected).performClick();
            pick = option(options, disposition);
        }
        pick.performClick();
        activity.findViewById(R.id.btn_finish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Tapping the finish button with no disposition picked is refused. */
    private static void assertPickNeeded(Activity quiz) {
        ShadowToast.reset();
        quiz.findViewById(R.id.btn_finish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please select any option(Disposition).", ShadowToast.getTextOfLatestToast());
    }

    private static RadioButton option(RadioGroup group, String name) {
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton button = (RadioButton) group.getChildAt(i);
            if (button.getText().toString().equalsIgnoreCase(name)) return button;
        }
        return null;
    }

    /** The result screen's score and the rows its list shows. */
    private static void assertResults(Activity results, String score, int rows) {
        assertEquals(score, text(results, R.id.circle_txt));
        assertEquals(rows, ((RecyclerView) results.findViewById(R.id.result_recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void voiceRecordingIsLoggedAndUploaded() {
        GenericAgentActivity activity = stage("1", "Home Loans", "s1");
        assertEquals("Greet the customer and ask about the loan.\nConfirm the amount and the city.", text(activity, R.id.txt_script_msg));

        CheckBox record = activity.findViewById(R.id.txt_start_stop);
        record.performClick();
        assertEquals("STOP RECORDING", record.getText().toString());
        record.performClick();
        activity.findViewById(R.id.img_submit).performClick();
        assertTrue(activity.isFinishing());

        AgentTrackerLogT log = db.query(ContentUris2.AGENT_TRACKER, null, new AgentTrackerLogT()).get(0);
        assertEquals("1", log.getStage());
        assertEquals("s1", log.getSid());
        assertTrue(new File(log.getFileBody()).isFile());
        assertEquals("Y", process().getStg1Attempt());
        assertEquals("0", process().getStg1Result());
        assertEquals("Round 1 Attempted", process().getIsCertify());

        // the sync service uploads the recording with its log row, then drops both
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UCService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(UCService.class, started).create().startCommand(0, 1);
        Wait.until(() -> db.count(ContentUris2.AGENT_TRACKER, null) == 0);
        ReplacementServer.Received upload = server.received("upload_audio.php").get(0);
        assertEquals("1", upload.json().getAsJsonObject().get("stage").getAsString());
        assertEquals(new File(log.getFileBody()).getName(), upload.fileName);
    }

    @Test
    public void dispositionQuizReplaysWrongAnswersAndEndsInStageFour() {
        trainingDispositions();
        GenericAgentActivity activity = stage("3", "Practice", "");
        assertEquals("Sample Audio - 01/10", text(activity, R.id.txt_audio_title));

        answer(activity, "Informed");
        assertEquals("Sample Audio - 01/10", text(activity, R.id.txt_audio_title));
        assertPickNeeded(activity);
        MockCallPracticeT first = db.query(ContentUris2.MOCK_CALL_PRACTICE, "_id=1", new MockCallPracticeT()).get(0);
        assertEquals("Informed", first.getSelectedAnswer());
        PracticeVSubmissionT wrong = db.query(ContentUris2.VIDEO_PRACTICE_SUBMISSION, null, new PracticeVSubmissionT()).get(0);
        assertEquals(Integer.valueOf(0), wrong.getTrainingStatus());

        String[] right = {"Connected and Feedback given", "Alternate number given by others",
                "Mobile belongs to others(only message can be given", "Not Reachable", "Ringing No Response",
                "Switched Off", "Call Back", "Not interested", "Interested Callback"};
        for (int i = 0; i < right.length; i++) {
            answer(activity, right[i]);
            assertEquals(String.format("Sample Audio - %02d/10", i + 2), text(activity, R.id.txt_audio_title));
        }
        answer(activity, "Informed");

        assertEquals("11", process().getStg2Result());
        assertEquals("Home Loans", process().getsName());
        assertEquals("1", UTILSharedPreference.getPreference("allPracticeauidos_completed"));
        assertEquals(10, db.count(ContentUris2.VIDEO_PRACTICE_SUBMISSION, null)); // one unsent answer per audio
        assertEquals(Integer.valueOf(1), db.query(ContentUris2.VIDEO_PRACTICE_SUBMISSION, "referenceId='10'", new PracticeVSubmissionT()).get(0).getPracticeCompleted());
        assertStarted(activity, GenericAgentActivity.class, "4");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void quizResultsListTheStoredAnswers() {
        MockCallPracticeT right = new MockCallPracticeT();
        right.set_id(1);
        right.setvId(R.raw.a_appointment_booked);
        right.setCorrectAnswer("Connected and Feedback given");
        right.setSelectedAnswer("Connected and Feedback given");
        right.setName("Sample Audio - 01");
        MockCallPracticeT wrong = new MockCallPracticeT();
        wrong.set_id(2);
        wrong.setvId(R.raw.a_interested_mamatha);
        wrong.setCorrectAnswer("Alternate number given by others");
        wrong.setSelectedAnswer("Informed");
        wrong.setName("Sample Audio - 02");
        db.save(ContentUris2.MOCK_CALL_PRACTICE, right, true, null);
        db.save(ContentUris2.MOCK_CALL_PRACTICE, wrong, true, null);

        GenericAgentActivity activity = stage("4", "Quiz Results", "");
        assertResults(activity, "1/2", 2);
        assertTrue(text(activity, R.id.txt_words).contains("Incorrect - 1"));
        RecyclerView list = activity.findViewById(R.id.result_recyclerview);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        assertEquals("Informed", ((TextView) list.getChildAt(1).findViewById(R.id.txt_selected)).getText().toString());

        activity.findViewById(R.id.btn_dashboard).performClick();
        assertEquals(AgentHomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void certificationPlaysTheMockCallAndRecordsTheRequest() {
        // the process as the server lists it once the agent is at certification
        server.put("agent_processes", "{\"userId\":\"u102\",\"spId\":\"sp1\",\"scriptStage\":\"2\",\"sid\":\"s1\","
                + "\"script\":\"Certification script\",\"sName\":\"Home Loans\",\"stg1Attempt\":\"Y\",\"stg1Result\":\"1\","
                + "\"stg2Attempt\":\"Y\",\"stg2Result\":\"10\",\"ownerId\":\"o1\"}");
        store(ApiUrls.getInstance().processListUrl, "agent_processes", "userId", "u102");
        GenericAgentActivity activity = stage("5", "Home Loans", "s1");
        assertEquals("Certification script", text(activity, R.id.txt_script_msg));
        // the screen's own process list download has been answered
        Wait.until(() -> !ShadowDialog.getLatestDialog().isShowing());

        activity.findViewById(R.id.chbk_play).performClick();
        assertEquals("0:02", text(activity, R.id.txt_total_duration));

        activity.findViewById(R.id.btn_Submit).performClick();
        AlertDialog ready = (AlertDialog) ShadowDialog.getLatestDialog();
        ready.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AgentTrackerLogT log = db.query(ContentUris2.AGENT_TRACKER, null, new AgentTrackerLogT()).get(0);
        assertEquals("5", log.getStage());
        assertEquals("16", process().getStg2Result());
        assertEquals("Wait for Mock Call", process().getIsCertify());
        assertStarted(activity, GenericAgentActivity.class, "3");
    }

    @Test
    public void videoStagesMarkTheirVideosPlayedAndAdvanceTheProcess() {
        store(ApiUrls.getInstance().videoQuestionsUrl, "videos", "ownerId", "o1");

        GenericAgentActivity dayOne = stage("6", "Day One Training", "");
        Wait.until(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        VideoView video = dayOne.findViewById(R.id.practice_video);
        for (int i = 0; i < 4; i++) shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals("1", UTILSharedPreference.getPreference("allDayOneVideos_Play"));
        assertEquals("20", process().getStg2Result());
        assertStarted(dayOne, AgentHomeActivity.class, null);

        ShadowToast.reset();
        GenericAgentActivity dayTwo = stage("8", "Day Two Training", "");
        Wait.until(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        video = dayTwo.findViewById(R.id.practice_video);
        assertTrue(shadowOf(video).getVideoPath().endsWith("/BPO/AgentTestimonial.mp4"));
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", UTILSharedPreference.getPreference("allDaytwoVideos_Play"));
        assertEquals("21", process().getStg2Result());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Excellent !!"));
        assertStarted(dayTwo, AgentHomeActivity.class, null);
    }

    @Test
    public void dayOneQuizStoresItsAnswersAndTheResultsListThem() {
        trainingDispositions();
        GenericAgentActivity quiz = stage("12", "Day One Training", "");
        answer(quiz, "Interested");
        assertPickNeeded(quiz);
        for (String right : new String[]{"Not Interested", "Appointment Booked", "Call Back", "Call Disconnected"}) {
            answer(quiz, right);
        }
        assertEquals("1", UTILSharedPreference.getPreference("allPracticeoneauidos_completed"));
        assertStarted(quiz, GenericAgentActivity.class, "6");
        List<DayOnePracticeT> rows = db.query(ContentUris2.DAY_ONE_PRACTICE, null, new DayOnePracticeT());
        assertEquals(5, rows.size());
        assertEquals("Call Disconnected", rows.get(4).getSelectedAnswer());

        assertResults(stage("10", "Day One Results", ""), "5/5", 5);
    }

    @Test
    public void dayTwoQuizStoresItsAnswersAndTheResultsListThem() {
        trainingDispositions();
        GenericAgentActivity quiz = stage("7", "Day Two Training", "");
        answer(quiz, "Appointment Booked");
        assertPickNeeded(quiz);
        for (String right : new String[]{"Appointment Re Scheduled", "Appointment Confirmed", "Not Interested", "Call Back"}) {
            answer(quiz, right);
        }
        assertEquals("1", UTILSharedPreference.getPreference("allPracticetwoauidos_completed"));
        assertStarted(quiz, GenericAgentActivity.class, "8");
        List<DayTwoPracticeT> rows = db.query(ContentUris2.DAY_TWO_PRACTICE, null, new DayTwoPracticeT());
        assertEquals(5, rows.size());
        assertEquals("Appointment Booked", rows.get(0).getSelectedAnswer());

        assertResults(stage("9", "Day Two Results", ""), "5/5", 5);
    }

    @Test
    public void listeningQuizPlaysEveryClipAndAdvancesTheProcess() {
        GenericAgentActivity quiz = stage("13", "Practice", "");
        assertEquals(5, db.count(ContentUris2.MOCK_CALL_PRACTICE, null));
        assertEquals("Sample Audio - 01/5", text(quiz, R.id.txt_audio_title));

        quiz.findViewById(R.id.audio_view).performClick();
        for (int clip = 2; clip <= 5; clip++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
            assertEquals("Sample Audio - 0" + clip + "/5", text(quiz, R.id.txt_audio_title));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("11", process().getStg2Result());
        assertEquals("1", UTILSharedPreference.getPreference("allPracticeAnother_AudiosCompleted"));
        assertStarted(quiz, AgentHomeActivity.class, null);
    }
}
