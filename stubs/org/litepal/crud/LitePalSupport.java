// Stand-in for LitePal's entity base class (not served): save, update by id and delete, with the
// values passed to SQLite as parameters.
package org.litepal.crud;

import org.litepal.LitePal;

import java.lang.reflect.Field;

public class LitePalSupport {

    public boolean save() {
        // LitePal would update an object that is already saved; this stub always inserts a new
        // row.
        long rowId = LitePal.db(getClass()).insert(getClass().getSimpleName(), null, LitePal.values(this));
        if (rowId == -1) {
            return false;
        }
        setId(rowId);
        return true;
    }

    public int update(long id) {
        // Default values are written too; LitePal's update skips them unless setToDefault names
        // them.
        return LitePal.db(getClass()).update(getClass().getSimpleName(), LitePal.values(this),
                "id = ?", new String[]{String.valueOf(id)});
    }

    public int delete() {
        return LitePal.db(getClass()).delete(getClass().getSimpleName(), "id = ?",
                new String[]{String.valueOf(getId())});
    }

    private Field idField() throws NoSuchFieldException {
        Field field = getClass().getDeclaredField("id");
        field.setAccessible(true);
        return field;
    }

    private long getId() {
        try {
            return ((Number) idField().get(this)).longValue();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void setId(long id) {
        try {
            Field field = idField();
            if (field.getType() == long.class) {
                field.setLong(this, id);
            } else {
                field.setInt(this, (int) id);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
