package common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Small static helpers used all over the app.
 */
public class MyUtilities {

	/**
	 * True when the value is present: not null, not blank and not the text "null" (callers often
	 * pass ""+value). !hasValue(x) means "x is missing".
	 */
	public static boolean hasValue(String s) {
		return s != null && s.trim().length() > 0 && !s.trim().equalsIgnoreCase("null");
	}

	public static boolean isOnline(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	/** True when the active network is a connected Wi-Fi network. */
	public static boolean isWifiEnabled(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** True when the active network is a connected mobile-data network. */
	public static boolean isMobileDataEnabled(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isAirplaneModeOn(Context context) {
		return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	}

	/** Shows a short toast; safe from any thread (posted to the main looper). */
	public static void showToast(Context context, final String message) {
		final Context appContext = context.getApplicationContext();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void showToastNoInternet(Context context) {
		showToast(context, "No internet connection");
	}

	public static void hidesoftKeyboard(View view, Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && view != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void createDirs(String[] paths) {
		for (String path : paths) {
			File dir = new File(path);
			if (!dir.exists()) dir.mkdirs();
		}
	}

	public static void deleteFile(String path) {
		if (path == null) return;
		File file = new File(path);
		if (file.exists()) file.delete();
	}

	/** The date the given number of days before today, as "yyyy-MM-dd" (SQLite date()). */
	public static String getNoOfDaysBackDate(int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_YEAR, -days);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
	}

	public static void writeStringToFile(String path, String text) {
		FileWriter writer = null;
		try {
			writer = new FileWriter(path);
			writer.write(text);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) try { writer.close(); } catch (IOException ignored) { }
		}
	}
}
