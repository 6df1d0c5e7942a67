// Stand-in for OkHttp's HttpUrl.Builder (library role merged into RequestBuilder); plain declaration.
package http;

public class UrlBuilder {
    public void parse(Url base, String input) {
        throw new UnsupportedOperationException("library stand-in");
    }

    public Url build() {
        throw new UnsupportedOperationException("library stand-in");
    }
}
