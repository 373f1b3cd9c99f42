package common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.norrorex.bpo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lanvotra.ui.MyLoginActivity;
import lanvotra.ui.NewSignupActivity;
import server.ReplacementServer;

/** The welcome screen the splash opens when nobody is logged in. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    private static final ReplacementServer server = ReplacementServer.shared();

    @Test
    public void signUpOpensTheSignupFormAndLoginOpensLoginAndClosesTheWelcome() {
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class).setup().get();

        activity.findViewById(R.id.btn_signup).performClick();
        Intent signup = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewSignupActivity.class.getName(), signup.getComponent().getClassName());
        assertEquals("Sign Up", signup.getStringExtra("title"));
        assertEquals(server.baseUrl() + "index.php/lead_management/createLeadForm/244", signup.getStringExtra("url"));
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.btn_login).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyLoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
