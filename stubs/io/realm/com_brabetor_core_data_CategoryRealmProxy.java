// Stand-in for the proxy class that Realm's annotation processor generates for Category: the managed copy that the
// in-memory store holds, and the schema and copy members that DefaultRealmModuleMediator calls.
package io.realm;

import com.brabetor.core.data.Category;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;

import java.util.Map;
import java.util.Set;

public class com_brabetor_core_data_CategoryRealmProxy extends Category implements RealmObjectProxy {

    /** The column info of Category. */
    static final class CategoryColumnInfo extends ColumnInfo {
        CategoryColumnInfo(OsSchemaInfo schemaInfo) {
            super("Category", schemaInfo);
        }
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return new OsObjectSchemaInfo("Category", Category.class);
    }

    public static CategoryColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new CategoryColumnInfo(schemaInfo);
    }

    public static Category copyOrUpdate(Realm realm, CategoryColumnInfo columnInfo, Category object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        return realm.copyManaged(columnInfo, object, new com_brabetor_core_data_CategoryRealmProxy(), cache);
    }

    public static long insert(Realm realm, Category object, Map<RealmModel, Long> cache) {
        return realm.insertRow(object, new com_brabetor_core_data_CategoryRealmProxy(), cache);
    }

    public static Category createDetachedCopy(Category realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        return ColumnInfo.detach(realmObject, new Category(), currentDepth, cache);
    }
}
