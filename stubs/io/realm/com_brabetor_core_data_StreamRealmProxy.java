// Stand-in for the proxy class that Realm's annotation processor generates for Stream (the first commit's
// DefaultRealmModuleMediator calls it x0): the managed copy that the in-memory store holds, and the schema and copy
// members the mediator calls, under the names it calls them.
package io.realm;

import com.brabetor.core.data.Stream;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;

import java.util.Map;
import java.util.Set;

public class x0 extends Stream implements RealmObjectProxy {

    /** The column info of Stream. */
    static final class a extends ColumnInfo {
        a(OsSchemaInfo schemaInfo) {
            super("Stream", schemaInfo);
        }
    }

    /** getExpectedObjectSchemaInfo */
    public static OsObjectSchemaInfo B0() {
        return new OsObjectSchemaInfo("Stream", Stream.class);
    }

    /** createColumnInfo */
    public static a a(OsSchemaInfo schemaInfo) {
        return new a(schemaInfo);
    }

    /** copyOrUpdate */
    public static Stream b(Realm realm, a columnInfo, Stream object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        return realm.copyManaged(columnInfo, object, new x0(), cache);
    }

    /** insert */
    public static long a(Realm realm, Stream object, Map<RealmModel, Long> cache) {
        return realm.insertRow(object, new x0(), cache);
    }

    /** createDetachedCopy */
    public static Stream a(Stream realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        return ColumnInfo.detach(realmObject, new Stream(), currentDepth, cache);
    }
}
