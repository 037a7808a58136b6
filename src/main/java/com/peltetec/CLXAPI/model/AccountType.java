/*
 * Immutable pair of an account type id and its text; both values are set once in the constructor
 * and only read through the getters.
 */
package com.peltetec.CLXAPI.model;

/**
 * Id and display text of a bank account type offered when a recipient account is added.
 */
public class AccountType {
    private int id;
    private String type;

    public AccountType(int id, String type) {
        this.id = id;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
