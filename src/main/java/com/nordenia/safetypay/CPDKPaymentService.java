/*
 * Submits a cash payment through the library's messaging service and turns the reply into a
 * transaction object. sendPayment first requires the library to be initialized. It then serializes
 * the payment to JSON with Gson and wraps it in a "CreateCashPayment" subscriber message, whose id
 * comes from a GUID seeded with the current time. The message is sent and the reply is waited for
 * in the same call. The reply's "type" field decides between deserializing "contentJSON" into a
 * CPDKPaymentTransaction and throwing an ErrorException.
 */
package com.nordenia.safetypay;

import com.google.gson.Gson;
import com.nordenia.safetypay.entities.CPDKPayment;
import com.nordenia.safetypay.entities.CPDKPaymentTransaction;
import com.nordenia.safetypay.error.ErrorException;
import com.nordenia.safetypay.leaplibrary.commons.error.LeapException;
import com.nordenia.safetypay.leaplibrary.commons.utils.GUID;
import com.nordenia.safetypay.leaplibrary.impl.MobileLibraryFactory;
import com.nordenia.safetypay.leaplibrary.impl.MobileLibraryManagerImpl;
import com.nordenia.safetypay.leaplibrary.messaging.api.vo.StagedMessageVO;
import com.nordenia.safetypay.leaplibrary.messaging.api.vo.SubscriberMessageVO;
import com.nordenia.safetypay.leaplibrary.messaging.impl.MessagingServiceImpl;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Class CPDKPaymentService represents a public Payment Service interface class for Payments. This class allows to send a new payment transaction and receive the Transaction response with Transaction data.
 */
public class CPDKPaymentService {

    private static CPDKPaymentService instance = null;

    /**
     * Lazily creates one shared instance and returns it on every later call.
     */
    public static CPDKPaymentService getInstance() {
        if (CPDKPaymentService.instance == null) {
            CPDKPaymentService.instance = new CPDKPaymentService();
        }

        return CPDKPaymentService.instance;
    }

    /**
     * Send the payment transaction to backend.
     *
     * @param cashPaymentRequest Payment Entity for Cash Payments
     * @return The resulting Payment Transaction
     * @throws JSONException
     * @throws ErrorException
     */
    public CPDKPaymentTransaction sendPayment(CPDKPayment cashPaymentRequest) throws JSONException, ErrorException {
        MobileLibraryManagerImpl mobileLibraryManager = MobileLibraryFactory.getInstance();
        // The payment is neither serialized nor sent unless the library reports itself
        // initialized. Otherwise code 900 is thrown.
        if (!mobileLibraryManager.isInitialized()) {
            throw new ErrorException(900, "LFDKSafetyPay", "Library is not initialized");
        }

        Gson gson = new Gson();
        String jsonCashPaymentRequest = gson.toJson(cashPaymentRequest);

        // Keeps the low 32 bits of the epoch milliseconds. For example, 4294967300 ms gives 4 as
        // the GUID seed.
        long low = System.currentTimeMillis() % 4294967296L;
        GUID guid = new GUID(low);
        String messageRequestId = guid.toString();
        SubscriberMessageVO subscriberMessageVO = new SubscriberMessageVO();
        subscriberMessageVO.setId(messageRequestId);
        subscriberMessageVO.setMessageType("CreateCashPayment");
        subscriberMessageVO.setTtl(0);
        subscriberMessageVO.setMessageEncoding("json");
        subscriberMessageVO.setContent(jsonCashPaymentRequest);
        subscriberMessageVO.setPostedAt(new Date());
        MessagingServiceImpl messagingServiceImpl = MessagingServiceImpl.getInstance();
        try {
            // Blocks until the messaging service returns a staged message. Its text is expected to
            // be a JSON object with "type", and then either "contentJSON" or "message".
            StagedMessageVO result = messagingServiceImpl.sendMessage(subscriberMessageVO);
            String msg = result.getMessage();

            JSONObject jsonObject = new JSONObject(msg);
            // A type of "0" is the only success case. Its "contentJSON" string is parsed a second
            // time, by Gson, into the transaction.
            if (jsonObject.getString("type").equals("0")) {
                String content = jsonObject.getString("contentJSON");
                CPDKPaymentTransaction cashPaymentTransaction = gson.fromJson(content, CPDKPaymentTransaction.class);
                return cashPaymentTransaction;
            } else {
                // Any other type becomes the error code with a null domain, so type "12" gives
                // code 12. A non-numeric type makes parseInt throw NumberFormatException instead.
                throw new ErrorException(Integer.parseInt(jsonObject.getString("type")), null, jsonObject.getString("message"));
            }
        } catch (LeapException leapException) {
            throw new ErrorException(leapException.code, leapException.domain, leapException.description, leapException.exception);
        }
    }

}
