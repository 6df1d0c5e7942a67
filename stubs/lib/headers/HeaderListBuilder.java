// Stand-in for OkHttp's Headers.Builder (library role merged into RequestBuilder); plain declaration.
package headers;

import java.util.List;

public class HeaderListBuilder {
    public HeaderListBuilder(int kind) {
    }

    public List<String> build() {
        throw new UnsupportedOperationException("library stand-in");
    }

    public void removeAll(String name) {
        throw new UnsupportedOperationException("library stand-in");
    }

    public void addUnchecked(String name, String value) {
        throw new UnsupportedOperationException("library stand-in");
    }
}
