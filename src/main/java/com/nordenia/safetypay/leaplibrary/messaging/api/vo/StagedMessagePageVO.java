/*
 * Holds the converted messages of one page. getMessages returns null until fromLCVO has run.
 */
package com.nordenia.safetypay.leaplibrary.messaging.api.vo;

import com.nordenia.safetypay.leaplibrary.messaging.impl.comunications.vo.LCStagedMessagePageVO;

/**
 * A page of staged messages not taken before.
 */
public class StagedMessagePageVO {

    private StagedMessageVOList messages;

    public StagedMessageVOList getMessages() {
        return messages;
    }

    /**
     * Builds a new list on every call, so a list returned earlier is left unchanged.
     */
    public void fromLCVO(LCStagedMessagePageVO lcvo) {
        this.messages = new StagedMessageVOList();
        this.messages.fromLCVO(lcvo.messages);
    }
}
