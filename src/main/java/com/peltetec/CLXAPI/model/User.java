package com.peltetec.CLXAPI.model;

import org.json.JSONObject;

/**
 * Contains the user information
 */
public class User {
    private String Name;
    private String CountryCode;
    private String CellPhone;
    private String Email;
    private String LastName;
    private String Password;

    /**
     * Creates a user with the given data
     *
     * @param Name        String of user's name
     * @param CountryCode {@link String}
     * @param CellPhone   String of user's phone
     * @param Email       String of user's email
     * @param LastName    String of user's last name
     * @param Password    String of user's password
     */
    public User(String Name, String CountryCode, String CellPhone, String Email, String LastName, String Password) {
        // Stores values without validation. Null fields become absent keys in toJSONObject,
        // because JSONObject.put with null removes the key.
        this.Name = Name;
        this.CountryCode = CountryCode;
        this.CellPhone = CellPhone;
        this.Email = Email;
        this.LastName = LastName;
        this.Password = Password;
    }

    /**
     * Writes the password in plain text into the request object, under the same key names the
     * fields use.
     */
    public JSONObject toJSONObject() throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("CountryCode", this.CountryCode);
        jsonObject.put("CellPhone", this.CellPhone);
        jsonObject.put("Email", this.Email);
        jsonObject.put("Password", this.Password);
        jsonObject.put("Name", this.Name);
        jsonObject.put("LastName", this.LastName);
        return jsonObject;
    }

    public String getName() {
        return Name;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public String getCellPhone() {
        return CellPhone;
    }

    public String getEmail() {
        return Email;
    }

    public String getLastName() {
        return LastName;
    }

    public String getPassword() {
        return Password;
    }

}
