/*
 * Gathers the account, card type, display name, relationship, currency, address and recipient
 * details for issuing a card, and writes them into a JSON object the caller supplies. The nested
 * UserAddress and UserInfo serialise themselves. The address goes under UserAddress and the short
 * form of the user info under RecipientInfo.
 */
package com.peltetec.CLXAPI.request;

import com.peltetec.CLXAPI.model.UserAddress;
import com.peltetec.CLXAPI.response.UserInfo;

import org.json.JSONObject;

public class CardIssue {
    private long AccountId;
    private int CardTypeId, RelationshipId;
    private String CardDisplayName, Currency;
    private UserAddress address;
    private UserInfo userInfo;

    public CardIssue(long accountId, int cardTypeId, String cardDisplayName, int relationshipId, String currency, UserAddress address, UserInfo userInfo) {
        this.AccountId = accountId;
        this.CardTypeId = cardTypeId;
        this.CardDisplayName = cardDisplayName;
        this.RelationshipId = relationshipId;
        this.Currency = currency;
        this.address = address;
        this.userInfo = userInfo;
    }

    /**
     * Adds keys to the given object instead of returning a new one, and replaces any existing keys
     * with the same names. address and userInfo must be non-null, or the nested calls throw.
     */
    public void toJSONObject(JSONObject object) throws Exception{
        object.put("AccountId", this.AccountId);
        object.put("CardTypeId", this.CardTypeId);
        object.put("CardDisplayName", this.CardDisplayName);
        object.put("RelationshipId", this.RelationshipId);
        object.put("Currency", this.Currency);
        object.put("UserAddress", this.address.toJSONObject());
        object.put("RecipientInfo", this.userInfo.toJSONObjectShort());
    }

    public String getCardDisplayName() { return CardDisplayName; }

    public int getRelationshipId() {
        return RelationshipId;
    }

    public String getCurrency() {
        return Currency;
    }

    public UserAddress getAddress() {
        return address;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
