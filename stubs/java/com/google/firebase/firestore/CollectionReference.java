// Stand-in for com.google.firebase.firestore.CollectionReference (Cloud Firestore): a collection of
// the in-process store; a Query over all its documents.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore firestore, String collectionPath) {
        super(firestore, collectionPath);
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, collection, documentPath);
    }

    /** Stores data as a new document with a generated id. */
    public Task<DocumentReference> add(Object data) {
        DocumentReference document = document(firestore.newDocumentId());
        firestore.write(collection, document.getId(), FirebaseFirestore.toFields(data), false);
        TaskCompletionSource<DocumentReference> source = new TaskCompletionSource<>();
        source.setResult(document);
        return source.getTask();
    }
}
