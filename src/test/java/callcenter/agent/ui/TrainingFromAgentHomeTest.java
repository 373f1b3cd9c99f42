package callcenter.agent.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.norrorex.bpo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import callcenter.agent.ui.practice.VoiceRecordingFragment;
import server.ReplacementServer;
import testsupport.Launcher;

/** The agent home's submit opens the agent's next training stage. */
@RunWith(RobolectricTestRunner.class)
public class TrainingFromAgentHomeTest {
    private static final ReplacementServer server = ReplacementServer.shared();

    @Before
    public void freshServer() {
        server.reset();
    }

    @Test
    public void submitOpensTheFirstStageOfTheAgentsProcess() {
        Activity home = Launcher.loginAndLand("9000000002", "agent123");
        home.findViewById(R.id.btn_Submit).performClick();

        Activity stage = Launcher.next(home);
        assertTrue(stage instanceof GenericAgentActivity);
        assertEquals("1", stage.getIntent().getStringExtra("stage"));
        assertEquals("s1", stage.getIntent().getStringExtra("pid"));
        assertEquals("L1 - Home Loans", ((Toolbar) stage.findViewById(R.id.toolbar)).getTitle().toString());
        assertTrue(((AppCompatActivity) stage).getSupportFragmentManager().findFragmentById(R.id.container) instanceof VoiceRecordingFragment);
    }
}
