// Stand-in for androidx.work ListenableWorker.Result.Success (obfuscated as app.work.v_2): the success result.
package app.work;

public final class v_2 {
    @Override
    public String toString() {
        return "Success";
    }
}
