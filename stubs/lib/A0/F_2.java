// Stand-in for androidx.room.RoomOpenDelegate.ValidationResult (obfuscated as A0.F_2).
package A0;

public final class F_2 {
    public final boolean isValid;
    public final String expectedFoundMsg;

    public F_2(boolean isValid, String expectedFoundMsg) {
        this.isValid = isValid;
        this.expectedFoundMsg = expectedFoundMsg;
    }
}
