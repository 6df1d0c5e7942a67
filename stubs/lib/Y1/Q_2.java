// Stand-in for androidx.room.util.TableInfo.read (obfuscated as Y1.Q_2): reads a table's columns and
// created indices through PRAGMA.
package Y1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Q_2 {
    private Q_2() {
    }

    public static G0.s_2 a(J0.a_2 connection, String table) {
        Map<String, G0.p_2> columns = new HashMap<>();
        J0.c_2 info = connection.s0("PRAGMA table_info(`" + table + "`)");
        try {
            while (info.i0()) {
                String name = info.r(1);
                columns.put(name, new G0.p_2(name, info.r(2), info.getLong(3) != 0, (int) info.getLong(5),
                        info.isNull(4) ? null : info.r(4), 2));
            }
        } finally {
            info.close();
        }
        List<String> names = new ArrayList<>();
        List<Boolean> unique = new ArrayList<>();
        J0.c_2 list = connection.s0("PRAGMA index_list(`" + table + "`)");
        try {
            while (list.i0()) {
                if ("c".equals(list.r(3))) {
                    names.add(list.r(1));
                    unique.add(list.getLong(2) == 1);
                }
            }
        } finally {
            list.close();
        }
        Set<G0.r_2> indices = new HashSet<>();
        for (int i = 0; i < names.size(); i++) {
            List<String> indexColumns = new ArrayList<>();
            List<String> orders = new ArrayList<>();
            J0.c_2 xinfo = connection.s0("PRAGMA index_xinfo(`" + names.get(i) + "`)");
            try {
                while (xinfo.i0()) {
                    if (xinfo.getLong(5) == 1 && xinfo.getLong(1) >= 0) {
                        indexColumns.add(xinfo.r(2));
                        orders.add(xinfo.getLong(3) == 1 ? "DESC" : "ASC");
                    }
                }
            } finally {
                xinfo.close();
            }
            indices.add(new G0.r_2(names.get(i), unique.get(i), indexColumns, orders));
        }
        return new G0.s_2(table, columns, new HashSet<>(), indices);
    }
}
