/*
 * Registers four notification channels and builds or posts notifications that open MainActivity
 * when tapped. Each builder method calls createChannels first, so the channel exists before its
 * notification is built. The tracking notification is returned rather than posted, while the two
 * alert-style notifications are posted here on the jobs channel under fixed ids.
 */
package app.tracking;

import kotlin.jvm.internal.Intrinsics;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.drarito.drarito_field.MainActivity;
import com.drarito.drarito_field.R;

/**
 * Local notifications during tracking: the channels, the tracking service notification, the job
 * reminder and the automatic shift start notification.
 */
public abstract class TrackingNotifications {

  /**
   * The system stores channels by these ids, so changing one creates a new channel instead of
   * renaming the old.
   */
  public static final String CHANNEL_TRACKING = "tracking";
  public static final String CHANNEL_ALERTS = "alerts";
  public static final String CHANNEL_ALERTS_QUIET = "alerts_quiet";
  public static final String CHANNEL_JOBS = "jobs";

  /**
   * Distinct ids keep the two posted notifications apart; posting again with the same id replaces
   * the one shown.
   */
  public static final int NOTIFICATION_ID_SYNC = 23;
  public static final int NOTIFICATION_ID_JOB_REFRESH = 21;

  /**
   * NotificationChannel needs API level 26 or higher, so every method here calling this does too.
   */
  public static void createChannels(Context c) {
    Intrinsics.checkNotNullParameter(c, "c");
    // Recreating an existing channel updates its name but keeps its importance.
    c.getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(CHANNEL_TRACKING, c.getString(R.string.channel_tracking), NotificationManager.IMPORTANCE_LOW));
    c.getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(CHANNEL_ALERTS, c.getString(R.string.channel_alerts), NotificationManager.IMPORTANCE_HIGH));
    c.getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(CHANNEL_ALERTS_QUIET, c.getString(R.string.channel_alerts_quiet), NotificationManager.IMPORTANCE_LOW));
    c.getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(CHANNEL_JOBS, c.getString(R.string.channel_jobs), NotificationManager.IMPORTANCE_HIGH));
  }

  /**
   * active selects notif_tracking_off as the body text, otherwise notif_tracking_body; the title
   * stays the same.
   */
  public static Notification buildTrackingNotification(Context c, boolean active) {
    createChannels(c);
    NotificationCompat.Builder builder = new NotificationCompat.Builder(c, CHANNEL_TRACKING);
    // Fields are set directly on the builder, with limitCharSequenceLength trimming overlong text
    // as the setters would.
    builder.mNotification.icon = android.R.drawable.ic_menu_mylocation;
    builder.mContentTitle = NotificationCompat.Builder.limitCharSequenceLength(c.getString(R.string.notif_tracking_title));
    builder.mContentText = NotificationCompat.Builder.limitCharSequenceLength(c.getString(active ? R.string.notif_tracking_off : R.string.notif_tracking_body));
    builder.mContentIntent = createContentIntent(c);
    // The ongoing flag stops the user from swiping this notification away.
    builder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
    builder.mCategory = "service";
    Notification notification = builder.build();
    Intrinsics.checkNotNullExpressionValue(notification, "build(...)");
    return notification;
  }

  /**
   * Posts a title-only reminder under id 21, so a second reminder replaces the first instead of
   * stacking.
   */
  public static void showJobReminder(Context c) {
    createChannels(c);
    // A SecurityException from building or posting is swallowed, so the reminder is simply not
    // shown.
    try {
      NotificationCompat.Builder builder = new NotificationCompat.Builder(c, CHANNEL_JOBS);
      builder.mNotification.icon = android.R.drawable.ic_menu_mylocation;
      builder.mContentTitle = NotificationCompat.Builder.limitCharSequenceLength(c.getString(R.string.notif_job_reminder));
      builder.mContentIntent = createContentIntent(c);
      // Auto cancel removes the notification once it is tapped.
      builder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
      c.getSystemService(NotificationManager.class).notify(NOTIFICATION_ID_JOB_REFRESH, builder.build());
    } catch (SecurityException ignored) {
    }
  }

  /**
   * Like showJobReminder but with body text, posted under id 23 on the same jobs channel, with
   * failures dropped silently.
   */
  public static void showSyncNotification(Context c) {
    createChannels(c);
    try {
      NotificationCompat.Builder builder = new NotificationCompat.Builder(c, CHANNEL_JOBS);
      builder.mNotification.icon = android.R.drawable.ic_menu_mylocation;
      builder.mContentTitle = NotificationCompat.Builder.limitCharSequenceLength(c.getString(R.string.notif_auto_shift_title));
      builder.mContentText = NotificationCompat.Builder.limitCharSequenceLength(c.getString(R.string.notif_auto_shift_body));
      builder.mContentIntent = createContentIntent(c);
      builder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
      c.getSystemService(NotificationManager.class).notify(NOTIFICATION_ID_SYNC, builder.build());
    } catch (SecurityException ignored) {
    }
  }

  /**
   * Request code 0 and an equal intent make every call return the same PendingIntent;
   * FLAG_UPDATE_CURRENT updates it in place and FLAG_IMMUTABLE stops the receiver altering it.
   */
  public static PendingIntent createContentIntent(Context c) {
    Intent intent = new Intent(c, MainActivity.class);
    PendingIntent activity = PendingIntent.getActivity(c, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    Intrinsics.checkNotNullExpressionValue(activity, "getActivity(...)");
    return activity;
  }

}
