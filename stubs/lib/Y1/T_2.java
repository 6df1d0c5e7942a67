// Stand-in for kotlin.io.ByteStreamsKt.copyTo (obfuscated as Y1.T_2), 8 KiB buffer: hands on to the real one.
package Y1;

import java.io.InputStream;
import java.io.OutputStream;

public final class T_2 {
    private T_2() {
    }

    public static long a(InputStream input, OutputStream output) {
        return kotlin.io.ByteStreamsKt.copyTo(input, output, 8192);
    }
}
