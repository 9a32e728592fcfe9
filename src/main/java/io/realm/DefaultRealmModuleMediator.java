/*
 * Connects each of the seven model classes to its generated proxy class, so schema building and
 * object operations can be dispatched by class. Schema info and column info come from static
 * methods on each proxy. newInstance fills a shared object context, builds a proxy, and clears the
 * context. copyOrUpdate, insert and createDetachedCopy first reduce a proxy to its model class and
 * then call the matching proxy's static method. Every dispatch chain tests the classes in the same
 * order and ends in getMissingProxyClassException(clazz) when none match.
 */
package io.realm;

import com.brabetor.core.data.Category;
import com.brabetor.core.data.Epg;
import com.brabetor.core.data.PlayerPosition;
import com.brabetor.core.data.Series;
import com.brabetor.core.data.ServerInfo;
import com.brabetor.core.data.Stream;
import com.brabetor.core.data.UserInfo;
import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The seven model classes listed in MODEL_CLASSES must match every dispatch chain below. A class
 * added in one place but not the others reaches throw getMissingProxyClassException(clazz) in the
 * chains that lack it.
 */
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * This set is wrapped unmodifiable, so callers of getModelClasses() cannot add or remove model
     * classes through it.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // The initial capacity of 7 equals the number of classes added below, so the set is sized
        // for all of them from the start.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>(7);
        modelClasses.add(Category.class);
        modelClasses.add(Epg.class);
        modelClasses.add(Stream.class);
        modelClasses.add(UserInfo.class);
        modelClasses.add(ServerInfo.class);
        modelClasses.add(Series.class);
        modelClasses.add(PlayerPosition.class);
        // All seven adds happen on the plain HashSet before it is wrapped, because adding through
        // the unmodifiable view would throw.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * A new HashMap is built on every call, so a caller may change the returned map without
     * affecting later calls or MODEL_CLASSES.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // Each value comes from the matching proxy's static getExpectedObjectSchemaInfo(), keyed
        // by the model class rather than the proxy class; for example Series.class maps to the
        // schema info from the Series proxy.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> map = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(7);
        map.put(Category.class, io.realm.com_brabetor_core_data_CategoryRealmProxy.getExpectedObjectSchemaInfo());
        map.put(Epg.class, io.realm.com_brabetor_core_data_EpgRealmProxy.getExpectedObjectSchemaInfo());
        map.put(Stream.class, io.realm.com_brabetor_core_data_StreamRealmProxy.getExpectedObjectSchemaInfo());
        map.put(UserInfo.class, io.realm.com_brabetor_core_data_UserInfoRealmProxy.getExpectedObjectSchemaInfo());
        map.put(ServerInfo.class, io.realm.com_brabetor_core_data_ServerInfoRealmProxy.getExpectedObjectSchemaInfo());
        map.put(Series.class, io.realm.com_brabetor_core_data_SeriesRealmProxy.getExpectedObjectSchemaInfo());
        map.put(PlayerPosition.class, io.realm.com_brabetor_core_data_PlayerPositionRealmProxy.getExpectedObjectSchemaInfo());
        return map;
    }

    /**
     * The returned names are string literals equal to each model's simple class name, so
     * Series.class yields "Series"; renaming a model class means updating its literal here too.
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        // checkClass(clazz) runs before any comparison, so a class it rejects fails there and
        // never reaches the chain below.
        checkClass(clazz);

        if (clazz.equals(Category.class)) {
            return "Category";
        } else if (clazz.equals(Epg.class)) {
            return "Epg";
        } else if (clazz.equals(Stream.class)) {
            return "Stream";
        } else if (clazz.equals(UserInfo.class)) {
            return "UserInfo";
        } else if (clazz.equals(ServerInfo.class)) {
            return "ServerInfo";
        } else if (clazz.equals(Series.class)) {
            return "Series";
        } else if (clazz.equals(PlayerPosition.class)) {
            return "PlayerPosition";
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Delegates to the static createColumnInfo of the matching proxy class and passes the caller's
     * schemaInfo through unchanged.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // As in getSimpleClassNameImpl, checkClass(clazz) guards the chain before any proxy method
        // is called.
        checkClass(clazz);

        if (clazz.equals(Category.class)) {
            return io.realm.com_brabetor_core_data_CategoryRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Epg.class)) {
            return io.realm.com_brabetor_core_data_EpgRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Stream.class)) {
            return io.realm.com_brabetor_core_data_StreamRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(UserInfo.class)) {
            return io.realm.com_brabetor_core_data_UserInfoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ServerInfo.class)) {
            return io.realm.com_brabetor_core_data_ServerInfoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Series.class)) {
            return io.realm.com_brabetor_core_data_SeriesRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(PlayerPosition.class)) {
            return io.realm.com_brabetor_core_data_PlayerPositionRealmProxy.createColumnInfo(schemaInfo);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Each call returns the same unmodifiable set instance; no new set is built.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz,
                                      Object baseRealm,
                                      Row proxyState,
                                      ColumnInfo columnInfo,
                                      boolean acceptDefaultValue,
                                      List<String> excludeFields) {
        // The context is filled with these arguments before any instance is constructed. The
        // finally call then runs on every exit path, including a throw from checkClass(clazz) or
        // getMissingProxyClassException(clazz).
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // Each proxy below is built with a no-argument constructor; the realm, row, column
            // info, default-value flag and excluded fields for that proxy are placed in the
            // context here, just before construction.
            objectContext.set((BaseRealm) baseRealm, proxyState, columnInfo, acceptDefaultValue, excludeFields);
            // This check comes after objectContext.set, so a rejected class still leaves a filled
            // context, which the finally block clears.
            checkClass(clazz);

            if (clazz.equals(Category.class)) {
                // clazz.cast converts the new proxy to E; this works because the proxy is a
                // subclass of the model class that matched the branch.
                return clazz.cast(new io.realm.com_brabetor_core_data_CategoryRealmProxy());
            } else if (clazz.equals(Epg.class)) {
                return clazz.cast(new io.realm.com_brabetor_core_data_EpgRealmProxy());
            } else if (clazz.equals(Stream.class)) {
                return clazz.cast(new io.realm.com_brabetor_core_data_StreamRealmProxy());
            } else if (clazz.equals(UserInfo.class)) {
                return clazz.cast(new io.realm.com_brabetor_core_data_UserInfoRealmProxy());
            } else if (clazz.equals(ServerInfo.class)) {
                return clazz.cast(new io.realm.com_brabetor_core_data_ServerInfoRealmProxy());
            } else if (clazz.equals(Series.class)) {
                return clazz.cast(new io.realm.com_brabetor_core_data_SeriesRealmProxy());
            } else if (clazz.equals(PlayerPosition.class)) {
                return clazz.cast(new io.realm.com_brabetor_core_data_PlayerPositionRealmProxy());
            } else {
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Clearing here keeps this call's realm, row and column info from remaining in the
            // context for a later call.
            objectContext.clear();
        }
    }

    /**
     * A proxy instance is resolved to its superclass, so a proxy and a plain model object take the
     * same branch. Each branch casts the looked-up column info to the nested ColumnInfo type of its
     * proxy class.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // This cast is correct because obj is either
        // a generated proxy of the model class or the model class itself
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // The column info is fetched from realm.getSchema() on each call, keyed by the model
        // class; for example a Stream proxy resolves to Stream.class, and its lookup is cast to
        // StreamColumnInfo before being passed on.
        if (clazz.equals(Category.class)) {
            // The update flag, cache and flags are passed to the proxy's copyOrUpdate unchanged,
            // and its result is cast back to E.
            return clazz.cast(io.realm.com_brabetor_core_data_CategoryRealmProxy.copyOrUpdate(realm, (io.realm.com_brabetor_core_data_CategoryRealmProxy.CategoryColumnInfo) realm.getSchema().getColumnInfo(Category.class), (Category) obj, update, cache, flags));
        } else if (clazz.equals(Epg.class)) {
            return clazz.cast(io.realm.com_brabetor_core_data_EpgRealmProxy.copyOrUpdate(realm, (io.realm.com_brabetor_core_data_EpgRealmProxy.EpgColumnInfo) realm.getSchema().getColumnInfo(Epg.class), (Epg) obj, update, cache, flags));
        } else if (clazz.equals(Stream.class)) {
            return clazz.cast(io.realm.com_brabetor_core_data_StreamRealmProxy.copyOrUpdate(realm, (io.realm.com_brabetor_core_data_StreamRealmProxy.StreamColumnInfo) realm.getSchema().getColumnInfo(Stream.class), (Stream) obj, update, cache, flags));
        } else if (clazz.equals(UserInfo.class)) {
            return clazz.cast(io.realm.com_brabetor_core_data_UserInfoRealmProxy.copyOrUpdate(realm, (io.realm.com_brabetor_core_data_UserInfoRealmProxy.UserInfoColumnInfo) realm.getSchema().getColumnInfo(UserInfo.class), (UserInfo) obj, update, cache, flags));
        } else if (clazz.equals(ServerInfo.class)) {
            return clazz.cast(io.realm.com_brabetor_core_data_ServerInfoRealmProxy.copyOrUpdate(realm, (io.realm.com_brabetor_core_data_ServerInfoRealmProxy.ServerInfoColumnInfo) realm.getSchema().getColumnInfo(ServerInfo.class), (ServerInfo) obj, update, cache, flags));
        } else if (clazz.equals(Series.class)) {
            return clazz.cast(io.realm.com_brabetor_core_data_SeriesRealmProxy.copyOrUpdate(realm, (io.realm.com_brabetor_core_data_SeriesRealmProxy.SeriesColumnInfo) realm.getSchema().getColumnInfo(Series.class), (Series) obj, update, cache, flags));
        } else if (clazz.equals(PlayerPosition.class)) {
            return clazz.cast(io.realm.com_brabetor_core_data_PlayerPositionRealmProxy.copyOrUpdate(realm, (io.realm.com_brabetor_core_data_PlayerPositionRealmProxy.PlayerPositionColumnInfo) realm.getSchema().getColumnInfo(PlayerPosition.class), (PlayerPosition) obj, update, cache, flags));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Uses the same proxy-or-plain class resolution as the method above. The cache argument is
     * passed through unchanged to the matching proxy class.
     */
    @Override
    public void insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // This cast is correct because object is either
        // a generated proxy of the model class or the model class itself
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        // Unlike copyOrUpdate, no column info is looked up here; the proxy's insert receives only
        // the realm, the cast object and the cache.
        if (clazz.equals(Category.class)) {
            io.realm.com_brabetor_core_data_CategoryRealmProxy.insert(realm, (Category) object, cache);
        } else if (clazz.equals(Epg.class)) {
            io.realm.com_brabetor_core_data_EpgRealmProxy.insert(realm, (Epg) object, cache);
        } else if (clazz.equals(Stream.class)) {
            io.realm.com_brabetor_core_data_StreamRealmProxy.insert(realm, (Stream) object, cache);
        } else if (clazz.equals(UserInfo.class)) {
            io.realm.com_brabetor_core_data_UserInfoRealmProxy.insert(realm, (UserInfo) object, cache);
        } else if (clazz.equals(ServerInfo.class)) {
            io.realm.com_brabetor_core_data_ServerInfoRealmProxy.insert(realm, (ServerInfo) object, cache);
        } else if (clazz.equals(Series.class)) {
            io.realm.com_brabetor_core_data_SeriesRealmProxy.insert(realm, (Series) object, cache);
        } else if (clazz.equals(PlayerPosition.class)) {
            io.realm.com_brabetor_core_data_PlayerPositionRealmProxy.insert(realm, (PlayerPosition) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * This always takes the superclass, with no instanceof check, so realmObject is expected to be
     * a proxy. For a plain model instance the superclass matches no branch, and the call ends in
     * throw getMissingProxyClassException(clazz).
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // If realmObject is a plain model instance, getSuperclass() returns that model's own
        // superclass, which matches no branch below.
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        if (clazz.equals(Category.class)) {
            // The literal 0 is passed as the starting depth alongside maxDepth, so every detached
            // copy starts at the top level; with maxDepth 2 the proxy receives depth 0 and limit
            // 2.
            return clazz.cast(io.realm.com_brabetor_core_data_CategoryRealmProxy.createDetachedCopy((Category) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Epg.class)) {
            return clazz.cast(io.realm.com_brabetor_core_data_EpgRealmProxy.createDetachedCopy((Epg) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Stream.class)) {
            return clazz.cast(io.realm.com_brabetor_core_data_StreamRealmProxy.createDetachedCopy((Stream) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(UserInfo.class)) {
            return clazz.cast(io.realm.com_brabetor_core_data_UserInfoRealmProxy.createDetachedCopy((UserInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ServerInfo.class)) {
            return clazz.cast(io.realm.com_brabetor_core_data_ServerInfoRealmProxy.createDetachedCopy((ServerInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Series.class)) {
            return clazz.cast(io.realm.com_brabetor_core_data_SeriesRealmProxy.createDetachedCopy((Series) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PlayerPosition.class)) {
            return clazz.cast(io.realm.com_brabetor_core_data_PlayerPositionRealmProxy.createDetachedCopy((PlayerPosition) realmObject, 0, maxDepth, cache));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * transformerApplied() is a constant that always reports true and reads no state.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }
}
