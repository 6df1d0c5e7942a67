// Stand-in for androidx.collection.ArrayMap (obfuscated as X.f_2): the map type of RemoteMessage data.
package X;

import java.util.LinkedHashMap;

public class f_2<K, V> extends LinkedHashMap<K, V> {
}
