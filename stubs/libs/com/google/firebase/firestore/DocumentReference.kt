// Stand-in for Firebase Firestore (not served by Maven Central): a document of the in-memory store.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class DocumentReference internal constructor(private val firestore: FirebaseFirestore, val path: String) {
    /**
     * The object is stored as it is, not turned into fields as Firestore does.
     */
    fun set(data: Any): Task<Void> {
        synchronized(firestore) { firestore.documents[path] = data }
        return Tasks.forResult(null)
    }
}
