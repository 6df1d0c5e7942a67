/*
 * Shared named marker objects for select states, each a separate K0.a_2 built from its label and
 * 1.
 */
package app.select;

public abstract class SelectStates {
    public static final K0.a_2 stateRegistered = new K0.a_2("STATE_REG", 1);
    public static final K0.a_2 stateCompleted = new K0.a_2("STATE_COMPLETED", 1);
    public static final K0.a_2 stateCancelled = new K0.a_2("STATE_CANCELLED", 1);
    public static final K0.a_2 noResult = new K0.a_2("NO_RESULT", 1);
    public static final K0.a_2 paramClause0 = new K0.a_2("PARAM_CLAUSE_0", 1);
}
