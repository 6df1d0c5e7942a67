// Stand-in for Flutter's BasicMessageChannel.Reply (library code merged into TaskDispatcher); plain declaration.
package q3;

public interface b_2 {
    void i(Object reply);
}
