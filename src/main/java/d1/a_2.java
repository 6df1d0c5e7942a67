/*
 * Holds three collaborators and an initially empty HashMap, with a static tag built once at class
 * load from "DelayedWorkTracker" by y_2.g.
 */
package d1;

import app.work.l_2;
import app.work.y_2;

import java.util.HashMap;

public final class a_2
{
    public final c_2 a;
    public final l_2 c;
    public final HashMap d;
    public final W2.c_2 b;
    public static final String e;
    
    static {
        e = y_2.g("DelayedWorkTracker");
    }
    
    public a_2(final c_2 a, final W2.c_2 b, final l_2 c) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = new HashMap();
    }
}
