// Stand-in for Firebase's instance id (com.google.firebase:firebase-iid), removed from the pom
// because its server can't be reached here. Holds the id and push token handed out by
// FirebaseInstanceId.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getId();

    String getToken();
}
