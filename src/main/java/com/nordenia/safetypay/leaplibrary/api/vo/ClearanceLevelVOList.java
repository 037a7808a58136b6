/*
 * A list of clearance level strings that can be refilled from the communications-layer list.
 */
package com.nordenia.safetypay.leaplibrary.api.vo;

import com.nordenia.safetypay.leaplibrary.impl.communications.vo.LCClearanceLevelVOList;

import java.util.ArrayList;

/**
 * The clearance levels the subscriber holds in an account.
 */
public class ClearanceLevelVOList extends ArrayList<String> {

    private static final long serialVersionUID = 1L;

    /**
     * Clears first, so repeated calls replace the levels instead of adding to them.
     */
    public void fromLCVO(LCClearanceLevelVOList source) {
        clear();
        addAll(source);
    }
}
