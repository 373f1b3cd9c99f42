// Stand-in for com.google.firebase.firestore.FirebaseFirestore (Cloud Firestore): one in-process
// document store shared by the whole app. Writes apply at once; every snapshot listener whose query
// the write affects gets a QuerySnapshot with the ADDED/MODIFIED/REMOVED changes, on the main thread.
// Objects are stored as field maps through Gson (fields by name, integers as Long, lists as List).
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseFirestore {

    private static FirebaseFirestore instance;

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final Object lock = new Object();
    /** collection path -> document id -> fields */
    private final Map<String, Map<String, Map<String, Object>>> collections = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private FirebaseFirestoreSettings settings;

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
        this.settings = settings;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    // ---- store -------------------------------------------------------------------------------

    String newDocumentId() {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            id.append(chars.charAt(random.nextInt(chars.length())));
        }
        return id.toString();
    }

    /** Writes (merge: into the existing fields) or, with fields null, deletes one document. */
    void write(String collection, String id, Map<String, Object> fields, boolean merge) {
        synchronized (lock) {
            Map<String, Map<String, Object>> docs = collections.get(collection);
            if (docs == null) {
                docs = new LinkedHashMap<>();
                collections.put(collection, docs);
            }
            if (fields == null) {
                docs.remove(id);
            } else if (merge && docs.containsKey(id)) {
                Map<String, Object> merged = new LinkedHashMap<>(docs.get(id));
                mergeInto(merged, fields);
                docs.put(id, merged);
            } else {
                docs.put(id, new LinkedHashMap<>(fields));
            }
            for (Listener listener : listeners) {
                if (listener.query.collection.equals(collection)) {
                    listener.update(docs);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void mergeInto(Map<String, Object> target, Map<String, Object> fields) {
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            Object old = target.get(field.getKey());
            if (old instanceof Map && field.getValue() instanceof Map) {
                Map<String, Object> nested = new LinkedHashMap<>((Map<String, Object>) old);
                mergeInto(nested, (Map<String, Object>) field.getValue());
                target.put(field.getKey(), nested);
            } else {
                target.put(field.getKey(), field.getValue());
            }
        }
    }

    QuerySnapshot get(Query query) {
        synchronized (lock) {
            return snapshot(new LinkedHashMap<String, Map<String, Object>>(), query.run(documents(query.collection)));
        }
    }

    ListenerRegistration listen(Query query, EventListener<QuerySnapshot> eventListener) {
        synchronized (lock) {
            final Listener listener = new Listener(query, eventListener);
            listeners.add(listener);
            listener.first(documents(query.collection));
            return new ListenerRegistration() {
                @Override
                public void remove() {
                    synchronized (lock) {
                        listener.active = false;
                        listeners.remove(listener);
                    }
                }
            };
        }
    }

    private Map<String, Map<String, Object>> documents(String collection) {
        Map<String, Map<String, Object>> docs = collections.get(collection);
        return docs == null ? new LinkedHashMap<String, Map<String, Object>>() : docs;
    }

    /** The snapshot of newResults, with the changes from oldResults: removals first, then additions and modifications. */
    private static QuerySnapshot snapshot(Map<String, Map<String, Object>> oldResults,
            Map<String, Map<String, Object>> newResults) {
        List<QueryDocumentSnapshot> documents = new ArrayList<>();
        List<DocumentChange> changes = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> old : oldResults.entrySet()) {
            if (!newResults.containsKey(old.getKey())) {
                changes.add(new DocumentChange(DocumentChange.Type.REMOVED,
                        new QueryDocumentSnapshot(old.getKey(), old.getValue())));
            }
        }
        for (Map.Entry<String, Map<String, Object>> doc : newResults.entrySet()) {
            QueryDocumentSnapshot snapshot = new QueryDocumentSnapshot(doc.getKey(), doc.getValue());
            documents.add(snapshot);
            Map<String, Object> old = oldResults.get(doc.getKey());
            if (old == null) {
                changes.add(new DocumentChange(DocumentChange.Type.ADDED, snapshot));
            } else if (!old.equals(doc.getValue())) {
                changes.add(new DocumentChange(DocumentChange.Type.MODIFIED, snapshot));
            }
        }
        return new QuerySnapshot(documents, changes);
    }

    private static final class Listener {
        final Query query;
        final EventListener<QuerySnapshot> eventListener;
        Map<String, Map<String, Object>> results = new LinkedHashMap<>();
        volatile boolean active = true;

        Listener(Query query, EventListener<QuerySnapshot> eventListener) {
            this.query = query;
            this.eventListener = eventListener;
        }

        /** The first snapshot is always delivered, even when empty. */
        void first(Map<String, Map<String, Object>> docs) {
            Map<String, Map<String, Object>> newResults = query.run(docs);
            deliver(snapshot(results, newResults));
            results = newResults;
        }

        void update(Map<String, Map<String, Object>> docs) {
            Map<String, Map<String, Object>> newResults = query.run(docs);
            QuerySnapshot snapshot = snapshot(results, newResults);
            results = newResults;
            if (!snapshot.getDocumentChanges().isEmpty()) {
                deliver(snapshot);
            }
        }

        private void deliver(final QuerySnapshot snapshot) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (active) {
                        eventListener.onEvent(snapshot, null);
                    }
                }
            });
        }
    }

    // ---- conversion --------------------------------------------------------------------------

    /** An object (POJO or Map) as Firestore fields. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> toFields(Object data) {
        Object value = fromJson(GSON.toJsonTree(data));
        if (!(value instanceof Map)) {
            throw new IllegalArgumentException("Document data must be an object or a map: " + data);
        }
        return (Map<String, Object>) value;
    }

    /** A copy of a field value, nested maps and lists copied too. */
    @SuppressWarnings("unchecked")
    static Object copy(Object value) {
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                map.put(entry.getKey(), copy(entry.getValue()));
            }
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<Object>) value) {
                list.add(copy(item));
            }
            return list;
        }
        return value;
    }

    private static Object fromJson(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : ((JsonObject) element).entrySet()) {
                map.put(entry.getKey(), fromJson(entry.getValue()));
            }
            return map;
        }
        if (element.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : (JsonArray) element) {
                list.add(fromJson(item));
            }
            return list;
        }
        JsonPrimitive primitive = (JsonPrimitive) element;
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            String text = primitive.getAsNumber().toString();
            if (text.contains(".") || text.contains("e") || text.contains("E")) {
                return primitive.getAsDouble();
            }
            return primitive.getAsLong();
        }
        return primitive.getAsString();
    }
}
