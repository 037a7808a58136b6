/*
 * Builds a UUID-formatted string from two longs drawn from a Random seeded with the given value,
 * so equal seeds give equal strings.
 */
package com.nordenia.safetypay.leaplibrary.commons.utils;

import java.util.Random;
import java.util.UUID;

/**
 * A GUID in the form xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx made from a seed.
 */
public class GUID {

    private String value;

    public GUID(long seed) {
        Random random = new Random(seed);
        value = new UUID(random.nextLong(), random.nextLong()).toString();
    }

    @Override
    public String toString() {
        return value;
    }
}
