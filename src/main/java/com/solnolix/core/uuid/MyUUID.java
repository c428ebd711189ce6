package com.solnolix.core.uuid;

import java.util.UUID;

/**
 * Identifiers for saved results: a random UUID as text.
 */
public class MyUUID {

    public static String generateUUID() {
        return UUID.randomUUID().toString();
    }
}
