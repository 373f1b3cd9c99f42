/*
 * Reads and writes the app's default SharedPreferences. The String and Integer methods obtain
 * their context from AppController.getInstance(). When that returns null, reads give a default and
 * writes do nothing. The boolean methods use the Context the caller passes. Every write uses
 * commit, so it finishes before the method returns.
 */
package common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.norrorex.lanvotra.AppController;

public class UTILSharedPreference {
	public static String getPreference(String prefName) {
		AppController app = AppController.getInstance();
		String val = null;
		if (app != null) {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(app);
			// Returns null both when the key is absent and when there is no app instance.
			val = pref.getString(prefName, null);
		}
		return val;
	}
	public static void clearAllPreference() {
		AppController app = AppController.getInstance();
		if (app != null) {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(app);
			SharedPreferences.Editor preferencesEditor = pref.edit();
			// Removes every key in the default preferences file, including those written by the
			// boolean methods.
			preferencesEditor.clear().commit();
		}
	}
	public static Integer getPreferenceByInteger(String prefName) {
		AppController app = (AppController) AppController.getInstance();
		// 1 is the default both with no app instance and for an absent key.
		Integer val = 1;
		if (app != null) {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(app);
			val = pref.getInt(prefName, 1);
		}
		return val;
	}
	public static void setPreferenceByInteger(String prefName, Integer prefValue) {
		AppController app = (AppController) AppController.getInstance();
		if (app != null) {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(app);
			SharedPreferences.Editor ed = pref.edit();
			// A null prefValue is unboxed here and throws NullPointerException.
			ed.putInt(prefName, prefValue);
			ed.commit();
		}
	}

	public static void setPreference(String prefName, String prefValue) {
		AppController app = AppController.getInstance();
		if (app != null) {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(app);
			SharedPreferences.Editor ed = pref.edit();
			ed.putString(prefName, prefValue);
			// commit writes to storage on the calling thread and blocks it until done.
			ed.commit();
		}
	}
	
	
	
	
	public static boolean getBooleanPreference(Context context, String prefName) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// An absent key reads as false.
		return preferences.getBoolean(prefName, false);
	} 
	
	public static void setBooleanPreference(Context context, String prefName, boolean bValue) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(prefName, bValue);
		editor.commit();
	}
	

	
}
