// Stand-in for dagger's Factory (library role merged into RequestBuilder); plain declaration.
package wiring;

public interface InstanceFactory {
    Object get();
}
