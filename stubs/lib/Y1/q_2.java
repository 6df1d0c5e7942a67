// Stand-in for Firebase encoders' AtProtobuf ProtobufImpl (annotation instance); plain declaration.
package Y1;

import java.lang.annotation.Annotation;

public final class q_2 implements t_2 {
    public q_2(int tag, s_2 intEncoding) {
    }

    @Override
    public Class<? extends Annotation> annotationType() {
        throw new UnsupportedOperationException("library stand-in");
    }
}
