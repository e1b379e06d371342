/*
 * Shows and edits the signed-in user's profile. onCreate reads the user id and phone from the
 * session and keeps all four fields disabled until Edit is tapped. If online, it loads the profile
 * by phone number. loadProfile fills the fields and remembers the loaded phone in savedPhone.
 * Submit checks the fields in order and stops at the first empty one. A changed phone number goes
 * through requestOtp, which can open Enter_otp with all the entered values. Otherwise saveProfile
 * sends the update and returns to MainActivity.
 */
package app.bellezo.heyshoppiee;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.bellezo.heyshoppiee.Utilities.ApiResponse;
import app.bellezo.heyshoppiee.Utilities.AppUtils;
import app.bellezo.heyshoppiee.Utilities.BaseLoaderActivity;
import app.bellezo.heyshoppiee.Utilities.UserSessionManager;
import app.bellezo.heyshoppiee.models.OtpResponse;
import app.bellezo.heyshoppiee.models.ProfileResponse;

import com.bumptech.glide.Glide;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class Profile extends BaseLoaderActivity {
    LinearLayout back;
    TextView textUserName, textEdit, textRedeemPin, textReferralCode;
    EditText editName, editPhone, editEmail, editAddress;
    String userId;
    ConstraintLayout constraintLayout;
    /**
     * Holds the phone number from the last successful load. It stays null if the load failed or
     * had no phone, and then submit always goes straight to saveProfile.
     */
    private String savedPhone;

    AppUtils utils = new AppUtils();

    ImageView imageProfile;
    Button buttonSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        constraintLayout = findViewById(R.id.constraintLayout);
        back = findViewById(R.id.back);
        textUserName = findViewById(R.id.tvUserName);
        editName = findViewById(R.id.etName);
        editPhone = findViewById(R.id.etPhone);
        editEmail = findViewById(R.id.etMail);
        editAddress = findViewById(R.id.etAddress);
        imageProfile = findViewById(R.id.ivProfile);
        textEdit = findViewById(R.id.tvEdit);
        buttonSubmit = findViewById(R.id.btnSubmit);
        textRedeemPin = findViewById(R.id.tvRedeemPin);
        textReferralCode = findViewById(R.id.Tv_referalCode);


        // The fields start read-only, and only the Edit label's listener turns them on.
        editName.setEnabled(false);
        editPhone.setEnabled(false);
        editEmail.setEnabled(false);
        editAddress.setEnabled(false);


        final UserSessionManager session = new UserSessionManager(getApplicationContext());
        userId = session.getUser().getId();
        String phoneNumber = session.getUser().getPhoneNumber();
        // With no phone in the session nothing is loaded and no message is shown; the screen keeps
        // its layout defaults.
        if (phoneNumber != null) {
            if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                loadProfile(phoneNumber);
                Log.e("phone", "" + phoneNumber);
            } else {
                utils.showToast(getApplicationContext(), "Check your network");
            }
        }

        textEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Edit enables all four fields, reveals the submit button and asks for the
                // keyboard on the name field. SHOW_IMPLICIT is only a hint, so the keyboard may
                // not appear.
                editName.setEnabled(true);
                editName.setFocusable(true);
                editPhone.setEnabled(true);
                editEmail.setEnabled(true);
                editAddress.setEnabled(true);
                buttonSubmit.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editName, InputMethodManager.SHOW_IMPLICIT);

            }
        });
        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = editName.getText().toString();
                String mobileNumber = editPhone.getText().toString();
                String email = editEmail.getText().toString();
                String address = editAddress.getText().toString();


                // Checks run name, phone, email, then address, and only the first empty field gets
                // focus and the keyboard; nothing is sent. For example, with name filled and both
                // phone and email empty, only phone is focused. Only a truly empty string fails,
                // so a field holding spaces passes.
                if (name.equalsIgnoreCase("")) {

                    editName.setFocusable(true);
                    editName.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editName, InputMethodManager.SHOW_IMPLICIT);
                } else if (mobileNumber.equalsIgnoreCase("")) {

                    editPhone.setFocusable(true);
                    editPhone.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editPhone, InputMethodManager.SHOW_IMPLICIT);
                } else if (email.equalsIgnoreCase("")) {

                    editEmail.setFocusable(true);
                    editEmail.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editEmail, InputMethodManager.SHOW_IMPLICIT);
                } else if (address.equalsIgnoreCase("")) {
                    editAddress.setFocusable(true);
                    editAddress.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editAddress, InputMethodManager.SHOW_IMPLICIT);

                } else {
                    // The entered number is compared with the loaded one. For example, loading
                    // 9876543210 and submitting 9876543211 goes to requestOtp, while submitting
                    // the same number saves directly.
                    if (savedPhone != null && !savedPhone.equalsIgnoreCase(mobileNumber)) {
                        requestOtp(userId, name, mobileNumber, email, address);
                    } else {
                        saveProfile(userId, name, mobileNumber, email, address);
                    }
                }
            }
        });


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Sends the edited fields and shows no loader. Only a success answer with a non-null message
     * shows that message, opens MainActivity and finishes this screen. Any other answer leaves the
     * user on the form with no feedback.
     */
    private void saveProfile(String userId, String name, String phoneNumber, String email, String address) {
        Observer<ApiResponse> observer = new Observer<ApiResponse>() {
            @Override
            public void onNext(@NonNull ApiResponse response) {
                if (!response.getError() && response.getMessage() != null) {
                    Toast.makeText(getApplicationContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                // response info is ready
            }

            @Override
            public void onError(Throwable e) {
                // A failed call only shows the throwable's message; the form stays open with its
                // entered values for another try.
                Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                // all emitted source have been consumed

            }

            @Override
            public void onSubscribe(Disposable disposable) {
                // stream is about to emit.


            }
        };

        AppUtils.getApiService().updateProfile(userId, "ZytFV0NMRWcwTTNkTk42OUwrdTEzdz09", name, phoneNumber, email, address).subscribeOn
                (Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * Runs for a changed phone number. A success answer shows its message if present, then reads
     * the otp flag from the data. The five values travel as extras so the next screen receives
     * everything the user entered.
     */
    private void requestOtp(final String userId, final String name, final String phoneNumber,
                            final String email, final String address) {
        Observer<ApiResponse<OtpResponse>> observer = new Observer<ApiResponse<OtpResponse>>() {
            @Override
            public void onNext(@NonNull ApiResponse<OtpResponse> otpResponse) {
                if (!otpResponse.getError()) {


                    if (otpResponse.getMessage() != null) {

                        Toast.makeText(getApplicationContext(), otpResponse.getMessage(), Toast.LENGTH_SHORT).show();

                    }

                    if (otpResponse.getData() != null) {

                        // The number is read with intValue and compared as text with "1". For
                        // example, 1 opens Enter_otp with profile set to "2", while 0 shows
                        // "Please try again". With null data only the message toast appears.
                        if (String.valueOf(otpResponse.getData().getOtp().intValue()).equalsIgnoreCase("1")) {
                            Intent i = new Intent(getApplicationContext(), Enter_otp.class);
                            i.putExtra("profile", "2");
                            i.putExtra("name", name);
                            i.putExtra("phone", phoneNumber);
                            i.putExtra("email", email);
                            i.putExtra("address", address);
                            i.putExtra("userId", userId);
                            startActivity(i);
                        } else {
                            Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_SHORT).show();
                        }

                    }

                }
                // response info is ready
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                // all emitted source have been consumed

            }

            @Override
            public void onSubscribe(Disposable disposable) {
                // stream is about to emit.

            }
        };

        AppUtils.getApiService().updateProfile(userId, "ZytFV0NMRWcwTTNkTk42OUwrdTEzdz09", name, phoneNumber, email, address).subscribeOn
                (Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * Fetches the profile by phone number, showing a loader keyed by the constraint layout's id
     * from subscription until a response or error arrives.
     */
    private void loadProfile(final String phoneNumber) {
        Observer<ApiResponse<ProfileResponse>> observer = new Observer<ApiResponse<ProfileResponse>>() {
            @Override
            public void onNext(@NonNull ApiResponse<ProfileResponse> profileResponse) {
                if (constraintLayout != null)
                    hideLoader(constraintLayout.getId());
                if (!profileResponse.getError()) {
                    // Each field is written only when its value is non-null, so a missing value
                    // leaves whatever the layout or a previous load put there.
                    if (profileResponse.getData().getName() != null) {
                        textUserName.setText(profileResponse.getData().getName());
                        editName.setText(profileResponse.getData().getName());

                    }
                    if (profileResponse.getData().getPhoneNumber() != null) {
                        editPhone.setText(profileResponse.getData().getPhoneNumber());
                        // The loaded phone is stored here so submit can tell whether the user
                        // changed it.
                        savedPhone = profileResponse.getData().getPhoneNumber();

                    }
                    if (profileResponse.getData().getEmail() != null)
                        editEmail.setText(profileResponse.getData().getEmail());
                    if (profileResponse.getData().getAddress() != null)
                        editAddress.setText(profileResponse.getData().getAddress());

                    // The relative image path is appended to a fixed base address, and the avathar
                    // drawable shows while the image loads or when it cannot be loaded.
                    if (profileResponse.getData().getImage() != null) {
                        Glide.with(getApplicationContext())
                                .load("https://www.storefront.example/" + profileResponse.getData().getImage())
                                .placeholder(R.drawable.avathar).into(imageProfile);
                    }

                    // The pin and referral code are shown with fixed text prefixes and are never
                    // copied into the editable fields, so submit does not send them.
                    if (profileResponse.getData().getRedeemPin() != null)
                        textRedeemPin.setText("Redeem Pin : " +profileResponse.getData().getRedeemPin());

                    if (profileResponse.getData().getReferralCode() != null)
                        textReferralCode.setText("Referral Code :" +profileResponse.getData().getReferralCode());



                } else {
                    // An error answer shows the server's message and leaves every field unchanged.
                    utils.showToast(getApplicationContext(), profileResponse.getMessage());
                }
                // response info is ready
            }

            @Override
            public void onError(Throwable e) {
                // an error happen
                utils.showToast(getApplicationContext(), e.getMessage());
                if (constraintLayout != null)
                    hideLoader(constraintLayout.getId());
            }

            @Override
            public void onComplete() {
                // all emitted source have been consumed

            }

            @Override
            public void onSubscribe(Disposable disposable) {
                // stream is about to emit.
                if (constraintLayout != null)
                    showLoader(constraintLayout.getId());

            }
        };

        // Sends the fixed key string and the session phone number; results come back on the main
        // thread so the observer can update views directly.
        AppUtils.getApiService().getProfile("ZytFV0NMRWcwTTNkTk42OUwrdTEzdz09", phoneNumber).subscribeOn
                (Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }
}
