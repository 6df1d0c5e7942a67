// Stand-in for OkHttp's HttpUrl (library role merged into RequestBuilder); plain declaration.
package http;

public class Url {
}
