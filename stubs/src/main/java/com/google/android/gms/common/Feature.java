// Stand-in for the Play services Feature value (name and version of an API feature).
package com.google.android.gms.common;

public class Feature {

    private final String name;
    private final long version;

    public Feature(String name, long version) {
        this.name = name;
        this.version = version;
    }
}
