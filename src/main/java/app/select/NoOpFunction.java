package app.select;

import K3.q_2;

/**
 * Shared three-argument callback that ignores every argument and always returns null.
 */
public final class NoOpFunction implements q_2 {
    public static final NoOpFunction INSTANCE = new NoOpFunction();

    @Override
    public final Object f(Object first, Object second, Object third) {
        return null;
    }
}
