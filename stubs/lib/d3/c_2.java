// Stand-in for the scanner plugin's DetectionSpeed (library code merged into TaskDispatcher); plain declaration.
package d3;

public enum c_2 {
    NORMAL
}
