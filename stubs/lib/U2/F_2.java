// Stand-in for FCM's service-connection bind request (library code merged into TaskDispatcher); plain declaration.
package U2;

public class F_2 {
    public TaskCompletionSource b;

    public interface TaskCompletionSource {
        void d(Object result);
    }
}
