/*
 * Holds an account id and a from date and to date for a transaction history request, and writes
 * them into a JSON object the caller supplies.
 */
package com.peltetec.CLXAPI.request;

import org.json.JSONObject;

public class TransactionsDateRangeDetail {

    private long AccountId;
    private String dateFrom, dateTo;

    public TransactionsDateRangeDetail(long AccountId, String dateFrom, String dateTo){
        this.AccountId = AccountId;
        this.dateFrom = dateFrom;
        this.dateTo = dateTo;
    }

    /**
     * The dates are sent as the given strings, with no parsing or ordering check.
     */
    public void ToJSON(JSONObject request) throws Exception {
        request.put("DateFrom", this.dateFrom);
        request.put("DateTo", this.dateTo);
        request.put("AccountId", this.AccountId);
    }
}
