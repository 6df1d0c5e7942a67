// Stand-in for androidx.core.app.NotificationCompat: its Builder builds through android.app.Notification.Builder;
// BigTextStyle holds the big text the Builder applies.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public final class NotificationCompat {
    public static final int PRIORITY_HIGH = 1;

    private NotificationCompat() {
    }

    public static class Builder {
        public final Context mContext;
        public final String mChannelId;
        public Notification mNotification = new Notification();
        public CharSequence mContentTitle;
        public CharSequence mContentText;
        public PendingIntent mContentIntent;
        public int mPriority;
        public String mCategory;
        private BigTextStyle mStyle;

        public Builder(Context context, String channelId) {
            this.mContext = context;
            this.mChannelId = channelId;
            this.mNotification.when = System.currentTimeMillis();
        }

        public static CharSequence limitCharSequenceLength(CharSequence text) {
            if (text != null && text.length() > 5120) {
                return text.subSequence(0, 5120);
            }
            return text;
        }

        public final void setFlag(int flag, boolean on) {
            if (on) {
                mNotification.flags |= flag;
            } else {
                mNotification.flags &= ~flag;
            }
        }

        public final void setStyle(BigTextStyle style) {
            this.mStyle = style;
        }

        @SuppressWarnings("deprecation")
        public final Notification build() {
            // Only these fields reach the platform builder. Other fields set on mNotification,
            // such as sound, defaults or the delete intent, are dropped, whereas
            // NotificationCompat's own builder copies them. Of the style, only the big text is
            // carried over.
            Notification.Builder builder = new Notification.Builder(mContext, mChannelId)
                    .setWhen(mNotification.when)
                    .setSmallIcon(mNotification.icon)
                    .setContentTitle(mContentTitle)
                    .setContentText(mContentText)
                    .setContentIntent(mContentIntent)
                    .setCategory(mCategory)
                    .setPriority(mPriority)
                    .setAutoCancel((mNotification.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                    .setOngoing((mNotification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
            if (mStyle != null) {
                builder.setStyle(new Notification.BigTextStyle().bigText(mStyle.mBigText));
            }
            return builder.build();
        }
    }

    public static class BigTextStyle {
        public CharSequence mBigText;
    }
}
