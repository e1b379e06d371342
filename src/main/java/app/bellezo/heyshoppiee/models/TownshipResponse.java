/*
 * Maps a township array of entries made of a string id and name.
 */
package app.bellezo.heyshoppiee.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TownshipResponse {

    /**
     * Null when the township key is missing from the reply.
     */
    @Expose
    @SerializedName("township")
    private List<Township> townships = null;

    public List<Township> getTownships() {
        return townships;
    }

    public class Township {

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
