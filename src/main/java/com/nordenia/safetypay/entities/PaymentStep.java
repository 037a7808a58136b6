/*
 * One numbered step of a payment location, with its description text.
 */
package com.nordenia.safetypay.entities;

public class PaymentStep {

    private int step;
    private String description;

    public int getStep() {
        return step;
    }

    public String getDescription() {
        return description;
    }
}
