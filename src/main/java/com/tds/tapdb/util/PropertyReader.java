/*
 * A stateless singleton. getProperty passes the name to DeviceIdentifier.readSystemProperty, and
 * readProperty narrows that answer so "" and null both come back as null while any other text
 * passes unchanged.
 */
package com.tds.tapdb.util;

/** Reads system properties, the same way DeviceIdentifier does. */
class PropertyReader {

    private static final PropertyReader instance = new PropertyReader();

    private PropertyReader() {
    }

    static PropertyReader getInstance() {
        return instance;
    }

    // the value as the system gives it, null when it can't be read
    String getProperty(String name) {
        return DeviceIdentifier.readSystemProperty(name);
    }

    // null also when the property is unset (empty)
    String readProperty(String name) {
        String value = getProperty(name);
        return value == null || value.isEmpty() ? null : value;
    }
}
