// Stand-in for OkHttp's RequestBody (library role merged into RequestBuilder); plain declaration.
package app.tracking;

public abstract class RequestPayload {
}
