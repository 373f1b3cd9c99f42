package callcenter.agent.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.norrorex.bpo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import callcenter.agent.ui.practice.VoiceRecordingFragment;
import common.db.RecordStore;
import server.ReplacementServer;
import testsupport.Launcher;
import testsupport.Wait;

/** The agent home's submit opens the agent's next training stage. */
@RunWith(RobolectricTestRunner.class)
public class TrainingFromAgentHomeTest {
    private static final ReplacementServer server = ReplacementServer.shared();

    @Before
    public void freshServer() {
        server.reset();
    }

    @Test
    public void submitOpensTheStageTheServerHasTheAgentAt() {
        Activity home = Launcher.loginAndLand("9000000002", "agent123");
        assertEquals("START INTERVIEW", ((TextView) home.findViewById(R.id.btn_Submit)).getText().toString());
        home.findViewById(R.id.btn_Submit).performClick();

        Activity stage = Launcher.next(home);
        assertTrue(stage instanceof GenericAgentActivity);
        assertEquals("1", stage.getIntent().getStringExtra("stage"));
        assertEquals("s1", stage.getIntent().getStringExtra("pid"));
        assertEquals("L1 - Home Loans", ((Toolbar) stage.findViewById(R.id.toolbar)).getTitle().toString());
        assertTrue(((AppCompatActivity) stage).getSupportFragmentManager().findFragmentById(R.id.container) instanceof VoiceRecordingFragment);

        // the agent passed the interview and is due for day one training; the home's refresh learns it
        server.put("agent_processes", "{\"userId\":\"u102\",\"spId\":\"sp1\",\"sid\":\"s1\",\"sName\":\"Home Loans\","
                + "\"stg1Attempt\":\"Y\",\"stg1Result\":\"1\",\"stg2Attempt\":\"Y\",\"stg2Result\":\"5\",\"ownerId\":\"o1\"}");
        shadowOf(home).clickMenuItem(R.id.menu_refresh);
        Wait.until(() -> "5".equals(RecordStore.getInstance(home).getAgentProcess("s1").getStg2Result()));
        home.findViewById(R.id.btn_Submit).performClick();

        Activity dayOne = Launcher.next(home);
        assertEquals("12", dayOne.getIntent().getStringExtra("stage"));
        assertEquals("Day One Training", ((Toolbar) dayOne.findViewById(R.id.toolbar)).getTitle().toString());
    }
}
