/*
 * Builds the registration payload for a user who signs up with a card: the registration code, the
 * user's JSON, two security answers, and the card number, expiry and security code. Each call
 * returns a new JSONObject, and every field is exposed through a getter.
 */
package com.peltetec.CLXAPI.request;

import com.peltetec.CLXAPI.model.SecurityAnswer;
import com.peltetec.CLXAPI.model.User;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegisterWithCardUser {
    private String RegistrationCode;
    private User user;
    private SecurityAnswer securityAnswer1, securityAnswer2;
    /* CARD PARAMETERS */
    private String CardNum, ValidThru, SecurityCode;

    /**
     * ValidThru, SecurityCode and CardNum are stored exactly as given; nothing here checks their
     * format or length.
     */
    public RegisterWithCardUser(String RegistrationCode, User user, SecurityAnswer securityAnswer1, SecurityAnswer securityAnswer2, String CardNum, String ValidThru, String SecurityCode){
        this.RegistrationCode = RegistrationCode;
        this.user = user;
        this.securityAnswer1 = securityAnswer1;
        this.securityAnswer2 = securityAnswer2;
        this.CardNum = CardNum;
        this.ValidThru = ValidThru;
        this.SecurityCode = SecurityCode;
    }

    /**
     * user, securityAnswer1 and securityAnswer2 must be non-null, because their serialisers are
     * called directly. The answers go into SecurityAnswers in the order 1, then 2. A null card
     * field is omitted, because org.json's put drops null values.
     */
    public JSONObject toJSONObject() throws Exception {
        JSONObject object = new JSONObject();
        object.put("RegistrationCode", this.RegistrationCode);
        object.put("User", this.user.toJSONObject());
        JSONArray array = new JSONArray();
        array.put(securityAnswer1.toJSONObject());
        array.put(securityAnswer2.toJSONObject());
        object.put("SecurityAnswers", array);
        object.put("CardNum", this.CardNum);
        object.put("ValidThru", this.ValidThru);
        object.put("SecurityCode", this.SecurityCode);
        return object;
    }

    public String getRegistrationCode() {
        return RegistrationCode;
    }

    public User getUser() {
        return user;
    }

    public SecurityAnswer getSecurityAnswer1() {
        return securityAnswer1;
    }

    public SecurityAnswer getSecurityAnswer2() {
        return securityAnswer2;
    }

    public String getCardNum() {
        return CardNum;
    }

    public String getValidThru() {
        return ValidThru;
    }

    public String getSecurityCode() {
        return SecurityCode;
    }
}
