// Stand-in for javax.inject Provider (library role merged into RequestBuilder); plain declaration.
package providers;

public interface InstanceProvider {
    Object get();
}
