/*
 * Login screen that adds permission, conflicting-app and sign-up handling to the shared
 * LoginActivity. Each onResume fills the permission list, asks for all five if any is missing,
 * then opens UninstallActivity if one of four listed packages is installed. A denial in the
 * permission result closes the screen. Sign-up opens NewSignupActivity and closes this one.
 * Submitting calls the base login step and then login with a ServerDataSyncer.
 */
package lanvotra.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.norrorex.login.LoginActivity;

import common.services.ServerDataSyncer;
import common.ui.UninstallActivity;
import common.utils.AESHelper;
import common.utils.DeviceUtils;
import common.utils.MyUtilities;

public class MyLoginActivity extends LoginActivity {

    /**
     * Holds five nulls until onResume replaces it, so hasAllPermissions is only meaningful after
     * that assignment.
     */
    private static String[] permissions = new String[5];

    private void checkConflictingApps() {
        try {
            DeviceUtils deviceUtils = DeviceUtils.getInstance(this);
            // Packages are checked in order and the first match wins, so at most one
            // UninstallActivity starts per resume. Because this runs on every onResume, that
            // screen reopens each time the user returns while any of the packages is still
            // installed.
            if (deviceUtils.isAppInstalled("com.norrorex.live")) {
                startActivity(new Intent(this, UninstallActivity.class));
            } else if (deviceUtils.isAppInstalled("com.norrorex.uc")) {
                startActivity(new Intent(this, UninstallActivity.class));
            } else if (deviceUtils.isAppInstalled("com.norrorex.chat")) {
                startActivity(new Intent(this, UninstallActivity.class));
            } else if (deviceUtils.isAppInstalled("com.norrorex.planner")) {
                startActivity(new Intent(this, UninstallActivity.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openSignUp() {
        Intent intent = new Intent(getApplicationContext(), NewSignupActivity.class);
        intent.putExtra("title", "Sign Up");
        // The form address is built through ServerUrls.host and then encrypted with AESHelper
        // before it travels as the "url" extra.
        intent.putExtra("url", AESHelper.encrypt(common.services.ServerUrls.host("http://auth.service.example/") + "index.php/lead_management/createLeadForm/244"));
        startActivity(intent);
        // Finishing here means Back from the sign-up screen does not come back to login.
        finish();
    }

    @Override
    public void submitLogin() {
        super.submitLogin();
        login(new ServerDataSyncer());
    }

    @Override
    protected void onResume() {
        super.onResume();
        permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.CAMERA,};

        // When any permission is missing, the whole array is requested again, including ones
        // already granted.
        if (!hasAllPermissions())
            askPermissions(permissions);

        checkConflictingApps();
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
    }

    private boolean hasAllPermissions() {
        int given = 0;
        for (String e : permissions) {
            int isGranted = ContextCompat.checkSelfPermission(getApplicationContext(), e);
            // 0 is PackageManager.PERMISSION_GRANTED. For example, 4 of 5 granted gives given 4,
            // which is not 5, so the result is false.
            if (isGranted == 0) {
                given++;
            }
        }

        Log.v("MYTAG", given + "--given per");

        return given == permissions.length;
    }

    private void askPermissions(String[] permissions) {
        // The request code 101 is the one onRequestPermissionsResult matches.
        ActivityCompat.requestPermissions(this, permissions, 101);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        switch (requestCode) {
            case 101:
                Log.v("MYTAG", grantResults.length + "--given per onRequestPermissionsResult");
                // A single denial closes the activity. An empty grantResults array, as when the
                // request is interrupted, denies nothing and so leaves the screen open.
                for (int e : grantResults) {
                    if (e == PackageManager.PERMISSION_DENIED) {
                        MyUtilities.showToast(getApplicationContext(), "App permissions are insufficient to continue.");
                        finish();
                        return;
                    }

                }
                break;
        }
    }

}
