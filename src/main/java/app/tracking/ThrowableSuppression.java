/*
 * Attaches one throwable to another as suppressed, choosing the direct call or a stored reflective
 * Method by a stored version number, and rethrows any failure unchecked.
 */
package app.tracking;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Method;

public abstract class ThrowableSuppression {
  public static void addSuppressedSafely(Throwable throwable, Throwable exception) {
    try {
      Intrinsics.checkNotNullParameter(throwable, "<this>");
      Intrinsics.checkNotNullParameter(exception, "exception");
      // Self-suppression is skipped because Throwable.addSuppressed rejects it with
      // IllegalArgumentException.
      if (throwable != exception) {
        Integer version = G3.a_2.a;
        // A null version counts as new enough for the direct call.
        if (version == null || version.intValue() >= 19) {
          throwable.addSuppressed(exception);
        } else {
          // Below version 19 the suppression goes through the reflective method, if present.
          Method method = F3.a_2.a;
          if (method != null) {
            method.invoke(throwable, exception);
          }
        }
      }
    } catch (Throwable thrown) {
      // The original throwable is rethrown unwrapped, checked ones included; the return type only
      // lets this line use throw.
      throw sneakyThrow(thrown);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
