/*
 * An ArrayList subtype that names a list of MessageForUserVO and adds no behavior.
 */
package com.nordenia.safetypay.leaplibrary.messaging.api.vo;

import java.util.ArrayList;

/**
 * A list of MessageForUserVO.
 */
public class MessageForUserVOList extends ArrayList<MessageForUserVO> {

    private static final long serialVersionUID = 1L;
}
