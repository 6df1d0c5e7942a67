/*
 * Immutable pair of an int and a long; the constructor takes the long first.
 */
package d1;

public final class b_2
{
    public final int a;
    public final long b;
    
    public b_2(final long b, final int a) {
        this.a = a;
        this.b = b;
    }
}
