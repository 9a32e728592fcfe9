// Stand-in for the proxy class that Realm's annotation processor generates for ServerInfo: the managed copy that the
// in-memory store holds, and the schema and copy members that DefaultRealmModuleMediator calls.
package io.realm;

import com.brabetor.core.data.ServerInfo;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;

import java.util.Map;
import java.util.Set;

public class com_brabetor_core_data_ServerInfoRealmProxy extends ServerInfo implements RealmObjectProxy {

    /** The column info of ServerInfo. */
    static final class ServerInfoColumnInfo extends ColumnInfo {
        ServerInfoColumnInfo(OsSchemaInfo schemaInfo) {
            super("ServerInfo", schemaInfo);
        }
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return new OsObjectSchemaInfo("ServerInfo", ServerInfo.class);
    }

    public static ServerInfoColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ServerInfoColumnInfo(schemaInfo);
    }

    public static ServerInfo copyOrUpdate(Realm realm, ServerInfoColumnInfo columnInfo, ServerInfo object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        return realm.copyManaged(columnInfo, object, new com_brabetor_core_data_ServerInfoRealmProxy(), cache);
    }

    public static long insert(Realm realm, ServerInfo object, Map<RealmModel, Long> cache) {
        return realm.insertRow(object, new com_brabetor_core_data_ServerInfoRealmProxy(), cache);
    }

    public static ServerInfo createDetachedCopy(ServerInfo realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        return ColumnInfo.detach(realmObject, new ServerInfo(), currentDepth, cache);
    }
}
