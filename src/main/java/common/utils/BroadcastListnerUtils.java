/*
 * Holds the intent action strings that parts of the app use to signal each other, plus thin
 * wrappers for registering, unregistering and sending broadcasts. Each register method builds an
 * IntentFilter from one to four actions and registers the receiver on the Context passed in, not
 * on the stored field. Any exception is printed and swallowed, so a failed registration shows only
 * in the log. Later, the same Context and receiver pair should be handed to
 * unRegisterCallBackReceivers. The senders differ in scope: the action-only form sets no package,
 * while the forms with extras restrict delivery to this app's package.
 */
package common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class BroadcastListnerUtils {

	public static final String DATA_TICKETING = "com.norrorex.uc.TICKET";
	public static final String DATA_CAMPAIGNS = "com.norrorex.uc.CAMPAIGNS";
	public static final String DATA_CAMPAIGNS_COMMENT = "com.norrorex.uc.CAMPAIGNS_COMMENT";
	public static final String DATA_FIELDFORCE = "com.norrorex.uc.FIELDFORCE";
	/**
	 * Derived action, e.g. "com.norrorex.uc.FIELDFORCE" + ".TIMELINE" gives
	 * "com.norrorex.uc.FIELDFORCE.TIMELINE".
	 */
	public static final String DATA_FIELDFORCE_TIMELINE = DATA_FIELDFORCE + ".TIMELINE";
	public static final String DATA_RECRUITMENT = "com.norrorex.recruitment.RECRUITMENT";
	/**
	 * Built the same way as the field-force timeline action: DATA_RECRUITMENT followed by
	 * ".TIMELINE".
	 */
	public static final String DATA_RECRUITMENT_TIMELINE = DATA_RECRUITMENT + ".TIMELINE";

	public static final String DATA_COLLECTIONS = "com.norrorex.uc.COLLECTIONS";
	public static final String DATA_CHAT = "com.norrorex.chat.CHAT";
	public static final String DATA_CHAT_TYPING = "com.norrorex.chat.TYPING";
	public static final String DATA_CHAT_PRESENCE = "com.norrorex.chat.PRESENCE";
	public static final String DATA_TASK_MANGER = "com.norrorex.uc.TASK";
	public static final String DATA_TASK_UPDATES = "com.norrorex.uc.TASK_UPDATES";
	public static final String DATA_INTERNET_ON = "com.norrorex.uc.INTENET_ON";
	public static final String DATA_INTERNET_OFF = "com.norrorex.uc.INTENET_OFF";

	public static final String DATA_CONFERENCE = "com.norrorex.uc.CONFERENCE";
	public static final String DATA_CONFERENCE_RUNNING = "com.norrorex.uc.CONFERENCE_RUNNING";
	public static final String DATA_CONFERENCE_END = "com.norrorex.uc.CONFERENCE_END";


	public Context context;

	public BroadcastListnerUtils(Context context) {
        this.context = context;
    }

	/**
	 * Single-action registration. An exception from registerReceiver is only printed, so the
	 * caller cannot tell that registration failed.
	 */
	public void registerCallBackReceivers(Context context, BroadcastReceiver br, String action) {
		  try {
		   context.registerReceiver(br, new IntentFilter(action));
		  } catch (Exception e) {
		   e.printStackTrace();
		  }
	}

	public void registerCallBackReceivers(Context context, BroadcastReceiver br,
			String action1, String action2) {
		try {

			// One filter holds both actions, so the receiver gets intents for either one and must
			// check getAction() to tell them apart.
			IntentFilter filter = new IntentFilter();
			filter.addAction(action1);
			filter.addAction(action2);

			context.registerReceiver(br, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void registerCallBackReceivers(Context context, BroadcastReceiver br,
			String action1, String action2, String action3, String action4) {
		try {

			// Same pattern with four actions in one filter.
			IntentFilter filter = new IntentFilter();
			filter.addAction(action1);
			filter.addAction(action2);
			filter.addAction(action3);
			filter.addAction(action4);

			context.registerReceiver(br, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Three-action variant, given its own name instead of an overload.
	 */
	public void registerCallBackReceivers3(Context context,
			BroadcastReceiver br, String action1, String action2, String action3) {
		try {

			IntentFilter filter = new IntentFilter();
			filter.addAction(action1);
			filter.addAction(action2);
			filter.addAction(action3);

			context.registerReceiver(br, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered on
	 * that Context. Here it is caught and only printed, so a double unregister does nothing beyond
	 * a log entry.
	 */
	public void unRegisterCallBackReceivers(Context context,
			BroadcastReceiver br) {

			try {
				context.unregisterReceiver(br);
			} catch (Exception e) {
				e.printStackTrace();
			}
		 
	}

	/**
	 * The action is set both in the constructor and by setAction. No package and no extras are
	 * set, so this broadcast is implicit.
	 */
	public static void sendBroadcast(Context context, String action) {
		Intent intent = new Intent(action);
		intent.setAction(action);
		context.sendBroadcast(intent);
	}

	/**
	 * Puts value under the "mssg" extra and limits delivery to receivers in this app's own
	 * package.
	 */
	public static void sendBroadcast(Context context, String action, String value) {
		Intent intent = new Intent(action);
		intent.setAction(action);
		intent.putExtra("mssg", value);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	/**
	 * Going by the code, key is stored under "mssg" and value under "id". Receivers read those two
	 * extras, and delivery stays inside this app's package.
	 */
	public static void sendBroadcast(Context context, String action, String key, String value) {
		Intent intent = new Intent(action);
		intent.setAction(action);
		intent.putExtra("mssg", key);
		intent.putExtra("id", value);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
}
