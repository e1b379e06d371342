/*
 * Maps a reply whose area array holds entries made of a string id and name.
 */
package app.bellezo.heyshoppiee.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AreaResponse {

    /**
     * Null when the area key is absent from the reply, so callers must check before looping.
     */
    @Expose
    @SerializedName("area")
    private List<Area> areas = null;

    public List<Area> getAreas() {
        return areas;
    }

    public class Area {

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
