// Stand-in for Firebase Firestore (com.google.firebase:firebase-firestore, not served by Maven Central).
// Documents are kept in this process's memory; a write completes at once.
package com.google.firebase.firestore

class FirebaseFirestore private constructor() {
    internal val documents = mutableMapOf<String, Any>()

    fun collection(collectionPath: String): CollectionReference = CollectionReference(this, collectionPath)

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance(): FirebaseFirestore = instance
    }
}
