// Stand-in for Realm Java's io.realm.internal.ColumnInfo: the columns of one model class; the in-memory store copies an
// object column by column (field by field) between a plain model and its managed proxy.
package io.realm.internal;

import io.realm.RealmModel;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

public abstract class ColumnInfo {
    private final List<Field> columns;

    protected ColumnInfo(String className, OsSchemaInfo schemaInfo) {
        this.columns = schemaInfo.getObjectSchemaInfo(className).getFields();
    }

    public final void copy(RealmModel from, RealmModel to) {
        copyFields(columns, from, to);
    }

    /** The detached copy of createDetachedCopy: a plain model object holding the values of the given one. */
    public static <E extends RealmModel> E detach(E object, E copy, int currentDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        RealmObjectProxy.CacheData<RealmModel> cached = cache.get(object);
        if (cached != null) {
            @SuppressWarnings("unchecked") E done = (E) cached.object;
            return done;
        }
        copyFields(new OsObjectSchemaInfo("", copy.getClass()).getFields(), object, copy);
        cache.put(object, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, copy));
        return copy;
    }

    private static void copyFields(List<Field> fields, Object from, Object to) {
        try {
            for (Field field : fields) {
                field.set(to, field.get(from));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
