/*
 * Sets up process-wide services when the app starts and offers helpers that other code calls
 * later. onCreate stores the Application as the static instance, registers two notification
 * channels on API 26 and up, and starts Fresco with a disk cache on external storage. The later
 * helpers publish online and offline presence through ServiceController, save the FCM token, turn
 * a missed call into a buffered dialer contact followed by a delayed dial, and forward messages
 * through the static messenger. The static instance and messenger are shared by every caller. Both
 * send paths return 0 whenever messenger is null.
 */
package com.norrorex.lanvotra;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.norrorex.bpo.R;
import com.norrorex.spearkit.ServiceController;
import com.norrorex.spearkit.SpearMessengerService;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import common.provider.CallCenterDatabase;
import common.provider.ProviderContract;
import common.db.tables.CallCenterTrackerLogT;
import common.db.tables.ConfigurationsT;
import common.db.tables.ContactsT;
import common.services.SmsObserver;
import common.services.UCService;
import common.utils.CustomUtils;
import common.utils.MyUtilities;
import common.utils.Singleton;
import common.utils.UTILSharedPreference;

import java.io.File;

import org.json.JSONObject;
import org.json.JSONStringer;

public class AppController extends Application {

  /**
   * Assigned first in onCreate, so getInstance returns this object even if a later setup step
   * throws.
   */
  public static AppController instance;
  /**
   * Only read in this file. Each send path checks it for null before calling
   * ensureMessengerConnected.
   */
  public static SpearMessengerService messenger;
  private SmsObserver smsSentObserver = null;
  /**
   * mobileNumber is overwritten by every handleMissedCall call, so concurrent calls share and
   * replace it.
   */
  private String mobileNumber = "", notes = "";

  /**
   * Both channel pairs use the same visible name, so users can tell the two channels apart only by
   * their importance settings.
   */
  public String channelId = "spearon_bpo", channelName = "Chat Messages";
  public String ongoingChannelId = "spearon_bpo_ongoing", ongoingChannelName = "Chat Messages";

  public static AppController getInstance() {
    return AppController.instance;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // One catch covers every step, so an exception in one step skips the steps after it. For
    // example, if initImageCache throws, checkSmsObserver never runs.
    try {
      instance = this;

      createDefaultChannel();
      createOngoingChannel();

      initImageCache(instance);

      checkSmsObserver();

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void createOngoingChannel() {
    // Notification channels exist only from API 26. On older devices nothing is registered. Low
    // importance means ongoing notifications make no sound.
    if (Build.VERSION.SDK_INT >= 26) {
      NotificationChannel channel = new NotificationChannel(ongoingChannelId, ongoingChannelName, NotificationManager.IMPORTANCE_LOW);
      channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
      channel.setShowBadge(true);
      getSystemService(NotificationManager.class).createNotificationChannel(channel);
    }
  }

  public void createDefaultChannel() {
    if (Build.VERSION.SDK_INT >= 26) {
      // High importance together with lights, vibration and the default sound. On Android, calling
      // createNotificationChannel again with an existing id does not change its sound or
      // vibration.
      NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
      AudioAttributes audioAttributes =
              new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build();

      channel.enableLights(true);
      channel.enableVibration(true);
      channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
      channel.setShowBadge(true);
      // Android reads the pattern as off, then on: wait 1000 ms, then vibrate for 1000 ms.
      channel.setVibrationPattern(new long[]{1000, 1000});
      channel.setLightColor(Color.GREEN);
      channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), audioAttributes);
      getSystemService(NotificationManager.class).createNotificationChannel(channel);
    }
  }

  private void checkSmsObserver() {
    try {
      if (smsSentObserver == null) {
        Log.v( "MYTAG", "SmsSentObserver register" );
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void initImageCache(Context ctx) {
    // Images are cached under <external storage>/<app_name>/.temp with a cap of 62914560 bytes,
    // which is 60 × 1024 × 1024, or 60 MiB.
    DiskCacheConfig imagePipelineConfig = DiskCacheConfig.newBuilder(getApplicationContext()).setBaseDirectoryPath(
            new File(Environment.getExternalStorageDirectory().getAbsoluteFile(),
                    ctx.getString(R.string.app_name))).setBaseDirectoryName(".temp").setMaxCacheSize(62914560L)
            .build();
    // Fresco must be initialized before any pipeline call, including the cache evictions in
    // PushMessageRouter.
    Fresco.initialize(this, ImagePipelineConfig.newBuilder(ctx).setMainDiskCacheConfig(imagePipelineConfig).build());
  }

  public void publishOnlineStatus(Context ctx) {
    Singleton sEngine = Singleton.getInstance(ctx);
    // hasValue returns true when the value is present
    if (!MyUtilities.hasValue(sEngine.getUserId())) return;

    // The topic is projectId/userId, so project "p1" with user "42" gives "p1/42". The two
    // payloads are the same JSON except for status: "1" while connected and "0" on disconnect.
    String willSetTopic = sEngine.getProjectId() + "/" + sEngine.getUserId(),
            onSetMessage = buildStatusJson(sEngine, "1"),
            onDisconnectMessage = buildStatusJson(sEngine, "0");
    ServiceController.getInstance(ctx).startPresence(willSetTopic, onSetMessage, onDisconnectMessage);
  }

  /**
   * Produces {"userId":…,"status":…,"projectId":…,"ownerId":…}. The "" + prefix makes userId a
   * string, so a null id becomes "null".
   */
  public String buildStatusJson(Singleton singleton, String status) {
    JSONStringer jsonStringer = null;
    try {
      jsonStringer =
              new JSONStringer()
                      .object()
                      .key("userId")
                      .value("" + singleton.getUserId())
                      .key("status")
                      .value(status)
                      .key("projectId")
                      .value(singleton.getProjectId())
                      .key("ownerId")
                      .value(singleton.getOwnerId())
                      .endObject();

    } catch (Exception e) {
      e.printStackTrace();
    }
    Log.v( "ONLINE", jsonStringer.toString() );
    return jsonStringer.toString();
  }

  /**
   * The token arrives asynchronously. Because the listener is bound to the activity, the Tasks API
   * drops it when that activity stops. The token is saved under "fcm_token_app", and UC work
   * starts only when the device is online.
   */
  public void registerFcmToken(final Activity activity) {
    FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(activity, new com.google.android.gms.tasks.OnSuccessListener<com.google.firebase.iid.InstanceIdResult>() {
      @Override
      public void onSuccess(com.google.firebase.iid.InstanceIdResult instanceIdResult) {
        UTILSharedPreference.setPreference("fcm_token_app", instanceIdResult.getToken());
        if (MyUtilities.isOnline(activity)) UCService.startUcWork(activity);
      }
    });
  }

  /**
   * Takes one of two routes. If the number is in the comma-separated list, the source is "TL
   * Number". Otherwise, if getIsAMCCB contains "1", the source is "Automatic MissedCall". In any
   * other case nothing is stored or dialed. On both routes the contact is queued, a broadcast and
   * a sound are sent, and the number is dialed only when BUFFERED_DAILER_CONTACTS is empty.
   */
  public void handleMissedCall(final Context ctx, ConfigurationsT csT, String number) {
    try {
      mobileNumber = number;
      final String tlString = csT.getAllowTlNos() ;
      int isPresentTl = 0 ;

      // This follows the same hasValue convention as publishOnlineStatus, so the list is split only
      // when a TL list is present.
      if( MyUtilities.hasValue(tlString) ) {
        // For example, the list "9876543,1234" with the number "765" sets isPresentTl to 1 on the
        // first entry.
        for( String s : tlString.split( "\\," ) ) {
          // This is a substring match, not equality. An entry matches when it contains
          // mobileNumber.
          if( s.contains( mobileNumber ) ) {
            isPresentTl = 1 ;
            break ;
          }
        }
      }

      ContactsT contactsT = new ContactsT();
      contactsT.setMobileNumber(mobileNumber);
      // The current epoch milliseconds serve as both the report id and the contact id, so two
      // calls in the same millisecond produce the same ids.
      String uid = "" + System.currentTimeMillis();
      contactsT.setAgentReportId(uid);
      contactsT.setContactUniqueId(uid);
      contactsT.setDialerUniqueId(CustomUtils.getDayUniqueNum());
      contactsT.setPlanId("3");
      contactsT.setCcPattern("1");
      contactsT.setUserId(csT.getUserId());
      contactsT.setTimeStamp(CustomUtils.getCurrentDateAndTime());
      contactsT.setOwnerId(csT.getOwnerId());
      contactsT.setOwnerName(Singleton.getInstance(ctx).getOwnerName());
      contactsT.setProjectId(Singleton.getInstance(ctx).getProjectId());
      contactsT.setSid(csT.getSid());
      contactsT.setCallPriority(9);
      contactsT.setCallType(9);
      contactsT.setFid(csT.getFid());
      contactsT.setdName("Automatic MissedCall");
      contactsT.setCallingType(csT.getCallingType());

      if( isPresentTl != 0 ) {
        contactsT.setCallSource("TL Number");
        // Only queue and dial when no buffered contact is pending
        if( CallCenterDatabase.getInstance(ctx).getCount(ProviderContract.ContentUris2.BUFFERED_DAILER_CONTACTS, "") == 0) {
          // The mobile number goes through sqlLiteral, so a quote inside it cannot break the
          // selection.
          CallCenterDatabase.getInstance(ctx).insertOrUpdate(ProviderContract.ContentUris2.BUFFERED_DAILER_CONTACTS, contactsT, true,
                  "MobileNumber=" + sqlLiteral(contactsT.getMobileNumber()));
          // This in-process broadcast tells local receivers that a new buffered contact exists.
          Intent in = new Intent( "com.product.pushreceived" );
          LocalBroadcastManager.getInstance(ctx).sendBroadcast(in);

          MediaPlayer mediaPlayer = MediaPlayer.create(ctx, R.raw.notification_sound);
          // Each player releases itself when playback finishes, so repeated missed calls do not
          // leave players open.
          mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) { mp.release(); }
          });
          mediaPlayer.start();

          // The dial is posted to the main looper 2000 ms after the sound starts, so it runs on
          // the UI thread whatever thread called this method.
          new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
              CustomUtils.dialNumber(ctx, contactsT, null );
            }
          }, 2000);
        }

      } else if (MyUtilities.hasValue(csT.getIsAMCCB()) && csT.getIsAMCCB().contains("1")) {
        contactsT.setCallSource("Automatic MissedCall");
        if( CallCenterDatabase.getInstance(ctx).getCount(ProviderContract.ContentUris2.BUFFERED_DAILER_CONTACTS, "") == 0) {
          CallCenterDatabase.getInstance(ctx).insertOrUpdate(ProviderContract.ContentUris2.BUFFERED_DAILER_CONTACTS, contactsT, true,
                  "MobileNumber=" + sqlLiteral(contactsT.getMobileNumber()));
          Intent in = new Intent( "com.product.pushreceived" );
          LocalBroadcastManager.getInstance(ctx).sendBroadcast(in);

          MediaPlayer mediaPlayer = MediaPlayer.create(ctx, R.raw.notification_sound);
          mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) { mp.release(); }
          });
          mediaPlayer.start();

          new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
              CustomUtils.dialNumber(ctx, contactsT, null );
            }
          }, 2000);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The message must be a JSON object. Invalid JSON throws before the insert, so nothing is stored
   * and 0 is returned. Gson maps the object onto CallCenterTrackerLogT. The raw message, not the
   * mapped row, is then sent, and the method returns the messenger's result or 0.
   */
  public int processCallCenterLog(Context context, String topic, String tag, String subject, String message, int qos) {
    int val = 0 ;
    try {
      JSONObject object = new JSONObject(message);
      Gson gson = new Gson();
      CallCenterTrackerLogT log = gson.fromJson("" + object, CallCenterTrackerLogT.class);
      CallCenterDatabase.getInstance(context).insertOrUpdate(ProviderContract.ContentUris2.AGENTS_FREE, log, true, null);

      // The row is stored before sending, so a failed or skipped send still leaves it in
      // AGENTS_FREE.
      if( messenger != null && ensureMessengerConnected(context) == 1 ) {
        val = messenger.sendMessage(topic, tag, subject, message, qos, false);
      }

      Log.v("MQTT", val + "--" + topic);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return val;
  }

  /**
   * Returns 1 when the messenger answers, 0 when its binder has died. Callers must check messenger
   * for null first, because a NullPointerException here is not caught.
   */
  public int ensureMessengerConnected(Context context ) {
    try {
      messenger.getConnectionState();
      return 1 ;
    } catch ( RemoteException re ) {
      re.printStackTrace();
    }
    return 0 ;
  }

  /**
   * Same as the send half of processCallCenterLog, without storing anything. It returns 0 when
   * messenger is null or its binder has died.
   */
  public int sendMqttMessage(Context context, String topic, String key, String subject, String message, int qos) {
    int val = 0 ;
    try {
      if( messenger != null && ensureMessengerConnected(context) == 1 ) {
        val = messenger.sendMessage(topic, key, subject, message, qos, false);
      }
      Log.v("MQTT", val + "--" + topic);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return val;
  }

  // Intentionally empty.
  public void release() {}

  public void noOp() { release(); }

  /**
   * Wraps the value in single quotes and doubles any quotes inside it, so 98'7 becomes '98''7'.
   * String.valueOf turns null into 'null'.
   */
  private static String sqlLiteral(Object value) {
    return DatabaseUtils.sqlEscapeString(String.valueOf(value));
  }
}
