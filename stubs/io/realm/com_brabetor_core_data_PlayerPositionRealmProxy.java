// Stand-in for the proxy class that Realm's annotation processor generates for PlayerPosition (the first commit's
// DefaultRealmModuleMediator calls it r0): the managed copy that the in-memory store holds, and the schema and copy
// members the mediator calls, under the names it calls them.
package io.realm;

import com.brabetor.core.data.PlayerPosition;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;

import java.util.Map;
import java.util.Set;

public class r0 extends PlayerPosition implements RealmObjectProxy {

    /** The column info of PlayerPosition. */
    static final class a extends ColumnInfo {
        a(OsSchemaInfo schemaInfo) {
            super("PlayerPosition", schemaInfo);
        }
    }

    /** getExpectedObjectSchemaInfo */
    public static OsObjectSchemaInfo r0() {
        return new OsObjectSchemaInfo("PlayerPosition", PlayerPosition.class);
    }

    /** createColumnInfo */
    public static a a(OsSchemaInfo schemaInfo) {
        return new a(schemaInfo);
    }

    /** copyOrUpdate */
    public static PlayerPosition b(Realm realm, a columnInfo, PlayerPosition object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        return realm.copyManaged(columnInfo, object, new r0(), cache);
    }

    /** insert */
    public static long a(Realm realm, PlayerPosition object, Map<RealmModel, Long> cache) {
        return realm.insertRow(object, new r0(), cache);
    }

    /** createDetachedCopy */
    public static PlayerPosition a(PlayerPosition realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        return ColumnInfo.detach(realmObject, new PlayerPosition(), currentDepth, cache);
    }
}
