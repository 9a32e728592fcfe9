// Stand-in for the proxy class that Realm's annotation processor generates for UserInfo (the first commit's
// DefaultRealmModuleMediator calls it z0): the managed copy that the in-memory store holds, and the schema and copy
// members the mediator calls, under the names it calls them.
package io.realm;

import com.brabetor.core.data.UserInfo;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;

import java.util.Map;
import java.util.Set;

public class z0 extends UserInfo implements RealmObjectProxy {

    /** The column info of UserInfo. */
    static final class a extends ColumnInfo {
        a(OsSchemaInfo schemaInfo) {
            super("UserInfo", schemaInfo);
        }
    }

    /** getExpectedObjectSchemaInfo */
    public static OsObjectSchemaInfo u0() {
        return new OsObjectSchemaInfo("UserInfo", UserInfo.class);
    }

    /** createColumnInfo */
    public static a a(OsSchemaInfo schemaInfo) {
        return new a(schemaInfo);
    }

    /** copyOrUpdate */
    public static UserInfo b(Realm realm, a columnInfo, UserInfo object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        return realm.copyManaged(columnInfo, object, new z0(), cache);
    }

    /** insert */
    public static long a(Realm realm, UserInfo object, Map<RealmModel, Long> cache) {
        return realm.insertRow(object, new z0(), cache);
    }

    /** createDetachedCopy */
    public static UserInfo a(UserInfo realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        return ColumnInfo.detach(realmObject, new UserInfo(), currentDepth, cache);
    }
}
