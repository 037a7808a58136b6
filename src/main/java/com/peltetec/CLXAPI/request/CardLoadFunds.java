/*
 * Read-only holder of an account id, card number and scratch code for loading funds onto a card.
 * It has no JSON method, so callers use the getters.
 */
package com.peltetec.CLXAPI.request;

public class CardLoadFunds {

    private long AccountId;
    private String CardNum, ScratchCode;

    public CardLoadFunds(long AccountId, String CardNum, String ScratchCode){
        this.AccountId = AccountId;
        this.CardNum = CardNum;
        this.ScratchCode = ScratchCode;
    }

    public long getAccountId() {
        return AccountId;
    }

    public String getCardNum(){
        return this.CardNum;
    }

    public String getScratchCode() {
        return ScratchCode;
    }
}
