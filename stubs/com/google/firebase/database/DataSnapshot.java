// Stand-in for Firebase Realtime Database's DataSnapshot. No read is ever granted here (see
// FirebaseDatabase), so no snapshot is made; the type is what the callers' listener takes.
package com.google.firebase.database;

public abstract class DataSnapshot {
    /** The child snapshot at the path. */
    public abstract DataSnapshot a(String path);

    public abstract <T> T getValue(Class<T> type);
}
