/*
 * Describes one input field of a biller form: id, name, label, a character pattern, a maximum
 * length held as text, a hint, four flags and the current value. It is built from a JSON object or
 * from explicit arguments, and toJSON writes the same eleven keys back. isValid checks a candidate
 * string against the pattern and length. setValue stores a value without calling isValid.
 */
package com.peltetec.CLXAPI.model;

import org.json.JSONObject;

/**
 * Contains the structure of a Biller Element.
 */
public class BillerElement {
    private String id;
    private String name;
    private String label;
    private String regex;
    /**
     * Kept as text and parsed on every isValid call, so non-numeric text makes isValid throw
     * NumberFormatException.
     */
    private String regex_length;
    private String hint;
    private boolean isRequired;
    private boolean isDisplayed;
    private boolean isEncrypted;
    private String value;
    private boolean isEnable;


    /**
     * Stores every argument unchecked; a null regex or regex_length makes isValid throw later.
     */
    public BillerElement(String id, String name, String label, String regex, String regex_length, String hint, boolean isRequired, boolean isDisplayed, boolean isEncrypted, String value, boolean isEnable) {
        this.id = id;
        this.name = name;
        this.label = label;
        this.regex = regex;
        this.regex_length = regex_length;
        this.hint = hint;
        this.isRequired = isRequired;
        this.isDisplayed = isDisplayed;
        this.isEncrypted = isEncrypted;
        this.value = value;
        this.isEnable = isEnable;
    }

    /**
     * Fill the class with the json response
     *
     * @param jsonObject {@link JSONObject} Contains the response to the API for the Biller Element.
     * @throws Exception
     */
    public BillerElement(JSONObject jsonObject) throws Exception {
        this.id = jsonObject.getString("ElementId");
        this.name = jsonObject.getString("ElementName");
        this.label = jsonObject.getString("ElementLabel");
        // "ExprCharacters" supplies the pattern and "ExprLength" the maximum length that isValid
        // uses.
        this.regex = jsonObject.getString("ExprCharacters");
        this.regex_length = jsonObject.getString("ExprLength");
        this.hint = jsonObject.getString("ElementHint");
        this.isRequired = jsonObject.getBoolean("Required");
        this.isDisplayed = jsonObject.getBoolean("Display");
        this.isEncrypted = jsonObject.getBoolean("Encrypted");
        this.value = jsonObject.getString("Value");
        this.isEnable = jsonObject.getBoolean("Enable");

    }

    public JSONObject toJSON() throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ElementId", this.id);
        jsonObject.put("ElementName", this.name);
        jsonObject.put("ElementLabel", this.label);
        jsonObject.put("ExprCharacters", this.regex);
        jsonObject.put("ExprLength", this.regex_length);
        jsonObject.put("ElementHint", this.hint);
        jsonObject.put("Required", this.isRequired);
        jsonObject.put("Display", this.isDisplayed);
        jsonObject.put("Encrypted", this.isEncrypted);
        jsonObject.put("Value", this.value);
        jsonObject.put("Enable", this.isEnable);
        return jsonObject;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    /**
     * String.matches needs the whole string to fit the pattern. With regex "[0-9]+" and length
     * "10", "12345" passes, "12a" fails the pattern, and the 11-character "12345678901" fails the
     * length. A null argument throws NullPointerException, and the pattern is compiled again on
     * each call.
     */
    public boolean isValid(String value) {
        // Validates pattern and maximum length.
        boolean validity = value.matches(this.regex) && value.length() <= Integer.parseInt(this.regex_length);
        return validity;
    }

    public String getName() {
        return name;
    }

    public String getRegex() {
        return regex;
    }

    public String getRegex_length() {
        return regex_length;
    }

    public String getHint() {
        return hint;
    }

    /**
     * Does not call isValid, so any string is stored.
     */
    public void setValue(String value) {
        this.value = value;
    }
}
