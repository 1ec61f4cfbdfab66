/*
 * With no setters here, Gson writes the fields by reflection; a reply without a "data" key leaves
 * data null.
 */
package com.velvimex.ct.farz.model.rest.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The server's list of mortuaries, read with Gson: {"data":[{"mortuary_id":1,"name":"..."}]}.
 */
public class MortuaryResponse {

    private List<Item> data;

    public List<Item> getData() {
        return data;
    }

    public static class Item {

        /**
         * This is the one renamed key; name keeps its JSON name.
         */
        @SerializedName("mortuary_id")
        private int mortuaryId;
        private String name;

        public int getMortuaryId() {
            return mortuaryId;
        }

        public String getName() {
            return name;
        }
    }
}
