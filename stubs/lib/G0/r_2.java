// Stand-in for androidx.room.util.TableInfo.Index (obfuscated as G0.r_2).
package G0;

import java.util.List;
import java.util.Objects;

public final class r_2 {
    public final String name;
    public final boolean unique;
    public final List<String> columns;
    public final List<String> orders;

    public r_2(String name, boolean unique, List<String> columns, List<String> orders) {
        this.name = name;
        this.unique = unique;
        this.columns = columns;
        this.orders = orders;
    }

    /**
     * Names are compared exactly; Room counts any two names that start with index_ as equal.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof r_2)) return false;
        r_2 index = (r_2) other;
        return name.equals(index.name) && unique == index.unique && columns.equals(index.columns) && orders.equals(index.orders);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, unique, columns, orders);
    }

    @Override
    public String toString() {
        return "Index{name='" + name + "', unique=" + unique + ", columns=" + columns + ", orders=" + orders + "}";
    }
}
