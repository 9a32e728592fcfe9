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
import io.realm.internal.q;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The seven model classes listed in MODEL_CLASSES must match every dispatch chain below. A class
 * added in one place but not the others reaches throw d(clazz) in the chains that lack it.
 */
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * This set is wrapped unmodifiable, so callers of b() cannot add or remove model classes
     * through it.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // The initial capacity of seven matches the seven model classes added below.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>(7);
        modelClasses.add(Category.class);
        modelClasses.add(Epg.class);
        modelClasses.add(Stream.class);
        modelClasses.add(UserInfo.class);
        modelClasses.add(ServerInfo.class);
        modelClasses.add(Series.class);
        modelClasses.add(PlayerPosition.class);
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * This builds a new mutable map on every call. Its keys are the same seven classes as
     * MODEL_CLASSES.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> a() {
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> map = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(7);
        map.put(Category.class, io.realm.n0.s0());
        map.put(Epg.class, io.realm.p0.B0());
        map.put(Stream.class, io.realm.x0.B0());
        map.put(UserInfo.class, io.realm.z0.u0());
        map.put(ServerInfo.class, io.realm.v0.r0());
        map.put(Series.class, io.realm.t0.u0());
        map.put(PlayerPosition.class, io.realm.r0.r0());
        return map;
    }

    @Override
    public String b(Class<? extends RealmModel> clazz) {
        c(clazz);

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
            throw d(clazz);
        }
    }

    @Override
    public ColumnInfo a(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        c(clazz);

        if (clazz.equals(Category.class)) {
            return io.realm.n0.a(schemaInfo);
        } else if (clazz.equals(Epg.class)) {
            return io.realm.p0.a(schemaInfo);
        } else if (clazz.equals(Stream.class)) {
            return io.realm.x0.a(schemaInfo);
        } else if (clazz.equals(UserInfo.class)) {
            return io.realm.z0.a(schemaInfo);
        } else if (clazz.equals(ServerInfo.class)) {
            return io.realm.v0.a(schemaInfo);
        } else if (clazz.equals(Series.class)) {
            return io.realm.t0.a(schemaInfo);
        } else if (clazz.equals(PlayerPosition.class)) {
            return io.realm.r0.a(schemaInfo);
        } else {
            throw d(clazz);
        }
    }

    @Override
    public Set<Class<? extends RealmModel>> b() {
        return MODEL_CLASSES;
    }

    @Override
    public <E extends RealmModel> E a(Class<E> clazz,
                                      Object baseRealm,
                                      q proxyState,
                                      ColumnInfo columnInfo,
                                      boolean acceptDefaultValue,
                                      List<String> excludeFields) {
        // The context is filled with these arguments before any instance is constructed. The
        // finally call then runs on every exit path, including a throw from c(clazz) or d(clazz).
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.n_2.get();
        try {
            objectContext.a((BaseRealm) baseRealm, proxyState, columnInfo, acceptDefaultValue, excludeFields);
            c(clazz);

            if (clazz.equals(Category.class)) {
                return clazz.cast(new io.realm.n0());
            } else if (clazz.equals(Epg.class)) {
                return clazz.cast(new io.realm.p0());
            } else if (clazz.equals(Stream.class)) {
                return clazz.cast(new io.realm.x0());
            } else if (clazz.equals(UserInfo.class)) {
                return clazz.cast(new io.realm.z0());
            } else if (clazz.equals(ServerInfo.class)) {
                return clazz.cast(new io.realm.v0());
            } else if (clazz.equals(Series.class)) {
                return clazz.cast(new io.realm.t0());
            } else if (clazz.equals(PlayerPosition.class)) {
                return clazz.cast(new io.realm.r0());
            } else {
                throw d(clazz);
            }
        } finally {
            objectContext.a();
        }
    }

    /**
     * A proxy instance is resolved to its superclass, so a proxy and a plain model object take the
     * same branch. Each branch casts the looked-up column info to the nested a type of its
     * companion class.
     */
    @Override
    public <E extends RealmModel> E a(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // This cast is correct because obj is either
        // a generated proxy of the model class or the model class itself
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        if (clazz.equals(Category.class)) {
            return clazz.cast(io.realm.n0.b(realm, (io.realm.n0.a) realm.J().a(Category.class), (Category) obj, update, cache, flags));
        } else if (clazz.equals(Epg.class)) {
            return clazz.cast(io.realm.p0.b(realm, (io.realm.p0.a) realm.J().a(Epg.class), (Epg) obj, update, cache, flags));
        } else if (clazz.equals(Stream.class)) {
            return clazz.cast(io.realm.x0.b(realm, (io.realm.x0.a) realm.J().a(Stream.class), (Stream) obj, update, cache, flags));
        } else if (clazz.equals(UserInfo.class)) {
            return clazz.cast(io.realm.z0.b(realm, (io.realm.z0.a) realm.J().a(UserInfo.class), (UserInfo) obj, update, cache, flags));
        } else if (clazz.equals(ServerInfo.class)) {
            return clazz.cast(io.realm.v0.b(realm, (io.realm.v0.a) realm.J().a(ServerInfo.class), (ServerInfo) obj, update, cache, flags));
        } else if (clazz.equals(Series.class)) {
            return clazz.cast(io.realm.t0.b(realm, (io.realm.t0.a) realm.J().a(Series.class), (Series) obj, update, cache, flags));
        } else if (clazz.equals(PlayerPosition.class)) {
            return clazz.cast(io.realm.r0.b(realm, (io.realm.r0.a) realm.J().a(PlayerPosition.class), (PlayerPosition) obj, update, cache, flags));
        } else {
            throw d(clazz);
        }
    }

    /**
     * Uses the same proxy-or-plain class resolution as the method above. The cache argument is
     * passed through unchanged to the matching companion class.
     */
    @Override
    public void a(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // This cast is correct because object is either
        // a generated proxy of the model class or the model class itself
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        if (clazz.equals(Category.class)) {
            io.realm.n0.a(realm, (Category) object, cache);
        } else if (clazz.equals(Epg.class)) {
            io.realm.p0.a(realm, (Epg) object, cache);
        } else if (clazz.equals(Stream.class)) {
            io.realm.x0.a(realm, (Stream) object, cache);
        } else if (clazz.equals(UserInfo.class)) {
            io.realm.z0.a(realm, (UserInfo) object, cache);
        } else if (clazz.equals(ServerInfo.class)) {
            io.realm.v0.a(realm, (ServerInfo) object, cache);
        } else if (clazz.equals(Series.class)) {
            io.realm.t0.a(realm, (Series) object, cache);
        } else if (clazz.equals(PlayerPosition.class)) {
            io.realm.r0.a(realm, (PlayerPosition) object, cache);
        } else {
            throw d(clazz);
        }
    }

    /**
     * This always takes the superclass, with no instanceof check, so realmObject is expected to be
     * a proxy. For a plain model instance the superclass matches no branch, and the call ends in
     * throw d(clazz).
     */
    @Override
    public <E extends RealmModel> E a(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        if (clazz.equals(Category.class)) {
            // Depth starts at 0 and is bounded by maxDepth. The cache is shared across the whole
            // copy.
            return clazz.cast(io.realm.n0.a((Category) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Epg.class)) {
            return clazz.cast(io.realm.p0.a((Epg) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Stream.class)) {
            return clazz.cast(io.realm.x0.a((Stream) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(UserInfo.class)) {
            return clazz.cast(io.realm.z0.a((UserInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ServerInfo.class)) {
            return clazz.cast(io.realm.v0.a((ServerInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Series.class)) {
            return clazz.cast(io.realm.t0.a((Series) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PlayerPosition.class)) {
            return clazz.cast(io.realm.r0.a((PlayerPosition) realmObject, 0, maxDepth, cache));
        } else {
            throw d(clazz);
        }
    }

    /**
     * Always returns true, whatever model classes are registered.
     */
    @Override
    public boolean c() {
        return true;
    }
}
