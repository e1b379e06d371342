/*
 * Maps a notification array whose entries give a name, a transaction id, a user point value and a
 * date, all as strings. Nothing here parses the point value or the date.
 */
package app.bellezo.heyshoppiee.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationResponse {

    /**
     * Null if the reply has no notification key.
     */
    @Expose
    @SerializedName("notification")
    private List<Notification> notifications = null;

    public List<Notification> getNotifications() {
        return notifications;
    }


    public class Notification {

        @Expose
        @SerializedName("name")
        private String name;
        /**
         * The SerializedName string, not the field name, decides which JSON key fills a field.
         * Renaming the field is harmless, but editing the string breaks the mapping.
         */
        @Expose
        @SerializedName("transcation_id")
        private String transactionId;
        @Expose
        @SerializedName("user_point")
        private String userPoint;
        @Expose
        @SerializedName("date")
        private String date;

        public String getDate() {
            return date;
        }

        public String getName() {
            return name;
        }

        public String getTransactionId() {
            return transactionId;
        }

        public String getUserPoint() {
            return userPoint;
        }

    }
}
