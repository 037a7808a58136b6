/*
 * A name-value pair parsed from the reply; a value is identified only by its name string.
 */
package com.nordenia.safetypay.entities;

/**
 * A named value of a payment location, e.g. "TransactionID" or "BarcodeURL".
 */
public class PaymentInstruction {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
