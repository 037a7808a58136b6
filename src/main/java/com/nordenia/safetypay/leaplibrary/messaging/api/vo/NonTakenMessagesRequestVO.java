/*
 * Set once in the constructor. The message type and take count cannot change afterwards, and take
 * is not range-checked here.
 */
package com.nordenia.safetypay.leaplibrary.messaging.api.vo;

/**
 * Asks for up to {@code take} staged messages of one type not taken before.
 */
public class NonTakenMessagesRequestVO {

    private String messageType;
    private int take;

    public NonTakenMessagesRequestVO(String messageType, int take) {
        this.messageType = messageType;
        this.take = take;
    }

    public String getMessageType() {
        return messageType;
    }

    public int getTake() {
        return take;
    }
}
