/*
 * Four possible outcomes, with an entries list built from values().
 */
package app.select;

public enum SelectOutcome {
    SUCCESSFUL,
    REREGISTER,
    CANCELLED,
    ALREADY_SELECTED;

    private static final E3.a_2 $ENTRIES = new E3.b_2(values());
}
