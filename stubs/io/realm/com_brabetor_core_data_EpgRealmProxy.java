// Stand-in for the proxy class that Realm's annotation processor generates for Epg (the first commit's
// DefaultRealmModuleMediator calls it p0): the managed copy that the in-memory store holds, and the schema and copy
// members the mediator calls, under the names it calls them.
package io.realm;

import com.brabetor.core.data.Epg;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;

import java.util.Map;
import java.util.Set;

public class p0 extends Epg implements RealmObjectProxy {

    /** The column info of Epg. */
    static final class a extends ColumnInfo {
        a(OsSchemaInfo schemaInfo) {
            super("Epg", schemaInfo);
        }
    }

    /** getExpectedObjectSchemaInfo */
    public static OsObjectSchemaInfo B0() {
        return new OsObjectSchemaInfo("Epg", Epg.class);
    }

    /** createColumnInfo */
    public static a a(OsSchemaInfo schemaInfo) {
        return new a(schemaInfo);
    }

    /** copyOrUpdate */
    public static Epg b(Realm realm, a columnInfo, Epg object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        return realm.copyManaged(columnInfo, object, new p0(), cache);
    }

    /** insert */
    public static long a(Realm realm, Epg object, Map<RealmModel, Long> cache) {
        return realm.insertRow(object, new p0(), cache);
    }

    /** createDetachedCopy */
    public static Epg a(Epg realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        return ColumnInfo.detach(realmObject, new Epg(), currentDepth, cache);
    }
}
