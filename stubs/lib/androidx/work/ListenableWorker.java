// Stand-in for androidx.work.ListenableWorker: only its Result, of which the workers return success.
package androidx.work;

public abstract class ListenableWorker {
    public abstract static class Result {
        public static Result success() {
            return new Success();
        }

        public static final class Success extends Result {
            @Override
            public String toString() {
                return "Success";
            }
        }
    }
}
