// Stand-in for Realm Java's io.realm.internal.OsObjectSchemaInfo: the schema of one model class, here its persisted
// fields (every instance field that is neither static nor transient).
package io.realm.internal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OsObjectSchemaInfo {
    private final String className;
    private final List<Field> fields = new ArrayList<>();

    public OsObjectSchemaInfo(String className, Class<?> modelClass) {
        this.className = className;
        for (Field field : modelClass.getDeclaredFields()) {
            if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
    }

    public String getClassName() {
        return className;
    }

    public List<Field> getFields() {
        return Collections.unmodifiableList(fields);
    }
}
