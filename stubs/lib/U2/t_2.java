// Stand-in for com.google.firebase.messaging.RemoteMessage (obfuscated as U2.t_2): a() = getData().
package U2;

import java.util.Map;

public final class t_2 {
    private final X.f_2<String, String> data = new X.f_2<>();

    // Host/test entry point: a message carrying this data.
    public t_2(Map<String, String> data) {
        if (data != null) {
            this.data.putAll(data);
        }
    }

    public Map<String, String> a() {
        return data;
    }
}
