package jalvilia.chatui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.norrorex.bpo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ReplacementServer;
import testsupport.Launcher;
import testsupport.Wait;

/** The agent home's chat area opens the chat home, which lists the recent chats. */
@RunWith(RobolectricTestRunner.class)
public class ChatHomeFromAgentHomeTest {
    private static final ReplacementServer server = ReplacementServer.shared();

    @Before
    public void freshServer() {
        server.reset();
    }

    @Test
    public void chatHomeListsTheBroadcastGroupsWelcome() {
        Activity home = Launcher.loginAndLand("9000000003", "audit123");
        home.findViewById(R.id.chat_layout).performClick();

        Activity chats = Launcher.next(home);
        assertTrue(chats instanceof ChatThreadActivity);
        RecyclerView list = chats.findViewById(R.id.recyclerView);
        Wait.until(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        // the start-up download of the broadcast groups leaves one welcome thread per group
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Announcements", ((TextView) list.getChildAt(0).findViewById(R.id.txt_title)).getText().toString());
        assertEquals(" Welcome Announcements", ((TextView) list.getChildAt(0).findViewById(R.id.txt_msg)).getText().toString());
    }
}
