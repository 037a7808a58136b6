/*
 * Builds the registration payload: a registration code, the user's own JSON, a two-element
 * SecurityAnswers array and an account currency id. It returns a new JSONObject, unlike the
 * classes here that fill an object passed in.
 */
package com.peltetec.CLXAPI.request;

import com.peltetec.CLXAPI.model.SecurityAnswer;
import com.peltetec.CLXAPI.model.User;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegisterUser {
    private String RegistrationCode;
    private User user;
    private SecurityAnswer securityAnswer1, securityAnswer2;
    private int accountCurrencyId;

    public RegisterUser(String RegistrationCode, User user, SecurityAnswer securityAnswer1, SecurityAnswer securityAnswer2, int accountCurrencyId){
        this.RegistrationCode = RegistrationCode;
        this.user = user;
        this.securityAnswer1 = securityAnswer1;
        this.securityAnswer2 = securityAnswer2;
        this.accountCurrencyId = accountCurrencyId;
    }

    /**
     * Both security answers must be non-null, because their toJSONObject is called directly. The
     * array holds answer 1, then answer 2. The currency key is written as accountCurrencyId, in
     * lower camel case, while the other keys start with a capital.
     */
    public JSONObject toJSONObject() throws Exception {
        JSONObject object = new JSONObject();
        object.put("RegistrationCode", this.RegistrationCode);
        object.put("User", this.user.toJSONObject());
        JSONArray array = new JSONArray();
        array.put(securityAnswer1.toJSONObject());
        array.put(securityAnswer2.toJSONObject());
        object.put("SecurityAnswers", array);
        object.put("accountCurrencyId", this.accountCurrencyId);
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

    public int getAccountCurrencyId() {
        return accountCurrencyId;
    }
}
