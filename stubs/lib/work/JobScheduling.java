// Stand-in for datatransport's WorkScheduler (library role merged into RequestBuilder); plain declaration.
package work;

public interface JobScheduling {
}
