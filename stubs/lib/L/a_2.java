// Stand-in for CameraX's futures AsyncFunction (library code merged into TaskDispatcher); plain declaration.
package L;

public interface a_2 {
    j2.a_2 apply(Object input);
}
