/*
 * Maps a wallet reply. The top level holds the balance, user name and totals, and two nested
 * arrays follow: one of transaction details and one of card entries. TransactionAdapter and
 * WalletAdapter both render the transaction details. WalletAdapter labels status "0" as Received
 * and "1" as Transferred, and TransactionAdapter gives them plus and minus prefixes.
 */
package app.bellezo.heyshoppiee.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WalletResponse {

    @Expose
    @SerializedName("wallet")
    private String wallet;
    @Expose
    @SerializedName("user_name")
    private String userName;
    /**
     * Typed Object, so Gson keeps whatever JSON type arrives. Under Gson's default settings a
     * number becomes a Double, so 250 reads back as 250.0, while a quoted value stays a String.
     * Callers must check the type before use.
     */
    @Expose
    @SerializedName("total_recived")
    private Object totalReceived;
    @Expose
    @SerializedName("total_send")
    private String totalSent;
    @Expose
    @SerializedName("total_reward")
    private String totalReward;
    /**
     * Both lists stay null when their keys are missing.
     */
    @Expose
    @SerializedName("transaction_details")
    private List<TransactionDetail> transactions = null;
    @Expose
    @SerializedName("card")
    private List<CardItem> cards = null;


    public List<CardItem> getCards() {
        return cards;
    }

    public Object getTotalReceived() {
        return totalReceived;
    }

    public String getTotalReward() {
        return totalReward;
    }

    public String getTotalSent() {
        return totalSent;
    }

    public List<TransactionDetail> getTransactions() {
        return transactions;
    }

    public String getUserName() {
        return userName;
    }

    public String getWallet() {
        return wallet;
    }

    public class TransactionDetail {

        @Expose
        @SerializedName("sender_name")
        private String senderName;
        @Expose
        @SerializedName("sender_number")
        private String senderNumber;
        @Expose
        @SerializedName("date")
        private String date;
        @Expose
        @SerializedName("points")
        private String points;
        /**
         * Filled from the t_status key. The adapters compare it with "0" and "1", and any other
         * value gets no amount text.
         */
        @Expose
        @SerializedName("t_status")
        private String status;

        public String getDate() {
            return date;
        }

        public String getPoints() {
            return points;
        }

        public String getSenderName() {
            return senderName;
        }

        public String getSenderNumber() {
            return senderNumber;
        }

        public String getStatus() {
            return status;
        }

    }

    /**
     * One card entry holding an id, user id, transaction id, amount and status, all as strings.
     * Nothing here links it to the transaction details list.
     */
    public class CardItem {

        @Expose
        @SerializedName("id")
        private String id;
        @Expose
        @SerializedName("user_id")
        private String userId;
        @Expose
        @SerializedName("transaction_id")
        private String transactionId;
        @Expose
        @SerializedName("amount")
        private String amount;
        @Expose
        @SerializedName("status")
        private String status;

        public String getAmount() {
            return amount;
        }

        public String getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }

        public String getTransactionId() {
            return transactionId;
        }

        public String getUserId() {
            return userId;
        }
    }
}
