/*
 * Gson target for a reply whose Area_location array lists locations, each carried as a string id
 * and name.
 */
package app.bellezo.heyshoppiee.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AreaLocationResponse {

    /**
     * Stays null when the reply has no Area_location key, so callers check before iterating.
     */
    @Expose
    @SerializedName("Area_location")
    private List<AreaLocation> areaLocations = null;

    public List<AreaLocation> getAreaLocations() {
        return areaLocations;
    }

    public class AreaLocation {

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
