package lanvotra.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.norrorex.bpo.R;
import com.norrorex.login.ProfileActivity;
import com.norrorex.login.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import common.provider.CallCenterDatabase;
import common.ui.UninstallActivity;
import server.ReplacementServer;
import testsupport.Wait;

/** The login screen as VideoActivity's Login button opens it. */
@RunWith(RobolectricTestRunner.class)
public class MyLoginActivityTest {

    private static final ReplacementServer server = ReplacementServer.shared();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server.reset();
        // the user has granted what the screen asks for on resume
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA);
    }

    private MyLoginActivity signIn(String mobile, String password) {
        MyLoginActivity login = Robolectric.buildActivity(MyLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_username)).setText(mobile);
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        int toasts = ShadowToast.shownToastCount();
        login.findViewById(R.id.btn_submit).performClick();
        Wait.until(() -> ShadowToast.shownToastCount() > toasts);
        return login;
    }

    @Test
    public void loginStoresTheUserAndOpensTheProfile() {
        MyLoginActivity login = signIn("9000000002", "agent123");
        assertEquals("Version : 1.0", ((TextView) login.findViewById(R.id.txt_version)).getText().toString());
        assertEquals("Login successful.", ShadowToast.getTextOfLatestToast());
        assertEquals("u102", CallCenterDatabase.getInstance(app).getUser().getUserId());
        assertEquals(ProfileActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedLoginShowsWhyAndStoresNothing() {
        signIn("9000000002", "");
        assertEquals("Please enter Username and Password.", ShadowToast.getTextOfLatestToast());
        assertTrue(server.received("login_number_v2.php").isEmpty());

        signIn("9000000002", "wrong");
        assertEquals("Invalid mobile number or password.", ShadowToast.getTextOfLatestToast());
        assertNull(CallCenterDatabase.getInstance(app).getUser());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void deniedPermissionClosesTheScreenAndASiblingAppMustGo() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        MyLoginActivity login = Robolectric.buildActivity(MyLoginActivity.class).setup().get();
        // the user denies the camera in the system dialog
        login.onRequestPermissionsResult(101, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("App permissions are insufficient to continue.", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        PackageInfo sibling = new PackageInfo();
        sibling.packageName = "com.norrorex.chat";
        shadowOf(app.getPackageManager()).installPackage(sibling);
        Robolectric.buildActivity(MyLoginActivity.class).setup();
        assertEquals(UninstallActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgotPasswordOpensItsPage() {
        MyLoginActivity login = Robolectric.buildActivity(MyLoginActivity.class).setup().get();
        login.findViewById(R.id.txt_forgot).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Forgot Password", next.getStringExtra("title"));

        WebActivity page = Robolectric.buildActivity(WebActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(server.baseUrl() + "mapi/app/common/register_html/forgot_password.php",
                shadowOf((WebView) page.findViewById(R.id.datalist_webView)).getLastLoadedUrl());
    }
}
