// Stand-in for datatransport's BackendRegistry (library role merged into RequestBuilder); plain declaration.
package backend;

public interface BackendLookup {
}
