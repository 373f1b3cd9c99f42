/*
 * Binds to SpearMessengerService only while the activity is resumed. The bound service is shared
 * with the rest of the app through the static AppController.messenger, which is set on connect and
 * cleared on disconnect.
 */
package callcenter.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;

import com.norrorex.lanvotra.AppController;
import com.norrorex.spearkit.SpearMessengerService;

public class ServiceBindingActivity extends AppCompatActivity {
	private boolean bound;

	@Override
	protected void onPause() {
		super.onPause();

		if (bound) {
			bound = false;
			unbindService(serviceConnection);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			Intent intent = new Intent(getApplicationContext(),
					SpearMessengerService.class);
			intent.setAction("SCM.START");
			// bindService returns false when the bind fails, so bound stays false and onPause
			// skips unbindService; if an exception is thrown, bound keeps the false value that
			// onPause already set.
			bound = bindService(intent, serviceConnection, BIND_AUTO_CREATE);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			AppController.messenger = ((SpearMessengerService.LocalBinder) service)
					.getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			AppController.messenger = null;
		}
	};

}
