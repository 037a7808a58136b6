/*
 * Holds a person's names, birth date, gender, country of birth and occupation id for registration,
 * and copies them into a JSON object the caller supplies.
 */
package com.peltetec.CLXAPI.request;

import org.json.JSONObject;

public class RegisterPersonalInfo {
    private String name, middleName, fatherLastName, motherLastName, birthDate;
    private int genderId, countryBirthId;
    private long occupationId;

    /**
     * birthDate is kept as the given string and sent unchanged, so its format is whatever the
     * caller passes.
     */
    public RegisterPersonalInfo(String name, String middleName, String fatherLastName, String motherLastName, String birthDate, int genderId, int countryBirthId, long occupationId){
        this.name = name;
        this.middleName = middleName;
        this.fatherLastName = fatherLastName;
        this.motherLastName = motherLastName;
        this.birthDate = birthDate;
        this.genderId = genderId;
        this.countryBirthId = countryBirthId;
        this.occupationId = occupationId;
    }

    /**
     * Writes eight keys, with OccupationId stored as a long. A null name part or birth date is
     * left out of the object instead of being sent as null.
     */
    public void toJSONobject(JSONObject object) throws Exception {
        object.put("OccupationId", this.occupationId);
        object.put("Name", this.name);
        object.put("MiddleName", this. middleName);
        object.put("FatherLastName", this.fatherLastName);
        object.put("MotherLastName", this.motherLastName);
        object.put("BirthDate", this.birthDate);
        object.put("GenderId", this.genderId);
        object.put("CountryBirthId", this.countryBirthId);
    }
}
