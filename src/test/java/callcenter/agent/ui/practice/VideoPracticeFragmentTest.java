package callcenter.agent.ui.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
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

import callcenter.agent.ui.GenericAgentActivity;
import callcenter.agent.ui.VideoPracticeActicity;
import common.services.ApiUrls;
import common.services.ServerDataSyncer;
import common.services.ServerUrls;
import common.services.UCService;
import common.utils.Singleton;
import server.ReplacementServer;
import testsupport.Wait;

/**
 * "Training Videos": five videos, each followed by the question page, whose answers reach the app
 * through the page's JS bridge ("android"). 7 of 10 right passes the practice.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPracticeFragmentTest {

    private static final ReplacementServer server = ReplacementServer.shared();
    private final Application app = RuntimeEnvironment.getApplication();

    /** The agent u102 with the process list and the training videos the splash downloads. */
    @Before
    public void agentWithVideos() {
        server.reset();
        store(ServerUrls.loginNumberUrl, "users", "userId", "u102");
        store(ApiUrls.getInstance().processListUrl, "agent_processes", "userId", "u102");
        store(ApiUrls.getInstance().videoQuestionsUrl, "videos", "ownerId", "o1");
        Singleton.getFreshInstance(app);
    }

    private void store(String url, String table, String key, String value) {
        JsonArray rows = new JsonArray();
        for (JsonObject row : server.table(table)) if (value.equals(row.get(key).getAsString())) rows.add(row);
        new ServerDataSyncer().onResult(app, url, "{}", rows.toString(), 1);
    }

    /** Watches the current video to its end and submits the marks the question page hands over. */
    private void watchAndAnswer(VideoView video, WebView questions, String marks) {
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        ((VideoPracticeFragment.AndroidBridge) shadowOf(questions).getJavascriptInterface("android")).getOutputAndroid(marks);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void answersAreGradedAfterTheFifthVideo() {
        VideoPracticeActicity activity = Robolectric.buildActivity(VideoPracticeActicity.class).setup().get();
        VideoView video = activity.findViewById(R.id.practice_video);
        WebView questions = activity.findViewById(R.id.questions_web);
        assertTrue(shadowOf(video).getVideoPath().endsWith("/BPO/Introduction.mp4"));

        // the first video's questions go to the page once it has loaded
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals("file:///android_asset/www/index.html", shadowOf(questions).getLastLoadedUrl());
        shadowOf(questions).getWebViewClient().onPageFinished(questions, "file:///android_asset/www/index.html");
        assertTrue(shadowOf(questions).getLastLoadedUrl().startsWith("javascript:generateQForm('"));
        assertTrue(shadowOf(questions).getLastLoadedUrl().contains("Who\\u0020will\\u0020you\\u0020be\\u0020calling"));

        // 5 of 10 fails and starts the videos again
        ((VideoPracticeFragment.AndroidBridge) shadowOf(questions).getJavascriptInterface("android")).getOutputAndroid("1,0");
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 1; i < 5; i++) watchAndAnswer(video, questions, "1,0");
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("Your score is 50%.\nRequired score is 70%.\nPlease try again.",
                ((TextView) alert.findViewById(R.id.txtMessage)).getText().toString());
        alert.findViewById(R.id.btn_submit).performClick();
        assertTrue(shadowOf(video).getVideoPath().endsWith("/BPO/Introduction.mp4"));

        // 8 of 10 passes: on to certification of the agent's process
        for (int i = 0; i < 5; i++) watchAndAnswer(video, questions, i < 3 ? "1,1" : "1,0");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GenericAgentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra("stage"));
        assertEquals("s1", next.getStringExtra("pid"));
        assertEquals("Home Loans", next.getStringExtra("pname"));

        // the sync service sends each video's answers, the last one with the completed practice
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UCService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(UCService.class, started).create().startCommand(0, 1);
        Wait.until(() -> server.received("save_training_history.php").size() == 5);
        JsonObject sent = server.received("save_training_history.php").stream().map(r -> r.json().getAsJsonObject())
                .filter(r -> "5".equals(r.get("referenceId").getAsString())).findFirst().get();
        assertEquals(1, sent.get("trainingCompleted").getAsInt());
    }
}
