/*
 * Stand-in for Conceal (com.facebook.conceal): the name that data is encrypted for; it is
 * authenticated with the data, so data encrypted for one entity does not decrypt for another.
 */
package com.facebook.crypto;

import java.nio.charset.StandardCharsets;

public class Entity {
    final byte[] bytes;

    private Entity(String name) {
        bytes = name.getBytes(StandardCharsets.UTF_8);
    }

    public static Entity create(String name) {
        return new Entity(name);
    }
}
