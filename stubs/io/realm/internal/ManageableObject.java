// Stand-in for Realm Java's io.realm.internal.ManageableObject, under the name the first commit's RealmCollection
// extends (h_2); the in-memory results are always managed and valid, so it declares nothing.
package io.realm.internal;

public interface h_2 {
}
