// Stand-in for androidx.room.RoomOpenDelegate (obfuscated as A0.G_2): the generated schema steps.
package A0;

public abstract class G_2 {
    public final String identityHash;
    public final String legacyIdentityHash;
    public final int version;

    public G_2(String identityHash, String legacyIdentityHash, int version) {
        this.identityHash = identityHash;
        this.legacyIdentityHash = legacyIdentityHash;
        this.version = version;
    }

    /** createAllTables */
    public abstract void a(J0.a_2 connection);

    /** dropAllTables */
    public abstract void b(J0.a_2 connection);

    /** onCreate */
    public abstract void c(J0.a_2 connection);

    /** onOpen */
    public abstract void d(J0.a_2 connection);

    /** onPostMigrate */
    public abstract void e(J0.a_2 connection);

    /** onPreMigrate */
    public abstract void f(J0.a_2 connection);

    /** onValidateSchema */
    public abstract F_2 g(J0.a_2 connection);
}
