package common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Device and package facts, and opening, installing and removing other apps. One instance per
 * process, holding the application context.
 */
public class DeviceUtils {

	private static DeviceUtils deviceUtils;
	private final Context context;

	private DeviceUtils(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized DeviceUtils getInstance(Context context) {
		if (deviceUtils == null) deviceUtils = new DeviceUtils(context);
		return deviceUtils;
	}

	public boolean isAppInstalled(String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Starts the package's launcher screen in a new task. */
	public void openOtherApplication(String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) return;
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Opens the store page of the package (to install or update it). */
	public void installApplication(String packageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
			context.startActivity(intent);
		}
	}

	public void unInstallApplication(String packageName) {
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** The activity gets onActivityResult with request code 12 when the uninstall screen closes. */
	public void unInstallApplication(String packageName, Activity activity) {
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
		activity.startActivityForResult(intent, 12);
	}

	/** The device id from TelephonyManager, else the Android id; never null. */
	@SuppressWarnings({"deprecation", "MissingPermission"})
	public String getImeiNo() {
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) id = tm.getDeviceId();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		if (id == null) id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/** The versionCode as numeric text. */
	@SuppressWarnings("deprecation")
	public String getAppVersionCode() {
		PackageInfo info = packageInfo();
		return info == null ? "0" : "" + info.versionCode;
	}

	public String getAppVersionName() {
		PackageInfo info = packageInfo();
		return info == null ? "" : info.versionName;
	}

	private PackageInfo packageInfo() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** Now as "yyyy-MM-dd HH:mm:ss". */
	public String getCurrentDate() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	public String getDeviceModelName() {
		return Build.MODEL;
	}

	public String getAndroidVersion() {
		return Build.VERSION.RELEASE;
	}

	public String getDeviceAndroidVersion() {
		return Build.VERSION.RELEASE;
	}

	public String getDeviceCodeName() {
		return Build.DEVICE;
	}
}
