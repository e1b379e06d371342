/*
 * Maps an offerZone array. Each offer carries an image, a validity, a channel partner and a name,
 * all as strings.
 */
package app.bellezo.heyshoppiee.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OfferZoneResponse {

    /**
     * Null when the offerZone key is missing.
     */
    @Expose
    @SerializedName("offerZone")
    private List<OfferZone> offerZones = null;

    public List<OfferZone> getOfferZones() {
        return offerZones;
    }

    public class OfferZone {

        @Expose
        @SerializedName("image")
        private String image;
        /**
         * Validity stays raw text with no date parsing or comparison here, so code reading it must
         * do its own parsing.
         */
        @Expose
        @SerializedName("validity")
        private String validity;
        @Expose
        @SerializedName("channel_partner")
        private String channelPartner;
        @Expose
        @SerializedName("name")
        private String name;

        public String getChannelPartner() {
            return channelPartner;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public String getValidity() {
            return validity;
        }

    }
}
