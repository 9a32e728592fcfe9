// Stand-in for the proxy class that Realm's annotation processor generates for UserInfo: the managed copy that the
// in-memory store holds, and the schema and copy members that DefaultRealmModuleMediator calls.
package io.realm;

import com.brabetor.core.data.UserInfo;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;

import java.util.Map;
import java.util.Set;

public class com_brabetor_core_data_UserInfoRealmProxy extends UserInfo implements RealmObjectProxy {

    /** The column info of UserInfo. */
    static final class UserInfoColumnInfo extends ColumnInfo {
        UserInfoColumnInfo(OsSchemaInfo schemaInfo) {
            super("UserInfo", schemaInfo);
        }
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return new OsObjectSchemaInfo("UserInfo", UserInfo.class);
    }

    public static UserInfoColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new UserInfoColumnInfo(schemaInfo);
    }

    public static UserInfo copyOrUpdate(Realm realm, UserInfoColumnInfo columnInfo, UserInfo object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        return realm.copyManaged(columnInfo, object, new com_brabetor_core_data_UserInfoRealmProxy(), cache);
    }

    public static long insert(Realm realm, UserInfo object, Map<RealmModel, Long> cache) {
        return realm.insertRow(object, new com_brabetor_core_data_UserInfoRealmProxy(), cache);
    }

    public static UserInfo createDetachedCopy(UserInfo realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        return ColumnInfo.detach(realmObject, new UserInfo(), currentDepth, cache);
    }
}
