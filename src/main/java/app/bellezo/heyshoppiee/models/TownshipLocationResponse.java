/*
 * Maps a township_location array whose entries hold a string id and name.
 */
package app.bellezo.heyshoppiee.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TownshipLocationResponse {
    /**
     * Gson leaves this null when township_location is absent, so check it before iterating or
     * adapting it.
     */
    @Expose
    @SerializedName("township_location")
    private List<TownshipLocation> townshipLocations = null;

    public List<TownshipLocation> getTownshipLocations() {
        return townshipLocations;
    }

    public class TownshipLocation {

        @Expose
        @SerializedName("id")
        private String id;
        @Expose
        @SerializedName("name")
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

    }

}
