/*
 * Keeps a subscriber's local profile as public fields and turns it into the value objects that
 * other layers use. toLCVO copies the identity and secret fields for the communications layer, and
 * toSubscriberInfoVO passes on only the subscriber type. findSubscribedAccount searches the
 * activated accounts by code. Both lists start out empty, so a new profile can be searched right
 * away.
 */
package com.nordenia.safetypay.leaplibrary.impl.entities;

import com.nordenia.safetypay.leaplibrary.api.vo.SubscribedAccountVO;
import com.nordenia.safetypay.leaplibrary.api.vo.SubscriberInfoVO;
import com.nordenia.safetypay.leaplibrary.impl.communications.vo.LCProfileVO;

import java.util.ArrayList;
import java.util.List;

/**
 * The local profile of a subscriber, with the accounts it has activated.
 */
public class Profile {

    public String subscriberId;

    public String username;

    public String firstName;

    public String lastName;

    public String pin;

    public String secretQuestion;

    public String secretAnswer;

    public boolean rememberPin;

    public int subscriberType;

    public List<SubscribedAccount> subscribedAccounts = new ArrayList<SubscribedAccount>();

    public List<Extension> extensions = new ArrayList<Extension>();

    /**
     * Only subscriberType is copied, and every other field of the returned object keeps its
     * default.
     */
    public SubscriberInfoVO toSubscriberInfoVO() {
        SubscriberInfoVO vo = new SubscriberInfoVO();
        vo.subscriberType = this.subscriberType;
        return vo;
    }

    /** Returns the subscribed account with the given code, or null. */
    public SubscribedAccount findSubscribedAccount(String accountCode) {
        // Scans the list in order, so when two accounts share a code the first one wins. Accounts
        // with a null code are skipped, and a null argument never matches, because equals(null) is
        // false.
        for (int i = 0, n = subscribedAccounts.size(); i < n; i++) {
            SubscribedAccount account = subscribedAccounts.get(i);
            if (account.accountCode != null && account.accountCode.equals(accountCode)) {
                return account;
            }
        }
        return null;
    }

    /**
     * Returns a new, empty SubscribedAccount typed as the API interface. It is not added to
     * subscribedAccounts.
     */
    public SubscribedAccountVO createSubscribedAccountVO() {
        return new SubscribedAccount();
    }

    /**
     * rememberPin, subscriberType and both lists are not copied.
     */
    public LCProfileVO toLCVO() {
        LCProfileVO vo = new LCProfileVO();
        vo.subscriberId = this.subscriberId;
        vo.username = this.username;
        vo.firstName = this.firstName;
        vo.lastName = this.lastName;
        vo.pin = this.pin;
        vo.secretQuestion = this.secretQuestion;
        vo.secretAnswer = this.secretAnswer;
        return vo;
    }
}
