// Stand-in for com.google.firebase.iid.InstanceIdResult (firebase-iid, whose servers are not reachable here).
package com.google.firebase.iid;

public class InstanceIdResult {
    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
