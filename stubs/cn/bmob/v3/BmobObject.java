// Stand-in for the Bmob SDK/backend: runs in-process, rows are kept in memory.
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A row of the backend table named by the bean's class. The stored rows are private copies: save
 * stores a copy, queries hand out copies, update copies the set fields onto the stored row.
 * Listeners are called on the calling thread before the call returns.
 */
public class BmobObject {
    /**
     * Rows of each bean class, in insertion order. Kept for the life of the process.
     */
    static final Map<Class<?>, List<BmobObject>> ROWS = new HashMap<>();

    private String objectId;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    /**
     * Stores a copy of this object as a new row, gives this object the new objectId and passes
     * that id to the listener.
     */
    public void save(SaveListener<String> listener) {
        insert();
        listener.done(objectId, null);
    }

    /**
     * Gives this object a new objectId and stores a copy of it as a row of its class.
     */
    void insert() {
        objectId = newObjectId();
        rowsOf(getClass()).add(copyOf(this));
    }

    /**
     * Updates the row with this object's objectId.
     */
    public void update(UpdateListener listener) {
        update(objectId, listener);
    }

    /**
     * Copies the non-null fields of this object, except objectId, onto the stored row with the
     * given objectId. Fails when the table has no such row.
     */
    public void update(String objectId, UpdateListener listener) {
        BmobObject row = findRow(getClass(), objectId);
        if (row == null) {
            listener.done(new BmobException("object not found for " + objectId + "."));
            return;
        }
        copyFields(this, row, true);
        BmobUser.refreshCurrentUser(row);
        listener.done(null);
    }

    /**
     * Removes the row with this object's objectId. Fails when the table has no such row.
     */
    public void delete(UpdateListener listener) {
        BmobObject row = findRow(getClass(), objectId);
        if (row == null) {
            listener.done(new BmobException("object not found for " + objectId + "."));
            return;
        }
        rowsOf(getClass()).remove(row);
        listener.done(null);
    }

    static String newObjectId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 10);
    }

    static List<BmobObject> rowsOf(Class<?> type) {
        List<BmobObject> rows = ROWS.get(type);
        if (rows == null) {
            rows = new ArrayList<>();
            ROWS.put(type, rows);
        }
        return rows;
    }

    static BmobObject findRow(Class<?> type, String objectId) {
        for (BmobObject row : rowsOf(type)) {
            if (row.objectId != null && row.objectId.equals(objectId)) {
                return row;
            }
        }
        return null;
    }

    /**
     * The instance fields of the class and its superclasses, accessible.
     */
    static List<Field> fieldsOf(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    static Field fieldOf(Class<?> type, String name) {
        for (Field field : fieldsOf(type)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        return null;
    }

    static Object valueOf(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Copies every field of from onto to; with onlySet, only non-null fields and never objectId.
     */
    static void copyFields(Object from, Object to, boolean onlySet) {
        try {
            for (Field field : fieldsOf(from.getClass())) {
                Object value = field.get(from);
                if (onlySet && (value == null || field.getName().equals("objectId"))) {
                    continue;
                }
                field.set(to, value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A shallow copy made through the class's no-arg constructor.
     */
    @SuppressWarnings("unchecked")
    static <T> T copyOf(T object) {
        try {
            T copy = (T) object.getClass().getDeclaredConstructor().newInstance();
            copyFields(object, copy, false);
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(object.getClass() + " needs a no-arg constructor", e);
        }
    }
}
