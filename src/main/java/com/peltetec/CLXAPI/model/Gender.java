/*
 * Immutable wrapper of one gender label; it holds no id, so callers must track its list position.
 */
package com.peltetec.CLXAPI.model;

/**
 * One entry of the local genders array; its position in the list is the id sent to the server.
 */
public class Gender {
    private String gender;

    public Gender(String gender) {
        this.gender = gender;
    }

    public String getGender() {
        return gender;
    }
}
