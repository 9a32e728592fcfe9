// Stand-in for the proxy class that Realm's annotation processor generates for Series (the first commit's
// DefaultRealmModuleMediator calls it t0): the managed copy that the in-memory store holds, and the schema and copy
// members the mediator calls, under the names it calls them.
package io.realm;

import com.brabetor.core.data.Series;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;

import java.util.Map;
import java.util.Set;

public class t0 extends Series implements RealmObjectProxy {

    /** The column info of Series. */
    static final class a extends ColumnInfo {
        a(OsSchemaInfo schemaInfo) {
            super("Series", schemaInfo);
        }
    }

    /** getExpectedObjectSchemaInfo */
    public static OsObjectSchemaInfo u0() {
        return new OsObjectSchemaInfo("Series", Series.class);
    }

    /** createColumnInfo */
    public static a a(OsSchemaInfo schemaInfo) {
        return new a(schemaInfo);
    }

    /** copyOrUpdate */
    public static Series b(Realm realm, a columnInfo, Series object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        return realm.copyManaged(columnInfo, object, new t0(), cache);
    }

    /** insert */
    public static long a(Realm realm, Series object, Map<RealmModel, Long> cache) {
        return realm.insertRow(object, new t0(), cache);
    }

    /** createDetachedCopy */
    public static Series a(Series realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        return ColumnInfo.detach(realmObject, new Series(), currentDepth, cache);
    }
}
