// Stand-in for androidx.room.util.StringUtil.appendPlaceholders under an app package name.
package app.tracking;

public final class QueryText {
    private QueryText() {
    }

    public static void appendPlaceholders(int count, StringBuilder builder) {
        for (int i = 0; i < count; i++) {
            builder.append(i == 0 ? "?" : ",?");
        }
    }
}
