// Stand-in for Realm Java's io.realm.BaseRealm: the object context that DefaultRealmModuleMediator's newInstance
// fills (set) and clears (clear). The in-memory store's proxies read nothing from it, so it keeps nothing.
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.Row;

import java.util.List;

abstract class BaseRealm {

    static final ThreadLocal<RealmObjectContext> objectContext = new ThreadLocal<RealmObjectContext>() {
        @Override
        protected RealmObjectContext initialValue() {
            return new RealmObjectContext();
        }
    };

    static final class RealmObjectContext {

        public void set(BaseRealm realm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludedFields) {
        }

        public void clear() {
        }
    }
}
