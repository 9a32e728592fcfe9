// Stand-in for Realm Java's io.realm.internal.Row, under the name the first commit's DefaultRealmModuleMediator calls it
// (q): the in-memory store keeps each row as its proxy object, so a row is only handed through the object context.
package io.realm.internal;

public interface q {
}
