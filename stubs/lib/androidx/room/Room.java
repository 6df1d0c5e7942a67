// Stand-in for androidx.room.Room: builds the generated <Database>_Impl and opens it over android.database.sqlite.
package androidx.room;

import android.content.Context;

public final class Room {
    private Room() {
    }

    /**
     * A null or blank name is accepted here, while Room's databaseBuilder rejects it.
     */
    public static <T extends A0.B_2> Builder<T> databaseBuilder(Context context, Class<T> type, String name) {
        return new Builder<>(context, type, name);
    }

    public static final class Builder<T extends A0.B_2> {
        private final Context context;
        private final Class<T> type;
        private final String name;

        Builder(Context context, Class<T> type, String name) {
            this.context = context;
            this.type = type;
            this.name = name;
        }

        @SuppressWarnings("unchecked")
        public T build() {
            try {
                T database = (T) Class.forName(type.getName() + "_Impl").getDeclaredConstructor().newInstance();
                database.init(context, name);
                return database;
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot create an instance of " + type.getName(), e);
            }
        }
    }
}
