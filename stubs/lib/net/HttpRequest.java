// Stand-in for OkHttp's Request (library role merged into RequestBuilder); plain declaration.
package net;

import app.tracking.RequestPayload;
import http.Url;
import java.util.List;
import java.util.Map;

public class HttpRequest {
    public HttpRequest(Url url, String method, List<String> headers, RequestPayload body, Map<?, ?> tags) {
    }
}
