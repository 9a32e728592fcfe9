package io.realm;

import io.realm.internal.h_2;

import java.util.Collection;

/**
 * Extends Collection, so every java.util.Collection method applies besides i().
 */
public interface RealmCollection<E> extends Collection<E>, h_2 {

    boolean i();

}
