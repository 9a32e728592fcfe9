// Stand-in for Realm Java's io.realm.BaseRealm: the object context (objectContext, named n_2 as the first commit's
// DefaultRealmModuleMediator calls it) that the mediator's newInstance fills (set, named a) and clears (clear, named a).
// The in-memory store's proxies read nothing from it, so it keeps nothing.
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.q;

import java.util.List;

abstract class BaseRealm {

    static final ThreadLocal<RealmObjectContext> n_2 = new ThreadLocal<RealmObjectContext>() {
        @Override
        protected RealmObjectContext initialValue() {
            return new RealmObjectContext();
        }
    };

    static final class RealmObjectContext {

        public void a(BaseRealm realm, q row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludedFields) {
        }

        public void a() {
        }
    }
}
