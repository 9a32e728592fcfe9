// Stand-in for the proxy class that Realm's annotation processor generates for ServerInfo (the first commit's
// DefaultRealmModuleMediator calls it v0): the managed copy that the in-memory store holds, and the schema and copy
// members the mediator calls, under the names it calls them.
package io.realm;

import com.brabetor.core.data.ServerInfo;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;

import java.util.Map;
import java.util.Set;

public class v0 extends ServerInfo implements RealmObjectProxy {

    /** The column info of ServerInfo. */
    static final class a extends ColumnInfo {
        a(OsSchemaInfo schemaInfo) {
            super("ServerInfo", schemaInfo);
        }
    }

    /** getExpectedObjectSchemaInfo */
    public static OsObjectSchemaInfo r0() {
        return new OsObjectSchemaInfo("ServerInfo", ServerInfo.class);
    }

    /** createColumnInfo */
    public static a a(OsSchemaInfo schemaInfo) {
        return new a(schemaInfo);
    }

    /** copyOrUpdate */
    public static ServerInfo b(Realm realm, a columnInfo, ServerInfo object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        return realm.copyManaged(columnInfo, object, new v0(), cache);
    }

    /** insert */
    public static long a(Realm realm, ServerInfo object, Map<RealmModel, Long> cache) {
        return realm.insertRow(object, new v0(), cache);
    }

    /** createDetachedCopy */
    public static ServerInfo a(ServerInfo realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        return ColumnInfo.detach(realmObject, new ServerInfo(), currentDepth, cache);
    }
}
