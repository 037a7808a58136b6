/*
 * Currency entry parsed from JSON, with a description built for display.
 */
package com.peltetec.CLXAPI.response;

import org.json.JSONObject;

public class Currency {
    private int CurrencyId;
    private String CurrencyCode;
    private String CurrencyDesc;

    /**
     * CurrencyDesc joins the code and the description: code "USD" with description "Dollar" gives
     * "USD - Dollar", and an empty description gives just "USD". CurrencyCode keeps the code on
     * its own.
     */
    public Currency(JSONObject jsonObject) throws Exception {
        try {
            CurrencyId = jsonObject.getInt("CurrencyId");
            CurrencyCode = jsonObject.getString("CurrencyCode");
            String currencyDesc = jsonObject.getString("CurrencyDesc");
            if(currencyDesc.equals("")){
                CurrencyDesc = jsonObject.getString("CurrencyCode");
            }else{
                CurrencyDesc = jsonObject.getString("CurrencyCode")+" - "+currencyDesc;
            }
        }catch (Exception ex){
            throw ex;
        }

    }

    public int getCurrencyId() {
        return CurrencyId;
    }

    public String getCurrencyCode() {
        return CurrencyCode;
    }

    public String getCurrencyDesc() {
        return CurrencyDesc;
    }
}
