// Stand-in for Firebase's DependencyException (library role merged into RequestBuilder); plain declaration.
package components;

public class MissingDependencyException extends RuntimeException {
    public MissingDependencyException(String message, int kind) {
        super(message);
    }
}
