/*
 * Ids of staged messages, kept as a list of strings in the API layer.
 */
package com.nordenia.safetypay.leaplibrary.messaging.api.vo;

import com.nordenia.safetypay.leaplibrary.messaging.impl.comunications.vo.LCStagedMessageIdVOList;

import java.util.ArrayList;

/**
 * Ids of staged messages.
 */
public class StagedMessageIdVOList extends ArrayList<String> {

    private static final long serialVersionUID = 1L;

    /**
     * Replaces the whole content with the given ids in their order, so repeated calls do not
     * append. A null argument throws.
     */
    public void fromLCVO(LCStagedMessageIdVOList lcvo) {
        clear();
        addAll(lcvo);
    }
}
