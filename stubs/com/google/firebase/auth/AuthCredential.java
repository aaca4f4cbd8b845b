// Stand-in for Firebase Auth's AuthCredential: holds a Google id token (a JWT) and access token.
package com.google.firebase.auth;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

public class AuthCredential {
    private final String idToken;
    private final String accessToken;

    AuthCredential(String idToken, String accessToken) {
        this.idToken = idToken;
        this.accessToken = accessToken;
    }

    String getIdToken() { return idToken; }

    String getAccessToken() { return accessToken; }

    /** Claims of the id token's payload; throws IllegalArgumentException when malformed. */
    Map<String, Object> claims() {
        // Reads the claims straight from the token payload without checking its signature, while
        // real Firebase Auth has its server verify the token.
        String[] parts = idToken == null ? new String[0] : idToken.split("\\.", -1);
        if (parts.length != 3) throw new IllegalArgumentException("Malformed id token: expected header.payload.signature");
        try {
            String json = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
            Map<String, Object> claims = new Gson().fromJson(json, new TypeToken<Map<String, Object>>() {}.getType());
            if (claims == null) throw new IllegalArgumentException("Empty id token payload");
            return claims;
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("Malformed id token: " + e.getMessage(), e);
        }
    }

    static String claim(Map<String, Object> claims, String name) {
        Object v = claims.get(name);
        return v == null ? null : String.valueOf(v);
    }
}
