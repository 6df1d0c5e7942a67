// Stand-in for Firebase encoders' JsonValueObjectEncoderContext (library code merged into TaskDispatcher); plain declaration.
package I2;

import android.util.JsonWriter;
import java.io.Writer;
import java.util.Map;

public class e_2 {
    public JsonWriter b;

    public e_2(Writer writer, Map objectEncoders, Map valueEncoders, Object fallbackEncoder, boolean ignoreNullValues) {
    }

    public e_2 a(Object value) {
        throw new UnsupportedOperationException("library stand-in");
    }

    public void c() {
        throw new UnsupportedOperationException("library stand-in");
    }
}
