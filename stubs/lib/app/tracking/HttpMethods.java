// Stand-in for OkHttp's HttpMethod (library role merged into RequestBuilder); plain declaration.
package app.tracking;

public abstract class HttpMethods {
    public static boolean permitsRequestBody(String method) {
        throw new UnsupportedOperationException("library stand-in");
    }
}
