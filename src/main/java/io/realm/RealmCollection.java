package io.realm;

import io.realm.internal.ManageableObject;

import java.util.Collection;

/**
 * Extends Collection, so every java.util.Collection method applies besides isLoaded().
 */
public interface RealmCollection<E> extends Collection<E>, ManageableObject {

    boolean isLoaded();

}
