// Stand-in for Realm Java's io.realm.Realm (Realm's native core has no build for this JVM; see README): one in-memory
// store for the run, its tables keyed by the model classes of DefaultRealmModuleMediator. Writes go through the
// mediator's copy path (copyOrUpdate, insert, createDetachedCopy); results re-emit after each transaction.
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Realm extends BaseRealm {
    private static final RealmProxyMediator mediator = new DefaultRealmModuleMediator();
    private static final RealmSchema schema;
    private static final Map<Class<? extends RealmModel>, List<RealmModel>> tables = new HashMap<>();
    private static final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();
    private static final Realm instance = new Realm();

    static {
        OsSchemaInfo schemaInfo = new OsSchemaInfo(mediator.getExpectedObjectSchemaInfoMap().values());
        Map<Class<? extends RealmModel>, ColumnInfo> columnInfos = new HashMap<>();
        for (Class<? extends RealmModel> clazz : mediator.getModelClasses()) {
            columnInfos.put(clazz, mediator.createColumnInfo(clazz, schemaInfo));
            tables.put(clazz, new ArrayList<RealmModel>());
        }
        schema = new RealmSchema(columnInfos);
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    interface ChangeListener {
        void onChange();
    }

    private Realm() {
    }

    public static Realm getDefaultInstance() {
        return instance;
    }

    public RealmSchema getSchema() {
        return schema;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /** Runs the transaction alone against the store (changes to managed objects included); results re-emit afterwards. */
    public void executeTransaction(Transaction transaction) {
        try {
            synchronized (tables) {
                transaction.execute(this);
            }
        } finally {
            for (ChangeListener listener : listeners) {
                listener.onChange();
            }
        }
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        return mediator.copyOrUpdate(this, object, false, new HashMap<RealmModel, RealmObjectProxy>(), EnumSet.noneOf(ImportFlag.class));
    }

    public void insert(Collection<? extends RealmModel> objects) {
        Map<RealmModel, Long> cache = new IdentityHashMap<>();
        for (RealmModel object : objects) {
            mediator.insert(this, object, cache);
        }
    }

    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        return mediator.createDetachedCopy(realmObject, Integer.MAX_VALUE, new HashMap<RealmModel, RealmObjectProxy.CacheData<RealmModel>>());
    }

    public void delete(Class<? extends RealmModel> clazz) {
        synchronized (tables) {
            table(clazz).clear();
        }
    }

    public void deleteAll() {
        for (Class<? extends RealmModel> clazz : mediator.getModelClasses()) {
            delete(clazz);
        }
    }

    /**
     * The copy path of the proxy classes: a managed object is returned as it is; any other fills the new proxy and is added
     * to its table.
     */
    <E extends RealmModel> E copyManaged(ColumnInfo columnInfo, E object, E proxy, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            return object;
        }
        RealmObjectProxy cached = cache.get(object);
        if (cached != null) {
            @SuppressWarnings("unchecked") E done = (E) cached;
            return done;
        }
        columnInfo.copy(object, proxy);
        cache.put(object, (RealmObjectProxy) proxy);
        addRow(proxy);
        return proxy;
    }

    /** The insert path of the proxy classes: like copyManaged, but hands back the row index. */
    <E extends RealmModel> long insertRow(E object, E proxy, Map<RealmModel, Long> cache) {
        schema.getColumnInfo(modelClass(proxy)).copy(object, proxy);
        long index = addRow(proxy);
        cache.put(object, index);
        return index;
    }

    private long addRow(RealmModel proxy) {
        synchronized (tables) {
            Class<? extends RealmModel> clazz = modelClass(proxy);
            List<RealmModel> table = table(clazz);
            table.add(proxy);
            return table.size() - 1;
        }
    }

    /** A snapshot of the rows of one class, for queries. */
    List<RealmModel> rows(Class<? extends RealmModel> clazz) {
        synchronized (tables) {
            return new ArrayList<>(table(clazz));
        }
    }

    static void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    static void removeChangeListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    private static List<RealmModel> table(Class<? extends RealmModel> clazz) {
        List<RealmModel> table = tables.get(clazz);
        if (table == null) {
            throw new IllegalArgumentException(clazz + " is not part of the schema for this Realm.");
        }
        return table;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends RealmModel> modelClass(RealmModel object) {
        Class<?> clazz = object.getClass();
        return (Class<? extends RealmModel>) (object instanceof RealmObjectProxy ? clazz.getSuperclass() : clazz);
    }
}
