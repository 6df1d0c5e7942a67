// Stand-in for camera-pipe's ProcessingQueue item processor (library role merged into RequestBuilder); plain declaration.
package pipeline;

import java.util.List;

public interface BatchProcessor {
    void process(List<Object> items);
}
