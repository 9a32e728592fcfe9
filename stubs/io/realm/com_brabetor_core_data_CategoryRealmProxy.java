// Stand-in for the proxy class that Realm's annotation processor generates for Category (the first commit's
// DefaultRealmModuleMediator calls it n0): the managed copy that the in-memory store holds, and the schema and copy
// members the mediator calls, under the names it calls them.
package io.realm;

import com.brabetor.core.data.Category;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;

import java.util.Map;
import java.util.Set;

public class n0 extends Category implements RealmObjectProxy {

    /** The column info of Category. */
    static final class a extends ColumnInfo {
        a(OsSchemaInfo schemaInfo) {
            super("Category", schemaInfo);
        }
    }

    /** getExpectedObjectSchemaInfo */
    public static OsObjectSchemaInfo s0() {
        return new OsObjectSchemaInfo("Category", Category.class);
    }

    /** createColumnInfo */
    public static a a(OsSchemaInfo schemaInfo) {
        return new a(schemaInfo);
    }

    /** copyOrUpdate */
    public static Category b(Realm realm, a columnInfo, Category object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        return realm.copyManaged(columnInfo, object, new n0(), cache);
    }

    /** insert */
    public static long a(Realm realm, Category object, Map<RealmModel, Long> cache) {
        return realm.insertRow(object, new n0(), cache);
    }

    /** createDetachedCopy */
    public static Category a(Category realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        return ColumnInfo.detach(realmObject, new Category(), currentDepth, cache);
    }
}
