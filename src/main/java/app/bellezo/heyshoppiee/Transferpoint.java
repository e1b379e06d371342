/*
 * Lets the signed-in user send wallet points to another mobile number. initViews binds the views
 * and fetches the profile, whose wallet value is parsed into availablePoints and displayed. The
 * submit handler checks the phone and point fields against that balance and calls transferPoints.
 * When the server accepts the transfer, Point_verify_otpActivity is started with the number and
 * amount. Submitting relies on the profile load having succeeded first, because availablePoints
 * stays null until then.
 */
package app.bellezo.heyshoppiee;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.bellezo.heyshoppiee.Activities.Point_verify_otpActivity;
import app.bellezo.heyshoppiee.Utilities.ApiResponse;
import app.bellezo.heyshoppiee.Utilities.AppUtils;
import app.bellezo.heyshoppiee.Utilities.BaseLoaderActivity;
import app.bellezo.heyshoppiee.Utilities.UserSessionManager;
import app.bellezo.heyshoppiee.models.ProfileResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class Transferpoint extends BaseLoaderActivity {

    LinearLayout backButton;
    TextView availablePointsView;
    EditText mobileInput;
    EditText pointInput;
    Button submitButton;
    UserSessionManager session;
    /**
     * Boxed so that "not loaded yet" (null) is distinct from a zero balance; it is set only by a
     * successful profile response, and submit refuses transfers while it is null.
     */
    Double availablePoints;
    AppUtils utils = new AppUtils();
    CoordinatorLayout coordinatorLayout;

    /**
     * Must run after setContentView because it looks up views in the inflated layout. It also
     * starts the profile load, and onCreate calls it before attaching listeners to the buttons it
     * assigns.
     */
    private void initViews() {
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        backButton = findViewById(R.id.back);
        availablePointsView = findViewById(R.id.tvAvailablePoint);
        mobileInput = findViewById(R.id.etMobile);
        pointInput = findViewById(R.id.etPoint);
        submitButton = findViewById(R.id.btnSubmit);

        session = new UserSessionManager(getApplicationContext());
        String phoneNumber = session.getUser().getPhoneNumber();
        // Without a phone number no balance is fetched, so every later submit ends at the "Not
        // Available CurrentPoint" toast.
        if (phoneNumber != null) {
            if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                loadPoints(phoneNumber);
            } else {
                utils.showToast(getApplicationContext(), "Check your network");
            }
        }
    }


    /**
     * Fetches the profile for phoneNumber and stores its wallet field as the upper limit for
     * transfers.
     */
    private void loadPoints(String phoneNumber){
        Observer<ApiResponse<ProfileResponse>> observer=new Observer<ApiResponse<ProfileResponse>>() {
            @Override
            public void onComplete() {

            }
            @Override
            public void onSubscribe(Disposable disposable) {
                if (coordinatorLayout != null) {
                    showLoader(coordinatorLayout.getId());
                }
            }
            @Override
            public void onNext(ApiResponse<ProfileResponse> response) {
                if (coordinatorLayout != null) {
                    hideLoader(coordinatorLayout.getId());
                }
                if(!response.getError()){
                    // The wallet string is parsed as a double and displayed through
                    // String.valueOf. For example, "150.5" shows as "150.5", and a whole value
                    // such as "150" shows as "150.0".
                    availablePoints=Double.parseDouble(response.getData().getWallet());
                    availablePointsView.setText(String.valueOf(availablePoints));
                }
            }
            @Override
            public void onError(Throwable throwable) {
                if (coordinatorLayout != null) {
                    hideLoader(coordinatorLayout.getId());
                }
                utils.showToast(getApplicationContext(), throwable.getMessage());
            }
        };
        AppUtils.getApiService().getProfile("ZytFV0NMRWcwTTNkTk42OUwrdTEzdz09", phoneNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * mobile and points are final because the anonymous observer reads them to hand them on to the
     * next screen.
     */
    private void transferPoints(String userId, final String mobile, final String points) {
        Observer<ApiResponse> observer = new Observer<ApiResponse>() {
            @Override
            public void onComplete() {
            }
            @Override
            public void onSubscribe(Disposable disposable) {
                if (coordinatorLayout != null) {
                    showLoader(coordinatorLayout.getId());
                }
            }
            @Override
            public void onNext(ApiResponse response) {
                if (coordinatorLayout != null) {
                    hideLoader(coordinatorLayout.getId());
                }
                // The OTP screen starts only on success, carrying the entered number and amount
                // under the extras "Mobile_NO" and "Points".
                if (!response.getError()) {
                    Intent intent = new Intent(getApplicationContext(), Point_verify_otpActivity.class);
                    intent.putExtra("Mobile_NO", mobile);
                    intent.putExtra("Points", points);
                    startActivity(intent);
                }
                // The server message is toasted whenever present, whether the transfer succeeded
                // or not.
                if(response.getMessage() != null) {
                    utils.showToast(getApplicationContext(), response.getMessage());
                }
            }
            @Override
            public void onError(Throwable throwable) {
                // Transport failures come here instead of onNext, so the loader is hidden here as
                // well; the next screen is never opened on this path.
                utils.showToast(getApplicationContext(), throwable.getMessage());
                if (coordinatorLayout != null) {
                    hideLoader(coordinatorLayout.getId());
                }
            }
        };
        // The amount arrives already normalised by the submit handler's integer parsing. For
        // example, an entry of "007" is sent as "7".
        AppUtils.getApiService().transferPoints("ZytFV0NMRWcwTTNkTk42OUwrdTEzdz09",userId, mobile, points)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transferpoint);
        // initViews has to run before the listeners are attached, because it is what assigns
        // backButton and submitButton.
        initViews();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user id is read from the session on every tap rather than once at startup.
                String userId = session.getUser().getId();
                String phone = mobileInput.getText().toString();
                if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                    // Only the length is checked: anything under 10 characters is rejected, while
                    // longer input and non-digit characters pass this check.
                    if (phone.equalsIgnoreCase("") || phone.length() < 10) {
                        utils.showToast(getApplicationContext(), "Phone Number Is Required");
                    } else {
                        if (!pointInput.getText().toString().equalsIgnoreCase("")) {
                            try {
                                // Only whole numbers parse. Input such as "12.5" or letters throws
                                // NumberFormatException, which is logged in the catch below, and
                                // the user sees no message.
                                int point = Integer.parseInt(pointInput.getText().toString());
                                if (availablePoints != null) {
                                    // The int is compared with the unboxed Double balance. For
                                    // example, 100 against 100.0 passes, while 101 goes to the
                                    // "not enough points" toast.
                                    if (point <= availablePoints) {
                                        // A null or empty user id skips the request without any
                                        // message.
                                        if (userId != null && !userId.equalsIgnoreCase("")) {
                                            transferPoints(userId, phone, String.valueOf(point));
                                        }
                                    } else {
                                        utils.showToast(getApplicationContext(), "You don't have enough points");
                                    }
                                } else {
                                    utils.showToast(getApplicationContext(), "Not Available CurrentPoint");
                                }

                            } catch (NumberFormatException ex) {
                                Log.e("pointConversionError", "" + ex);
                            }
                        } else {
                            utils.showToast(getApplicationContext(), "Enter point");
                        }
                    }
                } else {
                    utils.showToast(getApplicationContext(), "Check your network");
                }

            }
        });
    }
}
