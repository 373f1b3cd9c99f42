// Stand-in for com.google.firebase.firestore.Query (Cloud Firestore): filters, ordering and limit
// over one collection of the in-process store, run by get() or kept live by addSnapshotListener.
// Without orderBy, results are ordered by the inequality field (if any), then by document id.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {

    private static final int EQUAL = 0, ARRAY_CONTAINS = 1, GREATER_THAN = 2;

    final FirebaseFirestore firestore;
    final String collection;
    private final List<Object[]> filters; // {int kind, String field, Object value}
    private final List<String> orderBy;
    private final long limit;

    Query(FirebaseFirestore firestore, String collection) {
        this(firestore, collection, new ArrayList<Object[]>(), new ArrayList<String>(), -1);
    }

    private Query(FirebaseFirestore firestore, String collection, List<Object[]> filters, List<String> orderBy, long limit) {
        this.firestore = firestore;
        this.collection = collection;
        this.filters = filters;
        this.orderBy = orderBy;
        this.limit = limit;
    }

    private Query withFilter(int kind, String field, Object value) {
        List<Object[]> more = new ArrayList<>(filters);
        more.add(new Object[]{kind, field, normalize(value)});
        return new Query(firestore, collection, more, orderBy, limit);
    }

    public Query whereEqualTo(String field, Object value) {
        return withFilter(EQUAL, field, value);
    }

    public Query whereArrayContains(String field, Object value) {
        return withFilter(ARRAY_CONTAINS, field, value);
    }

    public Query whereGreaterThan(String field, Object value) {
        return withFilter(GREATER_THAN, field, value);
    }

    public Query orderBy(String field) {
        List<String> more = new ArrayList<>(orderBy);
        more.add(field);
        return new Query(firestore, collection, filters, more, limit);
    }

    public Query limit(long limit) {
        return new Query(firestore, collection, filters, orderBy, limit);
    }

    public Task<QuerySnapshot> get() {
        TaskCompletionSource<QuerySnapshot> source = new TaskCompletionSource<>();
        source.setResult(firestore.get(this));
        return source.getTask();
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return firestore.listen(this, listener);
    }

    // ---- evaluation --------------------------------------------------------------------------

    /** The matching documents of the collection, in query order, limited. */
    Map<String, Map<String, Object>> run(Map<String, Map<String, Object>> documents) {
        final List<String> order = new ArrayList<>(orderBy);
        if (order.isEmpty()) {
            for (Object[] filter : filters) {
                if ((Integer) filter[0] == GREATER_THAN) {
                    order.add((String) filter[1]);
                    break;
                }
            }
        }
        List<Map.Entry<String, Map<String, Object>>> matches = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> doc : documents.entrySet()) {
            if (matches(doc.getValue(), order)) {
                matches.add(doc);
            }
        }
        Collections.sort(matches, new Comparator<Map.Entry<String, Map<String, Object>>>() {
            @Override
            public int compare(Map.Entry<String, Map<String, Object>> a, Map.Entry<String, Map<String, Object>> b) {
                for (String field : order) {
                    int c = compareValues(field(a.getValue(), field), field(b.getValue(), field));
                    if (c != 0) return c;
                }
                return a.getKey().compareTo(b.getKey());
            }
        });
        Map<String, Map<String, Object>> results = new LinkedHashMap<>();
        for (Map.Entry<String, Map<String, Object>> doc : matches) {
            if (limit >= 0 && results.size() >= limit) break;
            results.put(doc.getKey(), doc.getValue());
        }
        return results;
    }

    private boolean matches(Map<String, Object> doc, List<String> order) {
        for (String field : order) {
            if (!hasField(doc, field)) return false; // documents without an order field are left out
        }
        for (Object[] filter : filters) {
            String field = (String) filter[1];
            if (!hasField(doc, field)) return false;
            Object actual = field(doc, field);
            Object wanted = filter[2];
            switch ((Integer) filter[0]) {
                case EQUAL:
                    if (rank(actual) != rank(wanted) || compareValues(actual, wanted) != 0) return false;
                    break;
                case ARRAY_CONTAINS:
                    if (!(actual instanceof List)) return false;
                    boolean found = false;
                    for (Object item : (List<?>) actual) {
                        if (rank(item) == rank(wanted) && compareValues(item, wanted) == 0) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) return false;
                    break;
                default:
                    if (rank(actual) != rank(wanted) || compareValues(actual, wanted) <= 0) return false;
            }
        }
        return true;
    }

    private static boolean hasField(Map<String, Object> doc, String path) {
        Object current = doc;
        for (String part : path.split("\\.")) {
            if (!(current instanceof Map) || !((Map<?, ?>) current).containsKey(part)) return false;
            current = ((Map<?, ?>) current).get(part);
        }
        return true;
    }

    private static Object field(Map<String, Object> doc, String path) {
        Object current = doc;
        for (String part : path.split("\\.")) {
            current = current instanceof Map ? ((Map<?, ?>) current).get(part) : null;
        }
        return current;
    }

    /** A filter value in stored form (numbers as Long/Double, objects as maps). */
    private static Object normalize(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        Map<String, Object> wrapped = new LinkedHashMap<>();
        wrapped.put("v", value);
        return FirebaseFirestore.toFields(wrapped).get("v");
    }

    /** Firestore's order of value types: null, boolean, number, string, array, map. */
    private static int rank(Object value) {
        if (value == null) return 0;
        if (value instanceof Boolean) return 1;
        if (value instanceof Number) return 2;
        if (value instanceof String) return 3;
        if (value instanceof List) return 4;
        return 5;
    }

    @SuppressWarnings("unchecked")
    private static int compareValues(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return ra < rb ? -1 : 1;
        switch (ra) {
            case 0:
                return 0;
            case 1:
                return ((Boolean) a).compareTo((Boolean) b);
            case 2:
                Number na = (Number) a, nb = (Number) b;
                if ((na instanceof Long) && (nb instanceof Long)) return ((Long) na).compareTo((Long) nb);
                return Double.compare(na.doubleValue(), nb.doubleValue());
            case 3:
                return ((String) a).compareTo((String) b);
            case 4:
                List<Object> la = (List<Object>) a, lb = (List<Object>) b;
                for (int i = 0; i < Math.min(la.size(), lb.size()); i++) {
                    int c = compareValues(la.get(i), lb.get(i));
                    if (c != 0) return c;
                }
                return Integer.compare(la.size(), lb.size());
            default:
                return a.equals(b) ? 0 : String.valueOf(a).compareTo(String.valueOf(b));
        }
    }
}
