/*
 * Saves an entity by updating its row when a row with the same primary key value exists, and
 * inserting it otherwise. When nested-field handling is on, each public object or collection field
 * then has its child rows deleted and written again under the parent's key value. The find, insert
 * and delete helpers are each built with the same flag as this class.
 */
package com.ralsanex.library.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.ralsanex.library.reflect.FiledType;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;

public class DaoSupportUpdate extends DaoSupport {

    public DaoSupportUpdate(boolean isOprationField) {
        super(isOprationField);
    }

    /**
     * Looks the row up first, so a missing row goes to the insert path, which writes the whole
     * object instead of an update that would change nothing.
     */
    public <M> void update(SQLiteDatabase db, M m) throws Exception {
        try {
            Class<?> mClass = m.getClass();
            DaoSupportFind find = new DaoSupportFind(isOprationField);
            M found = find.findById(db, m.getClass(),
                    DaoUtils.getPrimaryKeyValue(m));
            if (found == null) {
                DaoSupportInsert insert = new DaoSupportInsert(
                        isOprationField);
                insert.save(db, m);
            } else {

                ContentValues values = new ContentValues();
                DaoUtils.setContentValue(m, values);
                // The WHERE clause binds the key value as text, so an id of 7 matches with "7".
                db.update(
                        DaoUtils.getTableName(m.getClass()),
                        values,
                        DaoUtils.getPrimaryKey(m.getClass()) + "=?",
                        new String[] { DaoUtils
                                .getPrimaryKeyValue(m) });

                // Child rows are rewritten only after the parent row is updated, and only when the
                // flag is on; otherwise nested fields are left as they are.
                if(isOprationField){
                ArrayList<Field> fields = DaoUtils
                        .getNestedFields(mClass);
                for (Field field : fields) {
                    switch (FiledType.getTypeCategory(field.getType())) {
                    case OBJECT:
                        updateObject(db, m, field);
                        break;
                    case COLLECTION:
                        updateList(db, m, field);
                        break;
                    default:
                        break;
                    }
                }
             }
            }
        } catch (Exception e) {
            // A failure is printed and passed on, so the caller knows the row may not be written.
            e.printStackTrace();
            throw e;
        }
    }

    private <M> void updateObject(SQLiteDatabase db, M m, Field field)
            throws Exception {
        // The child table is named from the simple class name plus the field name, so field
        // address on User gives Useraddress.
        String tableName = m.getClass().getSimpleName() + field.getName();
        DaoSupportDelete delete = new DaoSupportDelete(isOprationField);
        // Old child rows are deleted before inserting, so a null field leaves no child row and a
        // changed one leaves no stale copy.
        delete.deleteChild(db, m, field, DaoUtils.getPrimaryKeyValue(m));

        DaoSupportInsert insert = new DaoSupportInsert(isOprationField);
        Object value = field.get(m);
        if (value != null) {
            insert.savaObject(db, value, tableName,
                    DaoUtils.getPrimaryKeyValue(m));
        }
    }

    private <M> void updateList(SQLiteDatabase db, M m, Field field)
            throws Exception {
        // List rows go to the simple class name plus field name plus "list", so field tags on User
        // gives Userstagslist.
        String tableName = m.getClass().getSimpleName() + field.getName()
                + "list";
        Collection<Object> collection = (Collection<Object>) field.get(m);

        DaoSupportDelete delete = new DaoSupportDelete(isOprationField);
        delete.deleteChildList(db, m, field, DaoUtils.getPrimaryKeyValue(m));

        DaoSupportInsert insert = new DaoSupportInsert(isOprationField);
        // A null collection only clears the old rows, and each element is saved with the parent's
        // key value.
        if (collection != null) {
            for (Object object : collection) {
                insert.savaObject(db, object, tableName,
                        DaoUtils.getPrimaryKeyValue(m));
            }
        }
    }
}
