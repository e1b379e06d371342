/*
 * Maps a statment_details array. Each entry carries a transaction id, actual amount, redeem
 * amount, date and name as strings. StatementAdapter shows the amounts as given and parses the
 * date with the pattern yyyy-MM-dd HH:mm:ss.
 */
package app.bellezo.heyshoppiee.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StatementResponse {

    /**
     * Null if the statment_details key is absent. A null list must not be handed to
     * StatementAdapter, whose item count calls size on it.
     */
    @Expose
    @SerializedName("statment_details")
    private List<Statement> statements = null;

    public List<Statement> getStatements() {
        return statements;
    }

    public class Statement {

        @Expose
        @SerializedName("transcation_id")
        private String transactionId;
        @Expose
        @SerializedName("actual_amount")
        private String actualAmount;
        @Expose
        @SerializedName("radeem_amount")
        private String redeemAmount;
        @Expose
        @SerializedName("date")
        private String date;
        @Expose
        @SerializedName("name")
        private String name;

        public String getActualAmount() {
            return actualAmount;
        }

        public String getDate() {
            return date;
        }

        public String getName() {
            return name;
        }

        public String getRedeemAmount() {
            return redeemAmount;
        }

        public String getTransactionId() {
            return transactionId;
        }

    }
}
