// Stand-in for datatransport's EventStore (library role merged into RequestBuilder); plain declaration.
package store;

public interface EventDatabase {
}
