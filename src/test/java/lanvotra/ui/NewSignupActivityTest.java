package lanvotra.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.norrorex.bpo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import org.json.JSONObject;

import common.db.tables.CallCenterFormSaveT;
import common.db.tables.CallCenterFormsRawDataT;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract.ContentUris2;
import server.ReplacementServer;
import testsupport.Wait;

/** The sign-up form as the login screen's sign-up row opens it; the page's submit is played through its JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class NewSignupActivityTest {

    private static final ReplacementServer server = ReplacementServer.shared();
    private static final String ANSWERS = "{\"formId\":\"244\",\"formData\":[{\"fieldId\":\"1\",\"label\":\"Full Name\",\"value\":\"Neha Joshi\"},"
            + "{\"fieldId\":\"2\",\"label\":\"Mobile Number\",\"value\":\"9000000099\"}]}";
    private final Application app = RuntimeEnvironment.getApplication();
    private final CallCenterDatabase db = CallCenterDatabase.getInstance(app);

    @Before
    public void setUp() {
        server.reset();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA);
    }

    private NewSignupActivity openForm() {
        MyLoginActivity login = Robolectric.buildActivity(MyLoginActivity.class).setup().get();
        login.findViewById(R.id.table_sign_up).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(NewSignupActivity.class, next).setup().get();
    }

    /** What form.html does on submit: android.getOutputAndroid(json), on the bridge's own thread. */
    private static void submit(NewSignupActivity form, String json) throws Exception {
        Object bridge = shadowOf((WebView) form.findViewById(R.id.datalist_webView)).getJavascriptInterface("android");
        Method output = bridge.getClass().getMethod("getOutputAndroid", String.class);
        Thread page = new Thread(() -> {
            try {
                output.invoke(bridge, json);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        page.start();
        page.join();
    }

    @Test
    public void answersAreUploadedAndLoginOpens() throws Exception {
        NewSignupActivity form = openForm();
        assertEquals("file:///android_asset/www/form.html",
                shadowOf((WebView) form.findViewById(R.id.datalist_webView)).getLastLoadedUrl());
        // the form definition was seeded from signup.txt
        assertTrue(db.count(ContentUris2.FORMS_RAW_DATA, "formId='244'") == 1);

        submit(form, ANSWERS);
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Sign-up saved.", ShadowToast.getTextOfLatestToast());
        JsonObject sent = server.received("save_lm_lead.php").get(0).json().getAsJsonObject();
        assertEquals("Neha Joshi", sent.getAsJsonArray("formData").get(0).getAsJsonObject().get("value").getAsString());
        assertEquals("244", sent.getAsJsonObject("formInfo").get("formId").getAsString());
        // uploaded answers are not kept
        assertEquals(0, db.count(ContentUris2.IMS_SAVED_ANSWERS, null));
        assertEquals(MyLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refreshTakesTheServersFormFields() throws Exception {
        NewSignupActivity form = openForm();
        shadowOf(form).clickMenuItem(R.id.menu_refresh);
        Wait.until(() -> !server.received("form_fields.php").isEmpty()
                && new JSONObject(stored().getRawData()).getJSONArray("Content").length() == 3);
        assertEquals("244", server.received("form_fields.php").get(0).json().getAsJsonObject().get("fid").getAsString());
        assertEquals("City", new JSONObject(stored().getRawData()).getJSONArray("Content").getJSONObject(2).getString("label"));
        assertEquals(1, db.count(ContentUris2.FORMS_RAW_DATA, "formId='244'"));
    }

    private CallCenterFormsRawDataT stored() {
        return db.query(ContentUris2.FORMS_RAW_DATA, "formId='244'", new CallCenterFormsRawDataT()).get(0);
    }

    @Test
    public void offlineAnswersAreKeptUnsynced() throws Exception {
        NewSignupActivity form = openForm();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        submit(form, ANSWERS);
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("You are in offline, Please come to online...", ShadowToast.getTextOfLatestToast());
        CallCenterFormSaveT kept = db.query(ContentUris2.IMS_SAVED_ANSWERS, "formId='244'", new CallCenterFormSaveT()).get(0);
        assertEquals(Integer.valueOf(0), kept.getIsSync());
        assertTrue(kept.getData().contains("Neha Joshi"));
        assertTrue(server.received("save_lm_lead.php").isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
