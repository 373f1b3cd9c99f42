package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.norrorex.bpo.R;
import com.norrorex.spearkit.SpearMessengerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import lanvotra.ui.MySplashActivity;

/** The app from its launcher, screen by screen, as a user goes. */
public final class Launcher {
    private Launcher() {
    }

    /** The launcher activity, started as Android starts it. */
    public static Activity start() {
        return Robolectric.buildActivity(MySplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    /**
     * Screens after login bind the MQTT messenger: Android creates it then, and it subscribes to the
     * stored user's topics, and hands over its binder (Robolectric hands null).
     */
    public static void bindMessenger() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SpearMessengerService.class),
                Robolectric.setupService(SpearMessengerService.class).onBind(null));
    }

    /** Lets the screen work (its delays included) until it starts another, and builds that one. */
    public static Activity next(Activity screen) {
        Wait.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return shadowOf(screen).peekNextStartedActivity() != null;
        });
        Intent intent = shadowOf(screen).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** From the launcher with no stored user: welcome, login, profile (name saved), splash, home (the messenger bound once signed in). */
    public static Activity loginAndLand(String mobile, String password) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA);
        Activity welcome = next(start());
        welcome.findViewById(R.id.btn_login).performClick();
        Activity login = next(welcome);
        ((EditText) login.findViewById(R.id.edt_username)).setText(mobile);
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        login.findViewById(R.id.btn_submit).performClick();
        Activity profile = next(login);
        bindMessenger();
        profile.findViewById(R.id.btn_next).performClick();
        return next(next(profile));
    }
}
