// Stand-in for the proxy class that Realm's annotation processor generates for Epg: the managed copy that the
// in-memory store holds, and the schema and copy members that DefaultRealmModuleMediator calls.
package io.realm;

import com.brabetor.core.data.Epg;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;

import java.util.Map;
import java.util.Set;

public class com_brabetor_core_data_EpgRealmProxy extends Epg implements RealmObjectProxy {

    /** The column info of Epg. */
    static final class EpgColumnInfo extends ColumnInfo {
        EpgColumnInfo(OsSchemaInfo schemaInfo) {
            super("Epg", schemaInfo);
        }
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return new OsObjectSchemaInfo("Epg", Epg.class);
    }

    public static EpgColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new EpgColumnInfo(schemaInfo);
    }

    public static Epg copyOrUpdate(Realm realm, EpgColumnInfo columnInfo, Epg object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        return realm.copyManaged(columnInfo, object, new com_brabetor_core_data_EpgRealmProxy(), cache);
    }

    public static long insert(Realm realm, Epg object, Map<RealmModel, Long> cache) {
        return realm.insertRow(object, new com_brabetor_core_data_EpgRealmProxy(), cache);
    }

    public static Epg createDetachedCopy(Epg realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        return ColumnInfo.detach(realmObject, new Epg(), currentDepth, cache);
    }
}
