// Stand-in for Realm Java's io.realm.internal.ManageableObject, which RealmCollection extends; the in-memory results
// are always managed and valid, so it declares nothing.
package io.realm.internal;

public interface ManageableObject {
}
