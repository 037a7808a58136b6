/*
 * One place to pay, parsed from the reply: its name, an ordered list of steps and a list of
 * name-value instructions, all read through getters.
 */
package com.nordenia.safetypay.entities;

import java.util.List;

/**
 * A place where the cash payment can be made, with its steps and instructions.
 */
public class PaymentLocation {

    private String name;
    private List<PaymentStep> paymentSteps;
    private List<PaymentInstruction> paymentInstructions;

    public String getName() {
        return name;
    }

    public List<PaymentStep> getPaymentSteps() {
        return paymentSteps;
    }

    public List<PaymentInstruction> getPaymentInstructions() {
        return paymentInstructions;
    }
}
