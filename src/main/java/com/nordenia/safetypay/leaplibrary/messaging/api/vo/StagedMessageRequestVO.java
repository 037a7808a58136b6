/*
 * API-side request for staged messages, fixed at construction. toLCVO converts it for the
 * communications layer.
 */
package com.nordenia.safetypay.leaplibrary.messaging.api.vo;

import com.nordenia.safetypay.leaplibrary.messaging.impl.comunications.vo.LCStagedMessageRequestVO;

import java.util.Date;

/**
 * Asks for the staged messages of one type posted after lastSynchedAt.
 */
public class StagedMessageRequestVO {

    private String messageType;
    private Date lastSynchedAt;

    public StagedMessageRequestVO(String messageType, Date lastSynchedAt) {
        this.messageType = messageType;
        this.lastSynchedAt = lastSynchedAt;
    }

    public String getMessageType() {
        return messageType;
    }

    public Date getLastSynchedAt() {
        return lastSynchedAt;
    }

    /**
     * Copies only the type and date. The account code is not known here and stays unset on the
     * returned object until setAccountCode is called.
     */
    public LCStagedMessageRequestVO toLCVO() {
        LCStagedMessageRequestVO lcvo = new LCStagedMessageRequestVO();
        lcvo.setMessageType(messageType);
        lcvo.setLastSynchedAt(lastSynchedAt);
        return lcvo;
    }
}
