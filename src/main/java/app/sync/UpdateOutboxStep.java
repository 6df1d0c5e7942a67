/*
 * Updates the outbox row with a given client id, run as a function over a database connection. It
 * sets a new retry time and error text on that row. Kind 0 also adds one to attempts; any other
 * kind leaves the count unchanged.
 */
package app.sync;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class UpdateOutboxStep implements Function1 {

    public final String error;

    public final long nextAttemptAt;

    public final int kind;

    public final String clientId;

    /**
     * The arguments come in a different order from the fields; kind picks the statement.
     */
    public UpdateOutboxStep(long nextAttemptAt, String clientId, String error, int kind) {
        this.kind = kind;
        this.nextAttemptAt = nextAttemptAt;
        this.clientId = clientId;
        this.error = error;
    }

    @Override
    public final Object invoke(Object connection) {
        try {
            // Only 0 selects the counting update; every other value takes the default branch.
            switch (this.kind) {
                case 0: {
                    long attemptAt = this.nextAttemptAt;
                    String second = this.clientId;
                    // The placeholders are 1 for nextAttemptAt, 2 for error and 3 for clientId,
                    // and they are bound by position, so binding out of order is fine.
                    J0.c_2 statement = ((J0.a_2) connection).s0("UPDATE outbox SET attempts=attempts+1,nextAttemptAt=?,error=? WHERE clientId=?");
                    try {
                        statement.d(attemptAt, 1);
                        statement.S(3, second);
                        String third = this.error;
                        // A null error takes a separate binding path from a text error.
                        if (third == null) {
                            statement.b(2);
                        } else {
                            statement.S(2, third);
                        }
                        statement.i0();
                    } catch (Throwable th) {
                        // The statement is closed on failure before rethrowing and after success,
                        // so it is released on both paths.
                        statement.close();
                        throw th;
                    }
                    statement.close();
                    break;
                }
                default: {
                    long attemptAt2 = this.nextAttemptAt;
                    String second2 = this.clientId;
                    // Same update as kind 0 without touching attempts, for changes that should not
                    // count as an attempt.
                    J0.c_2 statement2 = ((J0.a_2) connection).s0("UPDATE outbox SET nextAttemptAt=?,error=? WHERE clientId=?");
                    try {
                        statement2.d(attemptAt2, 1);
                        statement2.S(3, second2);
                        String third2 = this.error;
                        if (third2 == null) {
                            statement2.b(2);
                        } else {
                            statement2.S(2, third2);
                        }
                        statement2.i0();
                    } catch (Throwable th) {
                        statement2.close();
                        throw th;
                    }
                    statement2.close();
                    break;
                }
            }
            return Unit.INSTANCE;
        } catch (Throwable undeclared) {
            // Lets checked exceptions from the statement pass through invoke, which declares none.
            throw rethrow(undeclared);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
