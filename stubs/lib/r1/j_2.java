// Stand-in for datatransport's BatchedLogRequest (library code merged into TaskDispatcher); plain declaration.
package r1;

public class j_2 {
}
