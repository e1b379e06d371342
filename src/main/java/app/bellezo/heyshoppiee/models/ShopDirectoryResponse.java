/*
 * Maps a shop_list array whose entries give a shop's id, name, address, phone number, image and
 * coordinates. ShopListResponse reads the same key into a smaller element type without address or
 * phone number, so the class chosen for parsing decides which fields survive.
 */
package app.bellezo.heyshoppiee.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShopDirectoryResponse {
    /**
     * Null when the reply has no shop_list key.
     */
    @Expose
    @SerializedName("shop_list")
    private List<ShopDetail> shops = null;

    public List<ShopDetail> getShops() {
        return shops;
    }

    public class ShopDetail {

        @Expose
        @SerializedName("id")
        private String id;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("address")
        private String address;
        @Expose
        @SerializedName("phone_number")
        private String phoneNumber;
        @Expose
        @SerializedName("image")
        private String image;
        /**
         * Coordinates come as strings from location_long and location_lat. Callers must convert
         * them to numbers, and Double.parseDouble throws on null or non-numeric text.
         */
        @Expose
        @SerializedName("location_long")
        private String longitude;
        @Expose
        @SerializedName("location_lat")
        private String latitude;

        public String getAddress() {
            return address;
        }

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

        public String getPhoneNumber() {
            return phoneNumber;
        }

    }
}
