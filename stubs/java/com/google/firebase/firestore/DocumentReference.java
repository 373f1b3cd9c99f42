// Stand-in for com.google.firebase.firestore.DocumentReference (Cloud Firestore): one document of
// the in-process store. delete() is not called by the app; it lets the other side of a chat (tests,
// tools) remove a document so listeners see REMOVED.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class DocumentReference {

    private final FirebaseFirestore firestore;
    private final String collection;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collection, String id) {
        this.firestore = firestore;
        this.collection = collection;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /** With SetOptions.merge() the fields of data go into the existing document; otherwise they replace it. */
    public Task<Void> set(Object data, SetOptions options) {
        firestore.write(collection, id, FirebaseFirestore.toFields(data), options.merge);
        return done();
    }

    public Task<Void> delete() {
        firestore.write(collection, id, null, false);
        return done();
    }

    private static Task<Void> done() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }
}
