/*
 * Collects an operation id, agreement code, payment location and country, a PaymentLocation's
 * steps and instructions, and an amount, currency and email. It flattens all of these into a JSON
 * object the caller supplies. Steps and instructions become parallel arrays of keys and values
 * rather than nested objects.
 */
package com.peltetec.CLXAPI.request;

import com.nordenia.safetypay.entities.PaymentInstruction;
import com.nordenia.safetypay.entities.PaymentLocation;
import com.nordenia.safetypay.entities.PaymentStep;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SendMail {
    private String operationId, agreementCode, paymentLocation;
    private int countryId;
    private PaymentLocation pl;
    private double amount;
    private String currency, email;

    public SendMail(String operationId, String agreementCode, String paymentLocation, int countryId, PaymentLocation pl, double amount, String currency, String email){
        this.operationId = operationId;
        this.agreementCode = agreementCode;
        this.paymentLocation = paymentLocation;
        this.countryId = countryId;
        this.pl = pl;
        this.amount = amount;
        this.currency = currency;
        this.email = email;
    }

    /**
     * pl must be non-null. Its step list and its instruction list are each walked twice.
     */
    public void toJSONObject(JSONObject object) throws Exception {
        object.put("OperationId", this.operationId);
        object.put("AgreementCode", this.agreementCode);
        object.put("PaymentLocation", this.paymentLocation);
        object.put("CountryId", this.countryId);
        // paymentStepsKey holds each step's getStep value as a string, so steps 1 and 2 give
        // ["1","2"]. paymentStepsValue, built in a second pass, holds the descriptions. Entry i of
        // one array matches entry i of the other when both passes see the same sequence.
        List<String> array = new ArrayList<>();
        for (PaymentStep paymentStep:
        pl.getPaymentSteps()) {
            array.add(String.valueOf(paymentStep.getStep()));
        }
        JSONArray jsonArray = new JSONArray(array);
        object.put("paymentStepsKey", jsonArray);
        List<String> array1 = new ArrayList<>();
        for (PaymentStep paymentStep:
                pl.getPaymentSteps()) {
            array1.add(paymentStep.getDescription());
        }
        JSONArray jsonArray1 = new JSONArray(array1);
        object.put("paymentStepsValue", jsonArray1);
        // paymentInstructionsKey takes each instruction's name and paymentInstructionsValue its
        // value, paired by index in the same way. An empty list gives an empty array, not a
        // missing key.
        List<String> array2 = new ArrayList<>();
        for (PaymentInstruction paymentInstruction:
                pl.getPaymentInstructions()) {
            array2.add(paymentInstruction.getName());
        }
        JSONArray jsonArray2 = new JSONArray(array2);
        object.put("paymentInstructionsKey", jsonArray2);
        List<String> array3 = new ArrayList<>();
        for (PaymentInstruction paymentInstruction:
                pl.getPaymentInstructions()) {
            array3.add(paymentInstruction.getValue());
        }
        JSONArray jsonArray3 = new JSONArray(array3);
        object.put("paymentInstructionsValue", jsonArray3);
        object.put("Amount", this.amount);
        object.put("Currency", this.currency);
        object.put("Email", this.email);
    }

    public String getEmail() {
        return email;
    }
}
