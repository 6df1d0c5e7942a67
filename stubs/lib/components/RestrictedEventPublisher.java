// Stand-in for Firebase's RestrictedComponentContainer.RestrictedPublisher (library role merged into RequestBuilder); plain declaration.
package components;

import events.EventPublisher;

public class RestrictedEventPublisher implements EventPublisher {
}
