/*
 * Web sign-up screen that, after the base class finishes successfully, logs the event and opens
 * the tutorial video screen; tutorial clicks defer to the base class.
 */
package lanvotra.ui;

import android.content.Intent;
import android.util.Log;

import com.norrorex.login.WebActivity;

import common.ui.CommonVideoActivity;

public class SignupActivity extends WebActivity {

    @Override
    public void onFinishSuccess() {
        super.onFinishSuccess();
        Log.v("MYTAG", "completedNavigation");
        Intent intent = new Intent(getApplicationContext(), CommonVideoActivity.class);
        // vType "6" picks the video that CommonVideoActivity shows, whereas NewSignupActivity
        // passes "4".
        intent.putExtra("vType", "6");
        startActivity(intent);
    }

    @Override
    public void onVideoTutorialClick() {
        super.onVideoTutorialClick();
    }
}
