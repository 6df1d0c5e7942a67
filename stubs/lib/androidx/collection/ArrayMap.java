// Stand-in for androidx.collection.ArrayMap: the map type of RemoteMessage data.
package androidx.collection;

import java.util.LinkedHashMap;

public class ArrayMap<K, V> extends LinkedHashMap<K, V> {
}
