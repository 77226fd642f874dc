// Stand-in for Cloud Firestore (not served by any registry): a top-level collection.
package com.google.firebase.firestore;

import java.util.Collections;

public class CollectionReference extends Query {
    CollectionReference(String collectionPath) {
        super(collectionPath, Collections.<Object[]>emptyList());
    }
}
