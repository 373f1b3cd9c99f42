// Stand-in for com.google.firebase.firestore.FirebaseFirestoreException (Cloud Firestore): the error
// type of EventListener.onEvent. The in-process store raises none.
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {

    FirebaseFirestoreException(String detailMessage) {
        super(detailMessage);
    }
}
