/*
 * Holds a message the subscriber sends, filled through setters, and toLCVO turns it into the
 * communications-layer object that is serialized to JSON. Only id, type and content can be read
 * back. ttl, encoding and postedAt have setters only.
 */
package com.nordenia.safetypay.leaplibrary.messaging.api.vo;

import com.nordenia.safetypay.leaplibrary.messaging.impl.comunications.vo.LCSubscriberMessageVO;

import java.util.Date;

/**
 * Message a subscriber sends through MessagingServiceImpl.sendMessage.
 */
public class SubscriberMessageVO {

    private String id;
    private String messageType;
    private int ttl;
    private String messageEncoding;
    private String content;
    private Date postedAt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public void setMessageEncoding(String messageEncoding) {
        this.messageEncoding = messageEncoding;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPostedAt(Date postedAt) {
        this.postedAt = postedAt;
    }

    /**
     * Copies field by field. This class has no account code, so the result's accountCode stays
     * unset, and ttl is 0 if setTtl was never called.
     */
    public LCSubscriberMessageVO toLCVO() {
        LCSubscriberMessageVO lcvo = new LCSubscriberMessageVO();
        lcvo.id = id;
        lcvo.messageType = messageType;
        lcvo.ttl = ttl;
        lcvo.messageEncoding = messageEncoding;
        lcvo.content = content;
        lcvo.postedAt = postedAt;
        return lcvo;
    }
}
