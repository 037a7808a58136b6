package com.nordenia.safetypay.leaplibrary.messaging.api.vo;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Message for the user, read by XStream from the XML text of a staged "MessageForUser" message
 * (root element {@code <MessageForUser>}).
 */
@XStreamAlias("MessageForUser")
public class MessageForUserVO {
}
