// Stand-in for com.google.firebase.firestore.EventListener (Cloud Firestore): receives snapshots on
// the main thread; the in-process store never fails, so error is always null.
package com.google.firebase.firestore;

public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
