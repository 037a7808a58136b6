/*
 * Defines a success and a failure callback for each asynchronous messaging call. Each callback
 * gets back the original request argument and the request id, so a caller with several calls in
 * flight can match results to requests. Success carries the converted result, and failure a
 * LeapError.
 */
package com.nordenia.safetypay.leaplibrary.messaging.api.delegates;

import com.nordenia.safetypay.leaplibrary.commons.error.LeapError;
import com.nordenia.safetypay.leaplibrary.messaging.api.vo.NonTakenMessagesRequestVO;
import com.nordenia.safetypay.leaplibrary.messaging.api.vo.StagedMessageIdVOList;
import com.nordenia.safetypay.leaplibrary.messaging.api.vo.StagedMessagePageVO;
import com.nordenia.safetypay.leaplibrary.messaging.api.vo.StagedMessageRequestVO;
import com.nordenia.safetypay.leaplibrary.messaging.api.vo.StagedMessageVO;
import com.nordenia.safetypay.leaplibrary.messaging.api.vo.StagedMessageVOList;
import com.nordenia.safetypay.leaplibrary.messaging.api.vo.SubscriberMessageVO;

/**
 * Callbacks of the asynchronous MessagingServiceImpl calls; each gets the request id the call
 * returned.
 */
public interface MessagingServiceDelegate {

    void sendMessageSuccessful(SubscriberMessageVO subscriberMessage, String requestId, StagedMessageVO result);

    void sendMessageFailed(SubscriberMessageVO subscriberMessage, String requestId, LeapError error);

    /**
     * The result holds only the ids of the matching staged messages, whereas
     * retrieveMessagesSuccessful gets the messages themselves.
     */
    void retrieveMessageListSuccessful(StagedMessageRequestVO messageRequest, String requestId, StagedMessageIdVOList result);

    void retrieveMessageListFailed(StagedMessageRequestVO messageRequest, String requestId, LeapError error);

    void retrieveMessagesSuccessful(StagedMessageRequestVO messageRequest, String requestId, StagedMessageVOList result);

    void retrieveMessagesFailed(StagedMessageRequestVO messageRequest, String requestId, LeapError error);

    /**
     * Single-message variant, keyed by the message id that was asked for instead of a request
     * object.
     */
    void retrieveMessageSuccessful(String messageId, String requestId, StagedMessageVO result);

    void retrieveMessageFailed(String messageId, String requestId, LeapError error);

    /**
     * The result is a page of messages not taken before, bounded by the request's take count.
     */
    void retrieveNonTakenMessagesSuccessful(NonTakenMessagesRequestVO request, String requestId, StagedMessagePageVO result);

    void retrieveNonTakenMessagesFailed(NonTakenMessagesRequestVO request, String requestId, LeapError error);
}
