// Stand-in for com.google.firebase.firestore.QueryDocumentSnapshot (Cloud Firestore): a document in
// a query result (it always exists).
package com.google.firebase.firestore;

import java.util.Map;

public class QueryDocumentSnapshot extends DocumentSnapshot {

    QueryDocumentSnapshot(String id, Map<String, Object> data) {
        super(id, data);
    }
}
