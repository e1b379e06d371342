/*
 * Maps a shop_list array of shops, each with an id, name, image and latitude and longitude
 * strings. Gson ignores keys with no matching field, so any address or phone number in the same
 * reply is dropped here.
 */
package app.bellezo.heyshoppiee.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShopListResponse {

    /**
     * Null when shop_list is missing.
     */
    @Expose
    @SerializedName("shop_list")
    private List<Shop> shops = null;

    public List<Shop> getShops() {
        return shops;
    }

    public class Shop {

        @Expose
        @SerializedName("id")
        private String id;
        @Expose
        @SerializedName("name")
        private String name;
        /**
         * Latitude and longitude stay text, so callers parse them before any numeric use.
         */
        @Expose
        @SerializedName("location_lat")
        private String latitude;
        @Expose
        @SerializedName("location_long")
        private String longitude;
        @Expose
        @SerializedName("image")
        private String image;

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getName() {
            return name;
        }
    }
}
