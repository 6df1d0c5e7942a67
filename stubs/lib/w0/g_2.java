// Stand-in for androidx.exifinterface ExifInterface (obfuscated as w0.g_2): reads through android.media.ExifInterface.
package w0;

import android.media.ExifInterface;
import java.io.File;
import java.io.IOException;

public final class g_2 {
    private final ExifInterface exif;

    public g_2(File file) throws IOException {
        exif = new ExifInterface(file);
    }

    /** getAttributeInt(tag, default) */
    public int c(int defaultValue, String tag) {
        return exif.getAttributeInt(tag, defaultValue);
    }
}
