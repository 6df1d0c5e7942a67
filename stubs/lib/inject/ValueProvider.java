// Stand-in for Firebase's inject Provider (library role merged into RequestBuilder); plain declaration.
package inject;

public interface ValueProvider {
}
