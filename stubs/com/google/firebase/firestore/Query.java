// Stand-in for Cloud Firestore's Query: immutable filters and orderings over the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore firestore;
    final String path;
    private final List<Predicate<Map<String, Object>>> filters;
    private final Comparator<Map<String, Object>> order; // null: insertion order

    Query(FirebaseFirestore firestore, String path,
          List<Predicate<Map<String, Object>>> filters, Comparator<Map<String, Object>> order) {
        this.firestore = firestore;
        this.path = path;
        this.filters = filters;
        this.order = order;
    }

    public Query whereEqualTo(String field, Object value) {
        return where(field, v -> (v instanceof Number && value instanceof Number)
                ? compare(v, value) == 0 : v.equals(value));
    }

    public Query whereGreaterThanOrEqualTo(String field, Object value) {
        return where(field, v -> rank(v) == rank(value) && rank(v) < 4 && compare(v, value) >= 0);
    }

    public Query whereLessThan(String field, Object value) {
        return where(field, v -> rank(v) == rank(value) && rank(v) < 4 && compare(v, value) < 0);
    }

    public Query orderBy(String field, Direction direction) {
        // Documents that lack the field are kept here and sort first, while Firestore's orderBy
        // leaves such documents out.
        Comparator<Map<String, Object>> c = (a, b) -> compare(a.get(field), b.get(field));
        if (direction == Direction.DESCENDING) c = c.reversed();
        return new Query(firestore, path, filters, order == null ? c : order.thenComparing(c));
    }

    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> matches = new ArrayList<>();
        synchronized (firestore) {
            for (Map.Entry<String, Map<String, Object>> e : firestore.docs(path).entrySet()) {
                if (filters.stream().allMatch(f -> f.test(e.getValue()))) {
                    matches.add(new QueryDocumentSnapshot(e.getKey(), FirebaseFirestore.copy(e.getValue())));
                }
            }
        }
        // Sorting is stable, so ties, and any query without an order, keep insertion order, while
        // Firestore falls back to document id order.
        if (order != null) matches.sort((a, b) -> order.compare(a.data, b.data));
        return Tasks.forResult(new QuerySnapshot(matches));
    }

    private Query where(String field, Predicate<Object> test) {
        List<Predicate<Map<String, Object>>> more = new ArrayList<>(filters);
        more.add(doc -> doc.get(field) != null && test.test(doc.get(field)));
        return new Query(firestore, path, more, order);
    }

    /** Type order: missing/null, booleans, numbers, strings, anything else. */
    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof String) return 3;
        return 4;
    }

    private static boolean integral(Number n) {
        return n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte;
    }

    /** Numbers by value whatever their boxed type, strings lexicographically; other types tie. */
    static int compare(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        if (a instanceof Number) {
            Number x = (Number) a, y = (Number) b;
            if (integral(x) && integral(y)) return Long.compare(x.longValue(), y.longValue());
            double dx = x.doubleValue(), dy = y.doubleValue();
            return dx == dy ? 0 : Double.compare(dx, dy);
        }
        if (a instanceof String) return ((String) a).compareTo((String) b);
        if (a instanceof Boolean) return Boolean.compare((Boolean) a, (Boolean) b);
        // Lists, maps, timestamps and other values all tie here, while Firestore orders them by
        // type and then by value.
        return 0;
    }
}
