/*
 * Broadcasts delivered here are ignored, because the onReceive body is empty.
 */
package common.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PrimeNonPrimeUIReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
