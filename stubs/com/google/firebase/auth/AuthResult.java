// Stand-in for Firebase Auth's AuthResult: just carries the signed-in user.
package com.google.firebase.auth;

/**
 * Only the user. Firebase's version also carries credential and extra user info.
 */
public interface AuthResult {
    FirebaseUser getUser();
}
