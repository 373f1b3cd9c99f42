/*
 * Routes push messages by matching substrings in their destination and payload. dispatchMessage
 * handles each message on a new thread. It passes screening pushes on directly, posts call-center
 * and audit pushes to the main thread with the AppController instance, and handles user and alert
 * pushes itself. processPushPayload refreshes cached images, starts the hierarchy download, or
 * rebuilds the stored user-app list. handleUserOrGroupUpdate upserts user or group rows and can
 * log the current user out.
 */
package com.norrorex.lanvotra;

import android.content.Context;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import callcenter.push.CallCenterSync;
import auditing.push.PushHandler;
import screening.push.ScreeningSync;
import lanvotra.logout.LogoutTask;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract;
import common.db.tables.GroupsT;
import common.db.tables.LoginTrackT;
import common.db.tables.UserAppsT;
import common.db.tables.UserT;
import common.services.HierarchyDownloadService;
import common.utils.DeviceUtils;
import common.utils.Singleton;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushMessageRouter {
  /**
   * Each message gets its own thread, so messages can finish out of order. The first matching
   * branch wins, and a destination that matches no branch is ignored.
   */
  public void dispatchMessage(final Context context, final String destination, final String msg, final boolean moduleFlag) {

    new Thread( new Runnable() {
      @Override
      public void run() {
        try {
          Log.v("MYTAG", "Module="+ moduleFlag + "," + destination + ", " + msg );
          if (destination.contains("spear/screening/")) {
            // Runs on the worker thread with the caller's context, unlike the two branches that
            // follow.
            new ScreeningSync().handlePush(context, msg, false);

          } else if (destination.contains("spearon123/json/")) {
            new Handler( Looper.getMainLooper() ).post( new Runnable() { @Override public void run() {
              new CallCenterSync().handlePush(AppController.getInstance(), msg, false);
            } } ) ;

          } else if (destination.contains("spearon123/audit/")) {
            new Handler( Looper.getMainLooper() ).post( new Runnable() { @Override public void run() {
              new PushHandler().handlePush(AppController.getInstance(), msg, false);
            } } ) ;

          } else if (destination.contains("spear/user/")) {
            handleUserOrGroupUpdate(context, msg, false);
          } else if (destination.contains("spear/alert/")) {
            processPushPayload(context, msg);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      } } ).start();
  }

  public void processPushPayload(final Context context, String msg) {
    // Keywords are found by substring search on the raw text, so a key name that appears inside
    // some value also matches.
    if (msg == null) return;
    if (msg.contains("profilePicChanged") && msg.contains("url")) {
      try {
        JSONObject jsonObject = new JSONObject(msg);
        final Uri imageUri = Uri.parse(jsonObject.getString("url"));
        // The URL's image is evicted from both memory and disk, so the next request for the same
        // URL fetches it again.
        Fresco.getImagePipeline().evictFromMemoryCache(imageUri);
        Fresco.getImagePipeline().evictFromDiskCache(imageUri);

        ImageDecodeOptions imageLoadOptions = ImageDecodeOptions.newBuilder().build();
        // FULL_FETCH permits the request to go all the way to the network rather than stop at a
        // cache.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(imageUri).setImageDecodeOptions(imageLoadOptions)
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH).setProgressiveRenderingEnabled(false).build();
        Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).build();

      } catch (Exception e) {
        e.printStackTrace();
      }
    } else if (msg.contains("groupPicChanged") && msg.contains("url")) {
      try {
        JSONObject jsonObject = new JSONObject(msg);
        final Uri imageUri = Uri.parse(jsonObject.getString("url"));
        Fresco.getImagePipeline().evictFromMemoryCache(imageUri);
        Fresco.getImagePipeline().evictFromDiskCache(imageUri);

        ImageDecodeOptions imageLoadOptions = ImageDecodeOptions.newBuilder().build();
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(imageUri).setImageDecodeOptions(imageLoadOptions)
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH).setProgressiveRenderingEnabled(false).build();
        Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).build();

      } catch (Exception e) {
        e.printStackTrace();
      }
    } else if (msg.contains("apiActions") && msg.contains("hierarchyChanged")) {
      try {
        // Starts the download service only if it is not already running.
        HierarchyDownloadService.startIfNotRunning( context ) ;
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else if (msg.contains("appName") && msg.contains("packageName") && msg.contains("mobIcon")) {
      try {
        Gson gson = new Gson();
        JSONArray jsonArray = new JSONArray(msg);

        // USER_APPS is cleared before parsing the rows. If an exception occurs partway through,
        // the table keeps only the apps stored before the failure.
        CallCenterDatabase.getInstance(context).delete(ProviderContract.ContentUris2.USER_APPS, null);
        DeviceUtils deviceUtils = DeviceUtils.getInstance(context);

        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
          UserAppsT userApp = gson.fromJson(jsonArray.getJSONObject(i).toString(), UserAppsT.class);
          // Only active apps are re-rated: 3 if the package is installed, otherwise 1. Inactive
          // apps keep the flag they arrived with.
          if (userApp.getIsActive().equalsIgnoreCase("1")) {
            // 3 = installed on this device, 1 = still to be installed
            int isActive = 3;
            if (!deviceUtils.isAppInstalled(userApp.getPackageName())) {
              isActive = 1;
            }
            userApp.setIsActive("" + isActive);
            if( isActive == 1 ) {
              LoginTrackT loginTrackT = new LoginTrackT() ;
              loginTrackT.setPackageName( userApp.getPackageName() );
              loginTrackT.setIsVerified( 0 );
              // Each app that still needs installing gets an unverified LOGIN_TRACK row, keyed by
              // package name.
              CallCenterDatabase.getInstance(context).insertOrUpdate(ProviderContract.ContentUris2.LOGIN_TRACK, loginTrackT, false,
                      "packageName =" + sqlLiteral(loginTrackT.getPackageName()));
            }
          }

          // The code updates by appId first and inserts when no row changed. Since the table was
          // just cleared, the update only matches when appId repeats in the payload, and then the
          // later entry replaces the earlier one.
          if (CallCenterDatabase.getInstance(context).insertOrUpdate(ProviderContract.ContentUris2.USER_APPS, userApp, false, "appId =" + sqlLiteral(userApp.getAppId())) <= 0) {
            CallCenterDatabase.getInstance(context).insertOrUpdate(ProviderContract.ContentUris2.USER_APPS, userApp, true, null);
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public void handleUserOrGroupUpdate(Context context, String msg, boolean paused) {
    if (msg == null) return;
    try {
      // The Gson here is lenient and also writes null fields.
      Gson gson = new GsonBuilder().setLenient().serializeNulls().create();
      Singleton sEngine = Singleton.getInstance(context);

      // The user and group checks exclude each other. The logout check below is separate and can
      // also run for the same message.
      if (msg.contains("designation") && msg.contains("ownerName") && msg.contains("projectId")) {
        JSONObject jObject = new JSONObject(msg);
        UserT userT = gson.fromJson(jObject.toString(), UserT.class);
        // Users are only updated. A userId with no existing row is not inserted, whereas the group
        // branch falls back to an insert.
        CallCenterDatabase.getInstance(context).insertOrUpdate(ProviderContract.ContentUris2.USERS, userT, false, "userId =" + sqlLiteral(userT.getUserId()));

      } else if (msg.contains("groupId") && msg.contains("groupName") && msg.contains("isRoomChat")) {
        JSONObject jObject = new JSONObject(msg);
        GroupsT groupsT = gson.fromJson(jObject.toString(), GroupsT.class);

        if (CallCenterDatabase.getInstance(context).insertOrUpdate(ProviderContract.ContentUris2.GROUPS, groupsT, false, "groupId =" + sqlLiteral(groupsT.getGroupId())) <= 0) {
          CallCenterDatabase.getInstance(context).insertOrUpdate(ProviderContract.ContentUris2.GROUPS, groupsT, true, null);
        }
      }

      if (msg.contains("action") && msg.contains("imei") && msg.contains("userId")) {
        JSONObject jsonObject = new JSONObject(msg);
        // getString throws when either key is missing. The catch below absorbs that, and no logout
        // happens.
        final String imei = jsonObject.getString("imei"), userId = jsonObject.getString("userId");
        DeviceUtils deviceUtils = DeviceUtils.getInstance(context);

        // Log out only when the request targets this user on this device
        if (sEngine.getUserId().equalsIgnoreCase(userId) && imei.equalsIgnoreCase(deviceUtils.getImeiNo())) {
          new LogoutTask(context, true ).execute("");
        }
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Same quoting as AppController's helper: single quotes around the value, inner quotes doubled,
   * and null rendered as 'null'.
   */
  private static String sqlLiteral(Object value) {
    return DatabaseUtils.sqlEscapeString(String.valueOf(value));
  }
}
