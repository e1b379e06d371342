/*
 * getUser rebuilds a UserProfile from five stored strings, saveUser writes nine, isLoggedIn
 * decides from the stored phone number alone, and clearSession wipes the file. Each method opens
 * the preferences again through the stored context, so separate instances see the same data.
 */
package app.bellezo.heyshoppiee.Utilities;

import android.content.Context;
import android.content.SharedPreferences;

import app.bellezo.heyshoppiee.models.UserProfile;

/**
 * Keeps the signed-in user in the "shopeePreferance" preferences file.
 */
public class UserSessionManager {

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private Context context;

    public UserSessionManager(Context context) {
        this.context = context;
    }

    public boolean isLoggedIn() {
        preferences = context.getSharedPreferences("shopeePreferance", Context.MODE_PRIVATE);

        // A missing key reads as "0", which gives false; any other stored value, even an empty
        // string, counts as logged in.
        return !preferences.getString("user_phone_number", "0").equalsIgnoreCase("0");
    }

    public UserProfile getUser() {
        preferences = context.getSharedPreferences("shopeePreferance", Context.MODE_PRIVATE);

        UserProfile userProfile = new UserProfile();

        // Only id, name, email, image and phone are read back; address, status, date and wallet
        // are saved by saveUser but not restored here. Missing keys become empty strings.
        userProfile.setId(preferences.getString("user_id", ""));
        userProfile.setName(preferences.getString("user_name", ""));
        userProfile.setEmail(preferences.getString("user_email", ""));
        userProfile.setImage(preferences.getString("user_image", ""));
        userProfile.setPhoneNumber(preferences.getString("user_phone_number", ""));

        return userProfile;
    }

    public void clearSession() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("shopeePreferance", Context.MODE_PRIVATE);

        if (sharedPreferences != null) {
            SharedPreferences.Editor sessionEditor = sharedPreferences.edit();

            // clear session
            sessionEditor.clear();
            // apply changes the in-memory values at once and writes to disk in the background.
            sessionEditor.apply();
        }
    }

    public void saveUser(UserProfile userProfile) {
        preferences = context.getSharedPreferences("shopeePreferance", Context.MODE_PRIVATE);
        editor = preferences.edit();

        editor.putString("user_id", userProfile.getId());
        editor.putString("user_name", userProfile.getName());
        // A null phone number removes the key, so isLoggedIn then returns false.
        editor.putString("user_phone_number", userProfile.getPhoneNumber());
        editor.putString("user_email", userProfile.getEmail());
        editor.putString("user_address", userProfile.getAddress());
        editor.putString("user_image", userProfile.getImage());
        editor.putString("user_status", userProfile.getStatus());
        editor.putString("user_date", userProfile.getDate());
        editor.putString("user_wallet", userProfile.getWallet());

        editor.apply();
    }


}
