/*
 * Receives the outcome of fetching messages for the user: the whole message list on success, or a
 * LeapError on failure.
 */
package com.nordenia.safetypay.leaplibrary.messaging.api.delegates;

import com.nordenia.safetypay.leaplibrary.commons.error.LeapError;
import com.nordenia.safetypay.leaplibrary.messaging.api.vo.MessageForUserVOList;

/**
 * Callbacks of UserMessageServiceImpl.getMessagesToUser(delegate).
 */
public interface UserMessageServiceDelegate {

    void getMessagesToUserSuccessful(MessageForUserVOList messages);

    void getMessagesToUserFailed(LeapError error);
}
