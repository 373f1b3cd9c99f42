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
import android.support.v4.app.ac;
import android.support.v4.app.af;

import com.norrorex.bpo.R;
import com.facebook.c.c;
import com.facebook.imagepipeline.l.a_2;
import com.facebook.imagepipeline.l.b_2;

/*
 * Builder calls on ac.d: b(true/false) auto cancel, a(String) category, a(CharSequence) title,
 * b(CharSequence) text, c(CharSequence) content info, a(int) small icon, c(int) color,
 * a(argb, on, off) lights, a(Uri) sound, a(PendingIntent) content intent, b(int) priority,
 * d(int) number, a(long) when, a(long[]) vibration, a(ac.c) big text style, b(String) channel, b() build.
 */
public class NotificationUtils {


    /**
     * Filled lazily by getInstance and kept for the life of the process, together with the Context
     * it was first built from.
     */
    public static NotificationUtils notificationUtils;
    /**
     * Channel id registered by notifyWithIntent(int, String, String, Intent) on Oreo and later;
     * the tagged notifyWithIntent posts to it too.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "10001";
    private ac.d mBuilder;
    private NotificationManager mNotificationManager;
    private int icon, colorCode;
    private Context context;
    private af notificationManager;
    private String appName;
    /**
     * Channel id used only by notifyWithIntent(int, long, String, String, Intent); this class
     * never registers a channel under it.
     */
    private String GENERAL_NOT_CHANNEL = "spearon_bpo";

    /**
     * App name, icon and primary colour are read once here, and every notification built later
     * reuses them.
     */
    public NotificationUtils(Context context) {
        this.context = context;
        appName = context.getString(R.string.app_name);
        icon = R.drawable.ic_stat_notification;
        colorCode = context.getResources().getColor(R.color.colorPrimary);
        notificationManager = af.a(context);
    }

    /**
     * Only the first caller's Context is used; later calls return the same instance and ignore
     * their argument.
     */
    public static NotificationUtils getInstance(Context context) {
        if (notificationUtils == null) {
            notificationUtils = new NotificationUtils(context);
        }
        return notificationUtils;
    }

    /**
     * The content action is an empty Intent. The id comes from the clock, so each call gets its
     * own id.
     */
    public void notifyWithoutIntent(String title, String message) {
        try {
            Notification notification;
            // Category and priority are set only from Lollipop up; the older branch leaves them
            // out.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notification = new ac.d(context)
                        .b(true)
                        .a("msg")
                        .a((CharSequence) title)
                        .b((CharSequence) message)
                        .a(PendingIntent.getActivity(context, 0, new Intent(), 0))
                        .a(icon).c(colorCode)
                        .a(Color.WHITE, 1000, 1000)
                        .a(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .b(1)
                        .a(new long[]{1000, 1000})
                        .b();
            } else {
                notification = new ac.d(context)
                        .b(true)
                        .a((CharSequence) title)
                        .b((CharSequence) message)
                        .a(PendingIntent.getActivity(context, 0, new Intent(), 0))
                        .a(icon).c(colorCode)
                        .a(Color.WHITE, 1000, 1000)
                        .a(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .a(new long[]{1000, 1000})
                        .b();
            }

            // The cast keeps the low 32 bits of the millisecond clock, so the id can be negative.
            // For example, 1700000000000 ms becomes -807049216. Two calls in the same millisecond
            // get the same id.
            int associatedNumber = (int) (System.currentTimeMillis());
            notificationManager.a(associatedNumber, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts under the caller's id. This branches at Oreo rather than Lollipop, and neither branch
     * sets a vibration pattern.
     */
    public void notifyWithoutIntent(int no, String title, String message) {
        try {
            Notification notification;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notification = new ac.d(context)
                        .b(true)
                        .a("msg")
                        .a((CharSequence) title)
                        .b((CharSequence) message)
                        .a(PendingIntent.getActivity(context, 0, new Intent(), 0))
                        .a(icon).c(colorCode)
                        .a(Color.WHITE, 1000, 1000)
                        .a(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .b(1)
                        .b();
            } else {
                notification = new ac.d(context)
                        .b(true)
                        .a((CharSequence) title)
                        .b((CharSequence) message)
                        .a(PendingIntent.getActivity(context, 0, new Intent(), 0))
                        .a(icon).c(colorCode)
                        .a(Color.WHITE, 1000, 1000)
                        .a(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .b();
            }
            int associatedNumber = (no);
            notificationManager.a(associatedNumber, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void notifyWithIntent(int associatedNumber, String title, String message, Intent intent) {
        try {
            // setFlags replaces any flags already on the caller's Intent. CLEAR_TOP with
            // SINGLE_TOP reuses an existing instance of the target at the top of the stack.
            // NEW_TASK lets it start from outside an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // PendingIntents that differ only in extras are matched by request code. Using the id
            // as the code keeps ids apart, and FLAG_UPDATE_CURRENT swaps in the new extras for a
            // repeated id.
            PendingIntent contentIntent = PendingIntent.getActivity(context, associatedNumber, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mBuilder = new ac.d(context);
                mBuilder.a(icon);
                mBuilder.a((CharSequence) title).b((CharSequence) message).b(false).a(Settings.System.DEFAULT_NOTIFICATION_URI).a(contentIntent);
                mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                // The message text becomes the channel's name. Creating an existing channel again
                // updates only its name and description; importance, lights and vibration keep
                // their first values.
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, message, NotificationManager.IMPORTANCE_HIGH);

                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.enableVibration(true);
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

                mBuilder.b(NOTIFICATION_CHANNEL_ID);
                mNotificationManager.createNotificationChannel(notificationChannel);
                // This branch always posts with id 0, so each call replaces the previous one. Here
                // associatedNumber only keys the PendingIntent.
                mNotificationManager.notify(0, mBuilder.b());
            } else {
                // The pre-Oreo branch posts under associatedNumber and sets no channel.
                Notification notification = new ac.d(context)
                        .b(true)
                        .a((CharSequence) title)
                        .b((CharSequence) message)
                        .a(icon).c(colorCode)
                        .a((CharSequence) title).b((CharSequence) message)
                        .a(new ac.c().a(message))
                        .a(Color.WHITE, 1000, 1000)
                        .a(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .a(contentIntent)
                        .a(new long[]{1000, 1000})
                        .b();
                notificationManager.a(associatedNumber, notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The tag and associatedNumber are both passed on when posting. On Oreo and later this relies
     * on the channel that notifyWithIntent(int, String, String, Intent) registers.
     */
    public void notifyWithIntent(String tag, int associatedNumber, long timestamp, String title, String message, Intent intent) {
        try {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent contentIntent = PendingIntent.getActivity(context, associatedNumber, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = new ac.d(context, NOTIFICATION_CHANNEL_ID)
                    .a(new ac.c().a(message))
                    .b(true).d(1)
                    .a("msg")
                    .a((CharSequence) title).c("Chat")
                    .b((CharSequence) message)
                    .a(new ac.c().a(message))
                    .a(icon).c(colorCode)
                    .a(Color.WHITE, 1000, 1000)
                    .a(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .a(contentIntent)
                    .b(1)
                    .a(timestamp)
                    .a(new long[]{1000, 1000})
                    .b();
            notificationManager.a(tag, associatedNumber, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the tagged variant but without a tag, and on GENERAL_NOT_CHANNEL instead.
     */
    public void notifyWithIntent(int associatedNumber, long timestamp, String title, String message, Intent intent) {
        try {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent contentIntent = PendingIntent.getActivity(context, associatedNumber, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = new ac.d(context, GENERAL_NOT_CHANNEL)
                    .a(new ac.c().a(message))
                    .b(true).d(1)
                    .a("msg")
                    .a((CharSequence) title).c("Chat")
                    .b((CharSequence) message)
                    .a(new ac.c().a(message))
                    .a(icon).c(colorCode)
                    .a(Color.WHITE, 1000, 1000)
                    .a(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .a(contentIntent)
                    .b(1)
                    .a(timestamp)
                    .a(new long[]{1000, 1000})
                    .b();
            notificationManager.a(associatedNumber, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * bitmap may be null; createNotificationWithProfilePic passes null when the picture cannot be
     * loaded.
     */
    public void notifyWithIntentBitmap(int associatedNumber, String title, String message, Intent intent, Bitmap bitmap) {
        try {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent contentIntent = PendingIntent.getActivity(context, associatedNumber, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = new ac.d(context)
                    .a(new ac.c().a(message))
                    .b(true)
                    .a("msg")
                    .a((CharSequence) title)
                    .b((CharSequence) message)
                    .a(new ac.c().a(message))
                    .a(icon).a(bitmap).c(colorCode)
                    .a(Color.WHITE, 1000, 1000)
                    .a(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .a(contentIntent)
                    .b(1)
                    .a(new long[]{1000, 1000})
                    .b();
            notificationManager.a(associatedNumber, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearAll() {
        try {
            notificationManager.a();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clear(int associatedNumber) {
        try {
            notificationManager.a(associatedNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The notification is posted whether or not the picture arrives. toId must parse as an int, or
     * Integer.parseInt throws inside the callback.
     */
    public void createNotificationWithProfilePic(Singleton pref, final String toId, final String title, final String message, final Intent intent) {
        a_2 imageRequest = b_2
                .a(Uri
                        .parse("http://media.example/profilepics/" + pref.getOwnerId() + "_" + toId + ".png"))
                .o();

        // fetch the decoded profile picture through the image pipeline
        final c dataSource = com.facebook.drawee.a.a.c.c().a(imageRequest, this);
        com.facebook.imagepipeline.f.b_2 dataSubscriber = new com.facebook.imagepipeline.f.b_2() {
            @Override
            public void onNewResultImpl(Bitmap bitmap) {

                // If this check fails or the bitmap is null, the notification still goes out
                // without a picture.
                if (dataSource.b() && bitmap != null) {
                    Bitmap bitmap1 = Bitmap.createBitmap(bitmap);
                    notifyWithIntentBitmap(Integer.parseInt(toId), title, message, intent, bitmap1);
                    dataSource.h();
                } else {
                    notifyWithIntentBitmap(Integer.parseInt(toId), title, message, intent, null);
                }
            }

            @Override
            public void onFailureImpl(c dataSource) {
                notifyWithIntentBitmap(Integer.parseInt(toId), title, message, intent, null);
                if (dataSource != null) {
                    dataSource.h();
                }
            }
        };
        dataSource.a(dataSubscriber, com.facebook.common.b.a_2.a());
    }

    /**
     * Not wrapped in try, so failures reach the caller, unlike the other notify methods.
     */
    public void startOngoingNotification(int associatedNumber, String title, String message, Intent intent) {
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // The request code is fixed at 1, so every call shares one PendingIntent, and
        // FLAG_UPDATE_CURRENT overwrites the extras of the previous one.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        ac.d notificationBuilder = new ac.d(context)
                .a(R.drawable.ic_stat_notification)
                .a((CharSequence) ("" + title))
                .b((CharSequence) ("" + message))
                .c(colorCode);

        // ongoing
        notificationBuilder.a(true);
        notificationBuilder.a(contentIntent)
                .a(Color.WHITE, 1000, 1000)
                .a(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .a(new long[]{1000, 1000});
        Notification notification = notificationBuilder.b();
        notificationManager.a(associatedNumber, notification);
    }


}
