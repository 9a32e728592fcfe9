// Stand-in for the proxy class that Realm's annotation processor generates for PlayerPosition: the managed copy that the
// in-memory store holds, and the schema and copy members that DefaultRealmModuleMediator calls.
package io.realm;

import com.brabetor.core.data.PlayerPosition;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;

import java.util.Map;
import java.util.Set;

/**
 * copyOrUpdate ignores update and flags, and createDetachedCopy ignores maxDepth, unlike Realm's
 * generated proxy, which uses them.
 */
public class com_brabetor_core_data_PlayerPositionRealmProxy extends PlayerPosition implements RealmObjectProxy {

    /** The column info of PlayerPosition. */
    static final class PlayerPositionColumnInfo extends ColumnInfo {
        PlayerPositionColumnInfo(OsSchemaInfo schemaInfo) {
            super("PlayerPosition", schemaInfo);
        }
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return new OsObjectSchemaInfo("PlayerPosition", PlayerPosition.class);
    }

    public static PlayerPositionColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new PlayerPositionColumnInfo(schemaInfo);
    }

    public static PlayerPosition copyOrUpdate(Realm realm, PlayerPositionColumnInfo columnInfo, PlayerPosition object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        return realm.copyManaged(columnInfo, object, new com_brabetor_core_data_PlayerPositionRealmProxy(), cache);
    }

    public static long insert(Realm realm, PlayerPosition object, Map<RealmModel, Long> cache) {
        return realm.insertRow(object, new com_brabetor_core_data_PlayerPositionRealmProxy(), cache);
    }

    public static PlayerPosition createDetachedCopy(PlayerPosition realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        return ColumnInfo.detach(realmObject, new PlayerPosition(), currentDepth, cache);
    }
}
