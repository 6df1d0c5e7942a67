// Stand-in for a camera-pipe processing queue item (library role merged into RequestBuilder); plain declaration.
package pipeline;

public class PipelineEvent {
}
