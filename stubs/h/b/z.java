// Stand-in for Realm's sort order (h.b.z), written from this app's callers.
package h.b;

public enum z {
    DESCENDING
}
