// Stand-in for the proxy class that Realm's annotation processor generates for Series: the managed copy that the
// in-memory store holds, and the schema and copy members that DefaultRealmModuleMediator calls.
package io.realm;

import com.brabetor.core.data.Series;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;

import java.util.Map;
import java.util.Set;

public class com_brabetor_core_data_SeriesRealmProxy extends Series implements RealmObjectProxy {

    /** The column info of Series. */
    static final class SeriesColumnInfo extends ColumnInfo {
        SeriesColumnInfo(OsSchemaInfo schemaInfo) {
            super("Series", schemaInfo);
        }
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return new OsObjectSchemaInfo("Series", Series.class);
    }

    public static SeriesColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new SeriesColumnInfo(schemaInfo);
    }

    public static Series copyOrUpdate(Realm realm, SeriesColumnInfo columnInfo, Series object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        return realm.copyManaged(columnInfo, object, new com_brabetor_core_data_SeriesRealmProxy(), cache);
    }

    public static long insert(Realm realm, Series object, Map<RealmModel, Long> cache) {
        return realm.insertRow(object, new com_brabetor_core_data_SeriesRealmProxy(), cache);
    }

    public static Series createDetachedCopy(Series realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        return ColumnInfo.detach(realmObject, new Series(), currentDepth, cache);
    }
}
