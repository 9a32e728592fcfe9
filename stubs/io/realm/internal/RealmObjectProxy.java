// Stand-in for Realm Java's io.realm.internal.RealmObjectProxy: implemented by the managed copies (the proxy classes)
// that the in-memory store holds.
package io.realm.internal;

import io.realm.RealmModel;

public interface RealmObjectProxy extends RealmModel {

    class CacheData<E extends RealmModel> {
        public int minDepth;
        public final E object;

        public CacheData(int minDepth, E object) {
            this.minDepth = minDepth;
            this.object = object;
        }
    }
}
