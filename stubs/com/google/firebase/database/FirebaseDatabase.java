// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database is not served
// here, nor is its server). It serves a JSON tree from the file named by the system property
// "firebase.database", by default stubs/database.json.
package com.google.firebase.database;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new String[0]);
    }
}
