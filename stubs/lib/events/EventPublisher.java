// Stand-in for Firebase's events Publisher (library role merged into RequestBuilder); plain declaration.
package events;

public interface EventPublisher {
}
