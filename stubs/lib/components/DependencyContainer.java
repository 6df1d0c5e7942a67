// Stand-in for Firebase's ComponentContainer (library role merged into RequestBuilder); plain declaration.
package components;

import inject.ValueProvider;
import java.util.Set;

public interface DependencyContainer {
    Object get(Class<?> type);

    Object get(DependencyKey key);

    ValueProvider getProvider(DependencyKey key);

    ValueProvider getProvider(Class<?> type);

    ValueProvider setOfProvider(DependencyKey key);

    Set<?> setOf(DependencyKey key);
}
