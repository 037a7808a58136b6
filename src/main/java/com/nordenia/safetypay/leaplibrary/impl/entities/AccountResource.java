/*
 * Holds an account resource key and value. fromLCVO copies them in from an LCAccountResourceVO,
 * and toVO copies them out to a new AccountResourceVO. Only the two string references are copied,
 * so replacing a field on one object later does not affect the other.
 */
package com.nordenia.safetypay.leaplibrary.impl.entities;

import com.nordenia.safetypay.leaplibrary.api.vo.AccountResourceVO;
import com.nordenia.safetypay.leaplibrary.impl.communications.vo.LCAccountResourceVO;

/**
 * A resource (key and value) of an account.
 */
public class AccountResource {

    public String keyName;

    public String value;

    public void fromLCVO(LCAccountResourceVO source) {
        this.keyName = source.keyName;
        this.value = source.value;
    }

    public AccountResourceVO toVO() {
        AccountResourceVO vo = new AccountResourceVO();
        vo.keyName = this.keyName;
        vo.value = this.value;
        return vo;
    }
}
