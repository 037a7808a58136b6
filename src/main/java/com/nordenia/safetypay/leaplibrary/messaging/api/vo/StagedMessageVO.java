/*
 * API-side copy of a gateway staged message that holds only its text. The message is null until
 * fromLCVO copies it in.
 */
package com.nordenia.safetypay.leaplibrary.messaging.api.vo;

import com.nordenia.safetypay.leaplibrary.messaging.impl.comunications.vo.LCStagedMessageVO;

/**
 * Message staged by the gateway; getMessage() gives its text.
 */
public class StagedMessageVO {

    private String message;

    public String getMessage() {
        return message;
    }

    public void fromLCVO(LCStagedMessageVO lcvo) {
        this.message = lcvo.message;
    }
}
