/*
 * Gender filter choices. Each carries the lowercase string that getValue returns and that
 * NearbyRequestParams stores in feature_gender.
 */
package com.renvozo.meipai.api;

public enum DefinedGender {
    MALE("male"),
    FEMALE("female"),
    ALL("all");

    private String value;

    private DefinedGender(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }
}
