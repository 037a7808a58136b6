/*
 * Adds one untyped extra value to the five inherited payment fields, so Gson serializes it with
 * them when the request is built.
 */
package com.nordenia.safetypay.entities;

import com.peltetec.CLXAPI.request.CPDKPaymentModel;

import java.math.BigDecimal;

/**
 * Cash payment request sent by CPDKPaymentService (as Gson JSON). Amount, currency, language,
 * country and merchant sales id are held by the app's CPDKPaymentModel, which it extends.
 */
public class CPDKPayment extends CPDKPaymentModel {

    // Callers always pass null for this sixth argument; it is sent as given.
    private Object extra;

    /**
     * The first five arguments go unchanged to the parent model; only extra is kept here, by
     * reference.
     */
    public CPDKPayment(BigDecimal amount, String currency, String language, String country, String merchantSalesId, Object extra) {
        super(amount, currency, language, country, merchantSalesId);
        this.extra = extra;
    }
}
