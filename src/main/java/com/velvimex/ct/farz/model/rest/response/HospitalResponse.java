/*
 * The class has no setters, so Gson fills the fields by reflection; data stays null when the reply
 * has no "data" key.
 */
package com.velvimex.ct.farz.model.rest.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The server's list of hospitals, read with Gson: {"data":[{"hospital_id":1,"name":"..."}]}.
 */
public class HospitalResponse {

    private List<Item> data;

    public List<Item> getData() {
        return data;
    }

    public static class Item {

        /**
         * Only this key differs from its field name; name maps as it is.
         */
        @SerializedName("hospital_id")
        private int hospitalId;
        private String name;

        public int getHospitalId() {
            return hospitalId;
        }

        public String getName() {
            return name;
        }
    }
}
