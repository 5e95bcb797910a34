// Stand-in for Play services' OAuth scope (the vendor library is not served).
package com.google.android.gms.common.api;

public final class Scope {

    private final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }
}
