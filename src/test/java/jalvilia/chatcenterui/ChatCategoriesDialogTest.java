package jalvilia.chatcenterui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.google.gson.JsonArray;
import com.norrorex.bpo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import common.services.ServerDataSyncer;
import common.services.ServerUrls;
import common.utils.Singleton;
import server.ReplacementServer;
import testsupport.Wait;

/** The agent's support categories for today, from the chat center's button. */
@RunWith(RobolectricTestRunner.class)
public class ChatCategoriesDialogTest {

    private static final ReplacementServer server = ReplacementServer.shared();
    private final Application app = RuntimeEnvironment.getApplication();
    private final String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    private final String yesterday = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() - 86400000L));

    @Before
    public void signInAsAgent() {
        server.reset();
        JsonArray users = new JsonArray();
        users.add(server.table("users").get(0)); // u101, owner o1
        new ServerDataSyncer().onResult(app, ServerUrls.loginNumberUrl, "{}", users.toString(), 2);
        Singleton.getFreshInstance(app);
    }

    /** What an earlier save by this agent left in supp_team_live (and only today's counts). */
    private static void liveRecord(String date, boolean finance, boolean tech, boolean process) {
        Map<String, Object> record = new HashMap<>();
        record.put("userId", "u101");
        record.put("ownerId", "o1");
        record.put("sDate", date);
        record.put("financh", finance);
        record.put("tech", tech);
        record.put("process", process);
        record.put("createdDate", 1000L);
        FirebaseFirestore.getInstance().collection("supp_team_live").document("o1_u101").set(record, SetOptions.merge());
    }

    private View openDialog() {
        ChatLiveSupportThreadActivity center = Robolectric.buildActivity(ChatLiveSupportThreadActivity.class).setup().get();
        center.findViewById(R.id.my_fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) center.getSupportFragmentManager().findFragmentByTag("support");
        Wait.until(() -> dialog.getView().findViewById(R.id.btn_save).isShown());
        return dialog.getView();
    }

    private static boolean on(View dialog, int id) {
        return ((SwitchCompat) dialog.findViewById(id)).isChecked();
    }

    @Test
    public void todaysCategoriesAreShownAndSavedBack() {
        liveRecord(today, true, false, true);
        View dialog = openDialog();
        assertTrue(on(dialog, R.id.switch_finacial));
        assertFalse(on(dialog, R.id.switch_techinical));
        assertTrue(on(dialog, R.id.switch_process));

        dialog.findViewById(R.id.switch_techinical).performClick();
        dialog.findViewById(R.id.btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Map<String, Object> live = null;
        for (DocumentSnapshot doc : FirebaseFirestore.getInstance().collection("supp_team_live").get().getResult().getDocuments()) {
            if (doc.getId().equals("o1_u101")) live = doc.getData();
        }
        assertEquals(true, live.get("tech"));
        assertEquals(true, live.get("financh"));
        assertEquals(today, live.get("sDate"));
        assertEquals(1000L, live.get("createdDate")); // the loaded record is edited, not replaced
        List<DocumentSnapshot> tracked = FirebaseFirestore.getInstance().collection("supp_team_tracking")
                .whereEqualTo("userId", "u101").whereEqualTo("sDate", today).whereEqualTo("tech", true).get().getResult().getDocuments();
        assertFalse(tracked.isEmpty());
    }

    @Test
    public void yesterdaysRecordIsNotTodays() {
        liveRecord(yesterday, true, true, true);
        View dialog = openDialog();
        assertFalse(on(dialog, R.id.switch_finacial));
        assertFalse(on(dialog, R.id.switch_techinical));
        assertFalse(on(dialog, R.id.switch_process));
    }
}
