package start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import server.ReplacementServer;
import testsupport.Broker;
import testsupport.Launcher;

/**
 * The start command (README): starts the replacement server and the MQTT broker on localhost,
 * starts the app from its launcher under Robolectric and lets the splash do its work, then prints
 * the landing screen's visible texts and writes it to target/start-screen.png. With
 * -Dstart.login=MOBILE/PASSWORD it signs in first as that user of the replacement server (login,
 * profile, splash, home screen). Not a test: Surefire runs it only when named with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    static {
        ReplacementServer.shared();
        Broker.start();
    }

    @Test
    public void start() throws Exception {
        String login = System.getProperty("start.login", "");
        Activity screen;
        if (login.isEmpty()) {
            screen = Launcher.next(Launcher.start());
        } else {
            String[] user = login.split("/", 2);
            screen = Launcher.loginAndLand(user[0], user[1]);
        }
        System.out.println("Landing screen: " + screen.getClass().getName());
        View root = screen.getWindow().getDecorView();
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) System.out.println("  " + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
