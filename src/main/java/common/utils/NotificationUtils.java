/*
 * Posts, updates and cancels status-bar notifications. It is usually reached through the lazily
 * created shared instance from getInstance, which fixes the small icon, accent color and
 * NotificationManagerCompat from the Context given at creation. Each notify variant builds a
 * NotificationCompat notification and posts it under an int id, so a later post with the same id
 * (and tag, where one is given) replaces the earlier one, and clear(int) removes it. Variants that
 * take an Intent wrap it in an activity PendingIntent whose request code is that same id.
 * createNotificationWithProfilePic loads a picture asynchronously through Fresco and then hands
 * off to notifyWithIntentBitmap, with or without the picture. Every notify and clear method
 * catches and prints exceptions, while startOngoingNotification and
 * createNotificationWithProfilePic let them propagate.
 */
package common.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.norrorex.bpo.R;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import common.services.ServerUrls;

public class NotificationUtils {


    /**
     * Holds the instance created by the first getInstance call, together with that call's Context,
     * for as long as the process lives.
     */
    public static NotificationUtils notificationUtils;
    /**
     * Channel id registered by notifyWithIntent(int, String, String, Intent) on Oreo and later.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "10001";
    /**
     * Set only by the Oreo branch of notifyWithIntent(int, String, String, Intent) and overwritten
     * on each such call; no other method reads them.
     */
    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotificationManager;
    private int icon, colorCode;
    private Context context;
    /**
     * Compat manager used for posting and cancelling everywhere except the Oreo branch noted
     * above. Ids are per app, so clear(int) still cancels what that branch posted.
     */
    private NotificationManagerCompat notificationManager;
    private String appName;
    /**
     * Channel "Chat Messages" that AppController registers at start; every notification but
     * notifyWithIntent(int, String, String, Intent) and the ongoing one posts to it.
     */
    private String GENERAL_NOT_CHANNEL = "spearon_bpo";

    /**
     * Resources are resolved against the passed Context once, here; a later theme or locale change
     * is not seen by this instance.
     */
    public NotificationUtils(Context context) {
        this.context = context;
        appName = context.getString(R.string.app_name);
        icon = R.drawable.ic_stat_notification;
        colorCode = context.getResources().getColor(R.color.colorPrimary);
        notificationManager = NotificationManagerCompat.from(context);
    }

    /**
     * The Context of the first call is kept and later arguments are ignored, so passing an
     * application Context keeps the shared instance from holding an Activity.
     */
    public static NotificationUtils getInstance(Context context) {
        if (notificationUtils == null) {
            notificationUtils = new NotificationUtils(context);
        }
        return notificationUtils;
    }

    /**
     * The tap action wraps an empty Intent, and the id comes from the clock, so successive calls
     * stack rather than replace one another.
     */
    public void notifyWithoutIntent(String title, String message) {
        try {
            Notification notification;
            // From Lollipop on, the notification also gets category "msg" and priority 1, which
            // are NotificationCompat.CATEGORY_MESSAGE and PRIORITY_HIGH. Older builds differ only
            // by leaving those two out.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notification = new NotificationCompat.Builder(context, GENERAL_NOT_CHANNEL)
                        .setAutoCancel(true)
                        .setCategory("msg")
                        .setContentTitle((CharSequence) title)
                        .setContentText((CharSequence) message)
                        .setContentIntent(PendingIntent.getActivity(context, 0, new Intent(), 0))
                        .setSmallIcon(icon).setColor(colorCode)
                        .setLights(Color.WHITE, 1000, 1000)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setPriority(1)
                        .setVibrate(new long[]{1000, 1000})
                        .build();
            } else {
                notification = new NotificationCompat.Builder(context, GENERAL_NOT_CHANNEL)
                        .setAutoCancel(true)
                        .setContentTitle((CharSequence) title)
                        .setContentText((CharSequence) message)
                        .setContentIntent(PendingIntent.getActivity(context, 0, new Intent(), 0))
                        .setSmallIcon(icon).setColor(colorCode)
                        .setLights(Color.WHITE, 1000, 1000)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setVibrate(new long[]{1000, 1000})
                        .build();
            }

            // The cast keeps the low 32 bits of the millisecond clock, e.g. 4,294,967,297 ms
            // becomes id 1. The id may therefore be negative, and two calls collide only if they
            // share those bits.
            int associatedNumber = (int) (System.currentTimeMillis());
            notificationManager.notify(associatedNumber, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same content as the two-argument form, but the caller's id replaces any notification already
     * posted under it, and no vibration pattern is set.
     */
    public void notifyWithoutIntent(int no, String title, String message) {
        try {
            Notification notification;
            // Category and priority are added here only from Oreo on, unlike the Lollipop check in
            // the two-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notification = new NotificationCompat.Builder(context, GENERAL_NOT_CHANNEL)
                        .setAutoCancel(true)
                        .setCategory("msg")
                        .setContentTitle((CharSequence) title)
                        .setContentText((CharSequence) message)
                        .setContentIntent(PendingIntent.getActivity(context, 0, new Intent(), 0))
                        .setSmallIcon(icon).setColor(colorCode)
                        .setLights(Color.WHITE, 1000, 1000)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setPriority(1)
                        .build();
            } else {
                notification = new NotificationCompat.Builder(context, GENERAL_NOT_CHANNEL)
                        .setAutoCancel(true)
                        .setContentTitle((CharSequence) title)
                        .setContentText((CharSequence) message)
                        .setContentIntent(PendingIntent.getActivity(context, 0, new Intent(), 0))
                        .setSmallIcon(icon).setColor(colorCode)
                        .setLights(Color.WHITE, 1000, 1000)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .build();
            }
            int associatedNumber = (no);
            notificationManager.notify(associatedNumber, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void notifyWithIntent(int associatedNumber, String title, String message, Intent intent) {
        try {
            // setFlags replaces any flags the caller set. CLEAR_TOP with SINGLE_TOP brings an
            // existing instance of the target activity forward, and NEW_TASK lets a non-activity
            // Context start it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Using the id as request code keeps one PendingIntent per id for equal intents, and
            // FLAG_UPDATE_CURRENT swaps in the newest extras. For example, posting id 5 twice
            // leaves one intent carrying the second call's extras, while id 7 keeps its own.
            PendingIntent contentIntent = PendingIntent.getActivity(context, associatedNumber, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // From Oreo on, the notification stays after a tap (auto-cancel false) and posts on
            // the high-importance NOTIFICATION_CHANNEL_ID channel. Older builds auto-cancel and
            // add big-text style, color, lights and vibration.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mBuilder = new NotificationCompat.Builder(context);
                mBuilder.setSmallIcon(icon);
                mBuilder.setContentTitle((CharSequence) title).setContentText((CharSequence) message).setAutoCancel(false).setSound(Settings.System.DEFAULT_NOTIFICATION_URI).setContentIntent(contentIntent);
                mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                // The channel is built again on every call, with the message text as its
                // user-visible name. Its lights and vibration settings belong to the channel, not
                // to the notification.
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, message, NotificationManager.IMPORTANCE_HIGH);

                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.enableVibration(true);
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

                mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
                // The channel is created before notify because Oreo and later do not show a
                // notification posted to a channel that does not exist.
                mNotificationManager.createNotificationChannel(notificationChannel);
                mNotificationManager.notify(associatedNumber, mBuilder.build());
            } else {
                // Pre-Oreo builder without a channel id, posted through the compat manager like
                // the other variants.
                Notification notification = new NotificationCompat.Builder(context)
                        .setAutoCancel(true)
                        .setContentTitle((CharSequence) title)
                        .setContentText((CharSequence) message)
                        .setSmallIcon(icon).setColor(colorCode)
                        .setContentTitle((CharSequence) title).setContentText((CharSequence) message)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                        .setLights(Color.WHITE, 1000, 1000)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setContentIntent(contentIntent)
                        .setVibrate(new long[]{1000, 1000})
                        .build();
                notificationManager.notify(associatedNumber, notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The tag and associatedNumber are both passed on when posting.
     */
    public void notifyWithIntent(String tag, int associatedNumber, long timestamp, String title, String message, Intent intent) {
        // Tag and id together identify the notification, so clear(int), which cancels by id with
        // no tag, does not remove it. setWhen shows the passed timestamp instead of the post time.
        // Visibility 1 is VISIBILITY_PUBLIC, which shows full content on the lock screen.
        try {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent contentIntent = PendingIntent.getActivity(context, associatedNumber, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = new NotificationCompat.Builder(context, GENERAL_NOT_CHANNEL)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setAutoCancel(true).setVisibility(1)
                    .setCategory("msg")
                    .setContentTitle((CharSequence) title).setContentInfo("Chat")
                    .setContentText((CharSequence) message)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setSmallIcon(icon).setColor(colorCode)
                    .setLights(Color.WHITE, 1000, 1000)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setContentIntent(contentIntent)
                    .setPriority(1)
                    .setWhen(timestamp)
                    .setVibrate(new long[]{1000, 1000})
                    .build();
            notificationManager.notify(tag, associatedNumber, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the tagged variant but without a tag.
     */
    public void notifyWithIntent(int associatedNumber, long timestamp, String title, String message, Intent intent) {
        // Posted under the id alone, so it replaces any untagged notification with that id, and
        // clear(int) removes it.
        try {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent contentIntent = PendingIntent.getActivity(context, associatedNumber, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = new NotificationCompat.Builder(context, GENERAL_NOT_CHANNEL)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setAutoCancel(true).setVisibility(1)
                    .setCategory("msg")
                    .setContentTitle((CharSequence) title).setContentInfo("Chat")
                    .setContentText((CharSequence) message)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setSmallIcon(icon).setColor(colorCode)
                    .setLights(Color.WHITE, 1000, 1000)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setContentIntent(contentIntent)
                    .setPriority(1)
                    .setWhen(timestamp)
                    .setVibrate(new long[]{1000, 1000})
                    .build();
            notificationManager.notify(associatedNumber, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Like the untagged timestamp variant, but bitmap is shown as the large icon and the post time
     * is the shown time. A null bitmap posts without a large icon.
     */
    public void notifyWithIntentBitmap(int associatedNumber, String title, String message, Intent intent, Bitmap bitmap) {
        try {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent contentIntent = PendingIntent.getActivity(context, associatedNumber, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = new NotificationCompat.Builder(context, GENERAL_NOT_CHANNEL)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setAutoCancel(true)
                    .setCategory("msg")
                    .setContentTitle((CharSequence) title)
                    .setContentText((CharSequence) message)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setSmallIcon(icon).setLargeIcon(bitmap).setColor(colorCode)
                    .setLights(Color.WHITE, 1000, 1000)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setContentIntent(contentIntent)
                    .setPriority(1)
                    .setVibrate(new long[]{1000, 1000})
                    .build();
            notificationManager.notify(associatedNumber, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels every notification this app posted, tagged or untagged, including the one from
     * startOngoingNotification.
     */
    public void clearAll() {
        try {
            notificationManager.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels only an untagged notification with this id; one posted by the tagged variant also
     * needs its tag.
     */
    public void clear(int associatedNumber) {
        try {
            notificationManager.cancel(associatedNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The picture URL is built from ServerUrls.host, the owner id from pref and toId. The
     * notification is posted with the picture when a finished result arrives, and without it on
     * failure or an empty result.
     */
    public void createNotificationWithProfilePic(Singleton pref, final String toId, final String title, final String message, final Intent intent) {
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri
                        .parse(ServerUrls.host("http://media.example/") + "profilepics/" + pref.getOwnerId() + "_" + toId + ".png"))
                .build();

        // fetch the decoded profile picture through the image pipeline
        final DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, this);
        // The callbacks run through CallerThreadExecutor, on whichever thread delivers the result.
        // Each one parses toId with Integer.parseInt, so toId must be a decimal int string; it
        // becomes the notification id and request code.
        BaseBitmapDataSubscriber dataSubscriber = new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(Bitmap bitmap) {

                // An unfinished intermediate result posts without a picture, and the final result
                // then replaces that notification under the same id.
                if (dataSource.isFinished() && bitmap != null) {
                    // The delivered bitmap is only guaranteed valid during this callback, so a
                    // bitmap made from it is what the notification keeps.
                    Bitmap bitmap1 = Bitmap.createBitmap(bitmap);
                    notifyWithIntentBitmap(Integer.parseInt(toId), title, message, intent, bitmap1);
                    // The data source is closed once the final result is used; the other branch
                    // leaves it open so later results can still arrive.
                    dataSource.close();
                } else {
                    notifyWithIntentBitmap(Integer.parseInt(toId), title, message, intent, null);
                }
            }

            @Override
            public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                notifyWithIntentBitmap(Integer.parseInt(toId), title, message, intent, null);
                if (dataSource != null) {
                    dataSource.close();
                }
            }
        };
        dataSource.subscribe(dataSubscriber, CallerThreadExecutor.getInstance());
    }

    /**
     * Posts a notification the user cannot swipe away, on the channel id spearon_bpo_ongoing. Only
     * clear(int) with this id or clearAll removes it.
     */
    public void startOngoingNotification(int associatedNumber, String title, String message, Intent intent) {
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Request code 1 is fixed, so every ongoing notification shares one PendingIntent for
        // equal intents, and FLAG_UPDATE_CURRENT gives it the latest extras. This differs from the
        // per-id codes used elsewhere.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "spearon_bpo_ongoing")
                .setSmallIcon(R.drawable.ic_stat_notification)
                .setContentTitle((CharSequence) ("" + title))
                .setContentText((CharSequence) ("" + message))
                .setColor(colorCode);

        // ongoing
        notificationBuilder.setOngoing(true);
        notificationBuilder.setContentIntent(contentIntent)
                .setLights(Color.WHITE, 1000, 1000)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setVibrate(new long[]{1000, 1000});
        Notification notification = notificationBuilder.build();
        notificationManager.notify(associatedNumber, notification);
    }


}
