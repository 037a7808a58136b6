package com.peltetec.CLXAPI.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class PaymentOptionsList {
    private List<PaymentOptions> listPaymentOptions;

    public List<PaymentOptions> getListPaymentOptions() {

        return listPaymentOptions;
    }

    /**
     * Fill the class with the json response
     *
     * @param jsona {@link JSONArray} Contains the response to the API for the Payment Options List.
     * @throws Exception
     */
    public PaymentOptionsList(JSONArray jsona) throws Exception {
        // An empty array gives an empty list, never null. A single bad element throws, and no
        // partial list is kept.
        listPaymentOptions = new ArrayList<>();
        for (int i = 0; i < jsona.length(); i++) {
            listPaymentOptions.add(new PaymentOptions(jsona.getJSONObject(i)));
        }
    }

    /**
     * Package-private, so it is used by Biller.toJSON. Order follows the source array.
     */
    JSONArray toJSONArray() throws Exception {
        JSONArray jsonArray = new JSONArray();
        for (PaymentOptions list : listPaymentOptions) {
            jsonArray.put(list.toJSONObject());
        }
        return jsonArray;
    }
}
