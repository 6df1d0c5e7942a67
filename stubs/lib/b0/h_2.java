// Stand-in for androidx.core NotificationCompat.Builder (obfuscated as b0.h_2): builds through android.app.Notification.Builder.
package b0;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class h_2 {
    public final Context a;
    public final String channelId;
    public Notification t = new Notification();
    public CharSequence e;
    public CharSequence f;
    public PendingIntent g;
    public int j;
    public String n;
    private f_2 style;

    public h_2(Context context, String channelId) {
        this.a = context;
        this.channelId = channelId;
        this.t.when = System.currentTimeMillis();
    }

    public static CharSequence b(CharSequence text) {
        if (text != null && text.length() > 5120) {
            return text.subSequence(0, 5120);
        }
        return text;
    }

    public final void c(int flag, boolean on) {
        if (on) {
            t.flags |= flag;
        } else {
            t.flags &= ~flag;
        }
    }

    public final void e(f_2 style) {
        this.style = style;
    }

    @SuppressWarnings("deprecation")
    public final Notification a() {
        Notification.Builder builder = new Notification.Builder(a, channelId)
                .setWhen(t.when)
                .setSmallIcon(t.icon)
                .setContentTitle(e)
                .setContentText(f)
                .setContentIntent(g)
                .setCategory(n)
                .setPriority(j)
                .setAutoCancel((t.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                .setOngoing((t.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        if (style != null) {
            builder.setStyle(new Notification.BigTextStyle().bigText(style.b));
        }
        return builder.build();
    }
}
