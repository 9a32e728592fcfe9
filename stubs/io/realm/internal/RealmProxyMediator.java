// Stand-in for Realm Java's io.realm.internal.RealmProxyMediator, with the members that the first commit's
// io.realm.DefaultRealmModuleMediator implements and calls, under the names it uses (real names in the comments).
package io.realm.internal;

import io.realm.ImportFlag;
import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.exceptions.RealmException;

import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class RealmProxyMediator {

    /** getExpectedObjectSchemaInfoMap */
    public abstract Map<Class<? extends RealmModel>, OsObjectSchemaInfo> a();

    /** createColumnInfo */
    public abstract ColumnInfo a(Class<? extends RealmModel> clazz, OsSchemaInfo osSchemaInfo);

    /** getSimpleClassNameImpl */
    protected abstract String b(Class<? extends RealmModel> clazz);

    /** newInstance */
    public abstract <E extends RealmModel> E a(Class<E> clazz, Object baseRealm, q row, ColumnInfo columnInfo,
                                               boolean acceptDefaultValue, List<String> excludeFields);

    /** getModelClasses */
    public abstract Set<Class<? extends RealmModel>> b();

    /** copyOrUpdate */
    public abstract <E extends RealmModel> E a(Realm realm, E object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags);

    /** insert */
    public abstract void a(Realm realm, RealmModel object, Map<RealmModel, Long> cache);

    /** createDetachedCopy */
    public abstract <E extends RealmModel> E a(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache);

    /** transformerApplied */
    public boolean c() {
        return false;
    }

    /** checkClass */
    protected static void c(Class<? extends RealmModel> clazz) {
        if (clazz == null) {
            throw new NullPointerException("A class extending RealmObject must be provided");
        }
    }

    /** getMissingProxyClassException */
    protected static RealmException d(Class<? extends RealmModel> clazz) {
        return new RealmException(clazz + " is not part of the schema for this Realm.");
    }
}
