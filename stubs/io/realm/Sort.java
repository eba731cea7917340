// Stand-in for Realm's sort order (io.realm.Sort), written from this app's callers.
package io.realm;

public enum Sort {
    DESCENDING
}
