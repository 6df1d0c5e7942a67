// Stand-in for dagger's Lazy/Provider (library role merged into RequestBuilder); plain declaration.
package support;

public interface LazyInstance {
    Object get();
}
