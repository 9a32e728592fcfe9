// Stand-in for the io.realm.DefaultRealmModule that Realm's annotation processor generates beside
// DefaultRealmModuleMediator: Realm finds the mediator by this module's name plus "Mediator".
package io.realm;

import io.realm.annotations.RealmModule;

@RealmModule
class DefaultRealmModule {
}
