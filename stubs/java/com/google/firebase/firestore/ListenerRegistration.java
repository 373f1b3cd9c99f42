// Stand-in for com.google.firebase.firestore.ListenerRegistration (Cloud Firestore): remove() stops a
// snapshot listener; no snapshot reaches it afterwards.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
