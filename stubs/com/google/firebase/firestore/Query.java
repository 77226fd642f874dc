// Stand-in for Cloud Firestore (not served by any registry): equality-filtered query over the JSON data.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

public class Query {
    private final String collection;
    private final List<Object[]> filters;

    Query(String collection, List<Object[]> filters) {
        this.collection = collection;
        this.filters = filters;
    }

    public Query whereEqualTo(String field, Object value) {
        List<Object[]> next = new ArrayList<>(filters);
        next.add(new Object[] {field, value});
        return new Query(collection, next);
    }

    @SuppressWarnings("unchecked")
    public Task<QuerySnapshot> get() {
        try {
            JSONArray docs = FirebaseFirestore.load().optJSONArray(collection);
            List<QueryDocumentSnapshot> result = new ArrayList<>();
            for (int i = 0; docs != null && i < docs.length(); i++) {
                JSONObject doc = docs.getJSONObject(i);
                Map<String, Object> data = (Map<String, Object>) FirebaseFirestore.convert(doc.getJSONObject("data"));
                if (matches(data)) {
                    result.add(new QueryDocumentSnapshot(doc.getString("id"), data));
                }
            }
            // The returned task is already complete; real Firestore completes it later.
            return Tasks.forResult(new QuerySnapshot(result));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    private boolean matches(Map<String, Object> data) {
        for (Object[] filter : filters) {
            Object actual = data.get((String) filter[0]);
            Object expected = filter[1];
            boolean equal;
            if (actual instanceof Number && expected instanceof Number) {
                equal = ((Number) actual).doubleValue() == ((Number) expected).doubleValue();
            } else {
                // A null filter also matches documents lacking the field, unlike Firestore, which
                // returns only documents where the field exists and is null.
                equal = actual == null ? expected == null : actual.equals(expected);
            }
            if (!equal) {
                return false;
            }
        }
        return true;
    }
}
