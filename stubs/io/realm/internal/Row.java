// Stand-in for Realm Java's io.realm.internal.Row: the in-memory store keeps each row as its proxy object, so a row is
// only handed through the object context.
package io.realm.internal;

public interface Row {
}
