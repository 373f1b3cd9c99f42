package com.norrorex.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norrorex.bpo.R;
import com.product.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import common.db.tables.UserT;
import common.provider.CallCenterDatabase;
import common.services.ServerDataSyncer;
import common.services.ServerUrls;
import lanvotra.ui.MySplashActivity;
import server.ReplacementServer;
import testsupport.Wait;

/** The profile step the login callback opens. */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    private static final ReplacementServer server = ReplacementServer.shared();
    private final Application app = RuntimeEnvironment.getApplication();
    private final CallCenterDatabase db = CallCenterDatabase.getInstance(app);

    @Before
    public void loggedIn() {
        server.reset();
        // the server's user u102 as login stores it, before the profile step (isVerified 0)
        JsonObject user = server.table("users").get(1);
        user.addProperty("isVerified", 0);
        JsonArray reply = new JsonArray();
        reply.add(user);
        new ServerDataSyncer().onResult(app, ServerUrls.loginNumberUrl, "{}", reply.toString(), 2);
    }

    private ProfileActivity saveWithName(String name) {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(app, ProfileActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup().get();
        ((EditText) profile.findViewById(R.id.edt_name)).setText(name);
        profile.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return profile;
    }

    @Test
    public void namedProfileIsVerifiedAndTheAppRestarts() {
        ProfileActivity profile = saveWithName("Ravi K");
        UserT stored = db.getUser();
        assertEquals("Ravi K", stored.getDisplayName());
        assertEquals(Integer.valueOf(1), stored.getIsVerified());
        assertEquals(1, db.getUsers().size());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MySplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertTrue(profile.isFinishing());
    }

    @Test
    public void nameWithoutALetterOrOfflineIsRefused() {
        ProfileActivity profile = saveWithName("   ");
        assertEquals("Enter profile name should be atleast 1 characters.", ShadowToast.getTextOfLatestToast());
        saveWithName("123");
        assertEquals(2, ShadowToast.shownToastCount());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        saveWithName("Ravi K");
        assertEquals("No internet connection.", ShadowToast.getTextOfLatestToast());

        assertEquals(Integer.valueOf(0), db.getUser().getIsVerified());
        assertEquals("Ravi Kumar", db.getUser().getDisplayName());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(profile.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start command runs
    public void croppedPictureIsUploadedToTheProfile() throws Exception {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        profile.findViewById(R.id.fab_pic_change).performClick();
        Intent crop = shadowOf(profile).getNextStartedActivity();
        File picture = new File(app.getCacheDir(), "cropped.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("cropper_result_uri", Uri.fromFile(picture)));
        Wait.until(() -> !server.received("set_profile.php").isEmpty());

        ReplacementServer.Received upload = server.received("set_profile.php").get(0);
        assertTrue(upload.file.length > 0);
        assertArrayEquals(upload.file, server.file("profilepics/o1_u102.png"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedPictureIsStillCroppedAfterTheCropScreenIsRecreated() throws Exception {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        profile.findViewById(R.id.fab_pic_change).performClick();
        ActivityController<CropImageActivity> cropper = Robolectric.buildActivity(CropImageActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup();
        File picked = new File(app.getCacheDir(), "picked.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picked);
        shadowOf(cropper.get()).receiveResult(shadowOf(cropper.get()).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));

        cropper.recreate(); // as after a rotation
        shadowOf(cropper.get()).clickMenuItem(1); // Crop
        assertEquals(Activity.RESULT_OK, shadowOf(cropper.get()).getResultCode());
    }
}
