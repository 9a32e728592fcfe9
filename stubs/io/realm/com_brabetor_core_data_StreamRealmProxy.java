// Stand-in for the proxy class that Realm's annotation processor generates for Stream: the managed copy that the
// in-memory store holds, and the schema and copy members that DefaultRealmModuleMediator calls.
package io.realm;

import com.brabetor.core.data.Stream;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;

import java.util.Map;
import java.util.Set;

public class com_brabetor_core_data_StreamRealmProxy extends Stream implements RealmObjectProxy {

    /** The column info of Stream. */
    static final class StreamColumnInfo extends ColumnInfo {
        StreamColumnInfo(OsSchemaInfo schemaInfo) {
            super("Stream", schemaInfo);
        }
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return new OsObjectSchemaInfo("Stream", Stream.class);
    }

    public static StreamColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new StreamColumnInfo(schemaInfo);
    }

    public static Stream copyOrUpdate(Realm realm, StreamColumnInfo columnInfo, Stream object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        return realm.copyManaged(columnInfo, object, new com_brabetor_core_data_StreamRealmProxy(), cache);
    }

    public static long insert(Realm realm, Stream object, Map<RealmModel, Long> cache) {
        return realm.insertRow(object, new com_brabetor_core_data_StreamRealmProxy(), cache);
    }

    public static Stream createDetachedCopy(Stream realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        return ColumnInfo.detach(realmObject, new Stream(), currentDepth, cache);
    }
}
