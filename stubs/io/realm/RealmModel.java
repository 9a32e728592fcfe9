// Stand-in for Realm Java's io.realm.RealmModel (Realm's native core has no build for this JVM; see README): the in-memory
// store in io.realm.Realm keeps the model classes that DefaultRealmModuleMediator lists.
package io.realm;

public interface RealmModel {
}
