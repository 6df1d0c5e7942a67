// Stand-in for Firebase encoders' JsonDataEncoderBuilder (library code merged into TaskDispatcher); plain declaration.
package I2;

import java.util.Map;

public class d {
    public Map S;
    public Map T;
    public Object U;
    public boolean V;
}
