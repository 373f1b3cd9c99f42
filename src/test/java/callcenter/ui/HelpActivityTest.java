package callcenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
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
import org.robolectric.shadows.ShadowWebView;

import callcenter.ui.fragments.FormWebViewFragment;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract.ContentUris2;
import common.services.UCService;
import server.ReplacementServer;
import testsupport.Wait;

/** A support ticket: the help form, built from the server's fields, answered and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {
    static {
        ReplacementServer.shared();
    }

    private final ReplacementServer server = ReplacementServer.shared();
    private final Application app = RuntimeEnvironment.getApplication();
    private final CallCenterDatabase db = CallCenterDatabase.getInstance(app);

    @Before
    public void freshServer() {
        server.reset();
    }

    @Test
    public void answersOfTheHelpFormAreSavedAndUploaded() throws Exception {
        CallCentreAgent.startedCalling();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        shadowOf(help).clickMenuItem(R.id.menu_refresh);
        Wait.until(() -> db.count(ContentUris2.FORMS_RAW_DATA, "formId='164'") == 1);

        WebView web = null;
        for (Fragment f : help.getSupportFragmentManager().getFragments())
            if (f instanceof FormWebViewFragment) web = f.getView().findViewById(R.id.webview);
        ShadowWebView page = shadowOf(web);
        assertEquals("file:///android_asset/www/form.html", page.getLastLoadedUrl());
        // The page has loaded: the app fills it with the server's fields.
        page.getWebViewClient().onPageFinished(web, page.getLastLoadedUrl());
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().startsWith("javascript:generateForm(\"164\",")
                && page.getLastLoadedUrl().contains("Feedback"));

        // The page's submit hands the answers to the bridge (Robolectric's WebView runs no JS).
        String answers = "{\"formId\":\"164\",\"formData\":[{\"fieldId\":\"1\",\"label\":\"Feedback\",\"value\":\"Dialer stops after lunch\"}]}";
        Object bridge = page.getJavascriptInterface("android");
        bridge.getClass().getMethod("getOutputAndroid", String.class).invoke(bridge, answers);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, db.count(ContentUris2.IMS_SAVED_ANSWERS, "isSync='2'"));
        assertEquals("Form saved successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(help.isFinishing());

        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(UCService.class.getName(), upload.getComponent().getClassName());
        Robolectric.buildService(UCService.class, upload).create().startCommand(0, 1);
        Wait.until(() -> db.count(ContentUris2.IMS_SAVED_ANSWERS, null) == 0);
        JsonObject sent = server.received("save_form_lead.php").get(0).json().getAsJsonObject();
        assertEquals("Dialer stops after lunch", sent.getAsJsonArray("formData").get(0).getAsJsonObject().get("value").getAsString());
    }
}
