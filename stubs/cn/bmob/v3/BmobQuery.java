// Stand-in for the Bmob SDK/backend: runs in-process, rows are kept in memory.
package cn.bmob.v3;

import cn.bmob.v3.listener.FindListener;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * A query on one table. The table is the type argument of the FindListener subclass passed to
 * findObjects, e.g. {@code new FindListener<User>() {...}} queries the User rows.
 */
public class BmobQuery<T> {
    private final Map<String, Object> equalTo = new LinkedHashMap<>();
    private String order;

    public BmobQuery() {
    }

    /**
     * Keeps only rows whose field of that name equals value. A field the class lacks matches no
     * row.
     */
    public BmobQuery<T> addWhereEqualTo(String key, Object value) {
        equalTo.put(key, value);
        return this;
    }

    /**
     * Sorts by the named field, ascending, or descending with a leading "-". Nulls come first in
     * ascending order. Without an order the rows come in the order they were saved.
     */
    public BmobQuery<T> order(String order) {
        this.order = order;
        return this;
    }

    /**
     * Answers copies of the matching rows; user rows come without their password.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void findObjects(FindListener<T> listener) {
        ParameterizedType type = (ParameterizedType) listener.getClass().getGenericSuperclass();
        Class<?> table = (Class<?>) type.getActualTypeArguments()[0];
        List<T> result = new ArrayList<>();
        for (BmobObject row : BmobObject.rowsOf(table)) {
            if (matches(row)) {
                T copy = (T) BmobObject.copyOf(row);
                if (copy instanceof BmobUser) {
                    ((BmobUser) copy).setPassword(null);
                }
                result.add(copy);
            }
        }
        if (order != null) {
            boolean descending = order.startsWith("-");
            final Field field = BmobObject.fieldOf(table, descending ? order.substring(1) : order);
            if (field != null) {
                Comparator<T> comparator = Comparator.comparing(
                        row -> (Comparable) BmobObject.valueOf(field, row),
                        Comparator.nullsFirst(Comparator.naturalOrder()));
                result.sort(descending ? comparator.reversed() : comparator);
            }
        }
        listener.done(result, null);
    }

    private boolean matches(BmobObject row) {
        for (Map.Entry<String, Object> entry : equalTo.entrySet()) {
            Field field = BmobObject.fieldOf(row.getClass(), entry.getKey());
            if (field == null || !Objects.equals(BmobObject.valueOf(field, row), entry.getValue())) {
                return false;
            }
        }
        return true;
    }
}
