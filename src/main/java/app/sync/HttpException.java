package app.sync;

import java.io.IOException;

/** An HTTP failure carrying the status code and the reply text. */
public final class HttpException extends IOException {
    public final int statusCode;

    public final String body;

    /**
     * For example, status 503 with body "busy" gives the message "HTTP 503: busy".
     */
    public HttpException(int statusCode, String body) {
        super("HTTP " + statusCode + ": " + body);
        this.statusCode = statusCode;
        this.body = body;
    }
}
