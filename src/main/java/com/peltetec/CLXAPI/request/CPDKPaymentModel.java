/*
 * Carries the amount, currency, language, country and sales id for a payment, with the amount
 * fixed to two decimal places when the object is built.
 */
package com.peltetec.CLXAPI.request;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class CPDKPaymentModel {

    private BigDecimal amount;
    private String currency;
    private String language;
    private String country;
    private String merchantSalesId;

    public CPDKPaymentModel(BigDecimal amount, String currency, String language, String country, String merchantSalesId) {
        // HALF_DOWN rounds an exact tie toward zero: 10.125 becomes 10.12, while 10.126 becomes
        // 10.13. A null amount throws a NullPointerException here.
        this.amount = amount.setScale(2, RoundingMode.HALF_DOWN);
        this.currency = currency;
        this.language = language;
        this.country = country;
        this.merchantSalesId = merchantSalesId;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getLanguage() {
        return language;
    }

    public String getCountry() {
        return country;
    }

    public String getMerchantSalesId() {
        return merchantSalesId;
    }
}
