/*
 * Plain data that Gson fills from the reply; there are only getters, so the operation id and
 * location list are read-only after parsing.
 */
package com.nordenia.safetypay.entities;

import java.util.List;

/**
 * Cash payment transaction returned by the server (Gson JSON "contentJSON" of the reply).
 */
public class CPDKPaymentTransaction {

    private String operationId;
    private List<PaymentLocation> paymentLocations;

    public String getOperationId() {
        return operationId;
    }

    public List<PaymentLocation> getPaymentLocations() {
        return paymentLocations;
    }
}
