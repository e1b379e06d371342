/*
 * Gson-mapped reply envelope for the ApiService calls: a JSON "error" flag, a "message" text and a
 * payload of type D under "data".
 */
package app.bellezo.heyshoppiee.Utilities;

import com.google.gson.annotations.SerializedName;

public class ApiResponse<D> {

    @SerializedName("data")
    private D data;

    @SerializedName("error")
    private boolean error;


    public D getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public boolean getError() {
        return error;
    }

    @SerializedName("message")
    private String message;

}
