/*
 * A list of API-side staged messages, filled from the communications-layer list.
 */
package com.nordenia.safetypay.leaplibrary.messaging.api.vo;

import com.nordenia.safetypay.leaplibrary.messaging.impl.comunications.vo.LCStagedMessageVOList;

import java.util.ArrayList;

/**
 * A list of StagedMessageVO.
 */
public class StagedMessageVOList extends ArrayList<StagedMessageVO> {

    private static final long serialVersionUID = 1L;

    /**
     * Clears first, so repeated calls replace the content instead of appending. Each element
     * becomes a new StagedMessageVO, in the same order.
     */
    public void fromLCVO(LCStagedMessageVOList lcvo) {
        clear();
        for (int i = 0, n = lcvo.size(); i < n; i++) {
            StagedMessageVO stagedMessageVO = new StagedMessageVO();
            stagedMessageVO.fromLCVO(lcvo.get(i));
            add(stagedMessageVO);
        }
    }
}
