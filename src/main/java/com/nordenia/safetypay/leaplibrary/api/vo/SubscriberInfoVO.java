/*
 * Holds only the subscriber type, as a public int field.
 */
package com.nordenia.safetypay.leaplibrary.api.vo;

/**
 * Public information of a subscriber profile.
 */
public class SubscriberInfoVO {

    public int subscriberType;
}
