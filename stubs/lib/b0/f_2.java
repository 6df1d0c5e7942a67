// Stand-in for androidx.core NotificationCompat.BigTextStyle (obfuscated as b0.f_2): holds the big text b0.h_2 applies.
package b0;

public class f_2 {
    public CharSequence b;
}
