/*
 * Exposes one activated account through the SubscribedAccountVO interface, reading straight from
 * its public fields. corporateId has no getter.
 */
package com.nordenia.safetypay.leaplibrary.impl.entities;

import com.nordenia.safetypay.leaplibrary.api.vo.SubscribedAccountVO;

/**
 * An account the subscriber has activated.
 */
public class SubscribedAccount implements SubscribedAccountVO {

    public String accountCode;

    public String corporateId;

    public boolean active;

    @Override
    public String getAccountCode() {
        return accountCode;
    }

    @Override
    public boolean isActive() {
        return active;
    }
}
