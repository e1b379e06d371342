/*
 * Runs the sign-up screen: it collects a name, mobile number, optional referral code and an
 * area-then-township choice, and submits them to the registration API. The phone and country code
 * arrive as intent extras, and a successful registration forwards them to the OTP screen. Areas
 * are fetched when the area label is tapped. Choosing one sets areaId, which gates the township
 * request, and choosing a township sets townshipId, which the sign-up button requires. Each
 * network call subscribes on the IO scheduler and reports on the main thread, showing the loader
 * on subscribe and hiding it on a result or error, while a single background thread queries the
 * install referrer to prefill the referral code.
 */
package app.bellezo.heyshoppiee.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.bellezo.heyshoppiee.Enter_otp;
import app.bellezo.heyshoppiee.Mobile_varification;
import app.bellezo.heyshoppiee.R;
import app.bellezo.heyshoppiee.Utilities.ApiResponse;
import app.bellezo.heyshoppiee.Utilities.AppUtils;
import app.bellezo.heyshoppiee.Utilities.BaseLoaderActivity;
import app.bellezo.heyshoppiee.adapters.TextItemAdapter;
import app.bellezo.heyshoppiee.adapters.TextItemAltAdapter;
import app.bellezo.heyshoppiee.models.AreaLocationResponse;
import app.bellezo.heyshoppiee.models.TownshipLocationResponse;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Screen state lives in fields shared by the click handlers and the Rx observers, so the popups
 * and the sign-up check read whatever the latest response or selection left there.
 */
public class RegisterActivity extends BaseLoaderActivity {
    EditText nameEdit, mobileEdit, referralEdit;
    TextView areaView, townshipView;
    Button signInButton;
    ImageButton signUpButton;
    ConstraintLayout rootLayout;
    AppUtils appHelper = new AppUtils();
    /**
     * phone and countryCode come from the launching intent; areaId and townshipId hold the ids of
     * the current popup selections and are null until chosen.
     */
    String phone, countryCode, areaId, townshipId;
    /**
     * Replaced as a whole by each successful area response; the popup looks up the clicked
     * position in it.
     */
    List<AreaLocationResponse.AreaLocation> areas = new ArrayList<>();
    private boolean areaSelecting;
    List<TownshipLocationResponse.TownshipLocation> townships = new ArrayList<>();
    /**
     * A single thread, so referrer lookups run one after another off the main thread; it is shut
     * down in onDestroy.
     */
    private final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();

    /**
     * Wraps the given list in an adapter so that adapter position i corresponds to items.get(i),
     * which the click listeners in showAreaPopup rely on.
     */
    private ListPopupWindow createAreaPopup(View anchor,
                                            int widthPx,
                                            List<AreaLocationResponse.AreaLocation> items) {
        ListPopupWindow popup = new ListPopupWindow(this);
        TextItemAdapter adapter = new TextItemAdapter(items);
        popup.setAnchorView(anchor);
        popup.setWidth(widthPx);
        popup.setAdapter(adapter);
        return popup;
    }

    /**
     * Same construction as createAreaPopup, but with the township adapter so the township list's
     * entries are shown.
     */
    private ListPopupWindow createTownshipPopup(View anchor,
                                                int widthPx,
                                                List<TownshipLocationResponse.TownshipLocation> items) {
        ListPopupWindow popup = new ListPopupWindow(this);
        TextItemAltAdapter adapter = new TextItemAltAdapter(items);
        popup.setAnchorView(anchor);
        popup.setWidth(widthPx);
        popup.setAdapter(adapter);
        return popup;
    }

    /**
     * Must run after setContentView, since every findViewById here resolves against that layout;
     * an earlier call would leave these fields null and the setText and listener calls below would
     * throw.
     */
    private void bindViews() {
        rootLayout = findViewById(R.id.constraintLayout);
        nameEdit = findViewById(R.id.etName);
        mobileEdit = findViewById(R.id.etMobile);
        EditText emailEdit = findViewById(R.id.etEmail);
        EditText addressEdit = findViewById(R.id.etAddress);
        referralEdit = findViewById(R.id.etReferal_code);
        signUpButton = findViewById(R.id.ibSignUp);
        signInButton = findViewById(R.id.signin);
        areaView = findViewById(R.id.TV_area);
        townshipView = findViewById(R.id.TV_township);

        // Without an intent the mobile field stays empty and phone and countryCode stay null, and
        // countryCode is later forwarded unchanged to the OTP screen.
        Intent intent = getIntent();
        if (intent != null) {
            phone = intent.getStringExtra("phone");
            countryCode = intent.getStringExtra("ETCODE");
            mobileEdit.setText(phone);
        }

        getApplicationContext();

        // Picking an area reloads the area list, resets the township label to "TOWNSHIP" and
        // clears areaId and townshipId. The township list stays unavailable until an area is
        // chosen again from the popup.
        areaView.setOnClickListener(view -> {
            loadAreas(view);
            String title = "TOWNSHIP";

            if (!townshipView.equals(title)) {
                townshipView.setText(title);
                areaId = null;
                townshipId = null;
            }

        });

        townshipView.setOnClickListener(view -> {
            Log.e("area_id", "entered" + areaId);
            // Tapping the township label before an area has been picked does nothing beyond the
            // log line, because the township request needs an area id.
            if (areaId != null) {
                loadTownships(view, areaId);
            }
        });

    }

    /**
     * Sends the form to the registration endpoint; township carries the township id, not its
     * label. Only a response with no error flag and a non-null message moves on to the OTP screen,
     * passing the phone, the country code and a registration flag of "1". Any other response just
     * hides the loader and leaves the user on this screen.
     */
    private void registerUser(String phone, String name, String referral, String township) {
        Observer<ApiResponse> apiResponseObserver = new Observer<ApiResponse>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                if (rootLayout != null) {
                    showLoader(rootLayout.getId());
                }
            }

            @Override
            public void onNext(ApiResponse response) {
                hideLoader(rootLayout.getId());
                if (!response.getError() && response.getMessage() != null) {
                    appHelper.showToast(getApplicationContext(), response.getMessage());
                    Intent intent = new Intent(getApplicationContext(), Enter_otp.class);
                    intent.putExtra("phone", phone);
                    intent.putExtra("ETCODE", countryCode);
                    intent.putExtra("registration", "1");
                    startActivity(intent);
                }
            }

            // Network or parsing failures arrive here instead of in onNext, so the user sees the
            // exception message as a toast and can retry.
            @Override
            public void onError(Throwable e) {
                appHelper.showToast(getApplicationContext(), e.getMessage());
                if (rootLayout != null) {
                    hideLoader(rootLayout.getId());
                }
            }

            @Override
            public void onComplete() {
            }
        };


        // The request runs on the IO scheduler and the observer on the main thread, so the toast,
        // loader and startActivity calls in the callbacks happen on the UI thread.
        AppUtils.getApiService()
            .registerUser("ZytFV0NMRWcwTTNkTk42OUwrdTEzdz09", phone, name, referral, township)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(apiResponseObserver);
    }

    /**
     * Fetches the townships for one area and, on success, stores them in the townships field and
     * opens the township popup anchored on the tapped view.
     */
    public void loadTownships(View view, String areaId) {
        Observer<ApiResponse<TownshipLocationResponse>> townshipResponseApiResponseObserver = new Observer<ApiResponse<TownshipLocationResponse>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                if (rootLayout != null) {
                    showLoader(rootLayout.getId());
                }
            }

            @Override
            public void onNext(ApiResponse<TownshipLocationResponse> response) {
                if (rootLayout != null) {
                    hideLoader(rootLayout.getId());
                }
                // When the error flag is set, the loader is hidden but neither the list nor the
                // popup changes, so the previously loaded townships stay in the field.
                if (!response.getError()) {
                    townships = response.getData().getTownshipLocations();
                    showTownshipPopup(view);
                }
            }

            @Override
            public void onError(Throwable e) {
                appHelper.showToast(getApplicationContext(), e.getMessage());
                if (rootLayout != null) {
                    hideLoader(rootLayout.getId());
                }
            }

            @Override
            public void onComplete() {
            }
        };

        AppUtils.getApiService()
            .getLocationTownships("ZytFV0NMRWcwTTNkTk42OUwrdTEzdz09", areaId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(townshipResponseApiResponseObserver);
    }

    /**
     * Requests the full area list on every tap of the area label, and each successful reply opens
     * a fresh popup built from that reply.
     */
    public void loadAreas(View view) {
        Observer<ApiResponse<AreaLocationResponse>> areaResponseApiResponseObserver = new Observer<ApiResponse<AreaLocationResponse>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                if (rootLayout != null) {
                    showLoader(rootLayout.getId());
                }
            }

            @Override
            public void onNext(ApiResponse<AreaLocationResponse> response) {
                if (rootLayout != null) {
                    hideLoader(rootLayout.getId());
                }
                if (!response.getError() && response.getData() != null) {
                    // Assigned before showAreaPopup builds its adapter, so the list and the
                    // positions stay aligned.
                    areas = response.getData().getAreaLocations();
                    showAreaPopup(view);
                }
            }

            @Override
            public void onError(Throwable e) {
                appHelper.showToast(getApplicationContext(), e.getMessage());
                if (rootLayout != null) {
                    hideLoader(rootLayout.getId());
                }
            }

            @Override
            public void onComplete() {
            }
        };
        AppUtils.getApiService()
            .getLocationAreas("ZytFV0NMRWcwTTNkTk42OUwrdTEzdz09")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(areaResponseApiResponseObserver);

    }

    // Reads the install referrer to prefill the referral code
    void requestReferrer() {
        InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(this)
            .build();
        // The client is built on the calling thread, but its connection is started from the
        // background executor instead of the main thread.
        backgroundExecutor.execute(() -> readReferrer(referrerClient));
    }

    /**
     * Connects to the install referrer service and, once setup reports back, reads the referrer
     * string at most once before ending the connection.
     */
    void readReferrer(InstallReferrerClient referrerClient) {
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    // OK is the only response code that reads the referrer. Every other code only
                    // ends the connection.
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        ReferrerDetails response = null;
                        try {
                            response = referrerClient.getInstallReferrer();
                            Log.e("aa123", response + "");
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            referrerClient.endConnection();
                            return;
                        }

                        String referrerUrl = response.getInstallReferrer();
                        Log.e("referrerUrl", referrerUrl + "");
                        // Only a referrer shorter than ten characters is copied into the referral
                        // field. For example, a 6-character code fills the field, while a
                        // 40-character string is only logged and the field keeps what the user
                        // typed.
                        if (referrerUrl.length() < 10) {
                            referralEdit.setText(referrerUrl);
                            referralEdit.setEnabled(referrerUrl == null);
                        }

                        // Ending the connection on each path, including the RemoteException return
                        // above, releases the service binding once the single read is done.
                        referrerClient.endConnection();
                        break;
                    default:
                        referrerClient.endConnection();
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }


    /**
     * The button listeners are attached after bindViews because both buttons are looked up there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        requestReferrer();

        // Binding the views also reads the intent extras, so the mobile field is prefilled before
        // the user can tap sign up.
        bindViews();

        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = nameEdit.getText().toString();
                String number = mobileEdit.getText().toString();
                String referralCode = referralEdit.getText().toString();


                // The checks run in a fixed order (network, name, mobile, township), and only the
                // first failing one is reported as a toast. Example: with an empty name and no
                // township chosen, the user sees only "Name field is required".
                if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                    if (!name.equalsIgnoreCase("")) {

                        if (!number.equalsIgnoreCase("")) {

                            // townshipId is set only by a pick in the township popup, so text in
                            // the township label alone cannot satisfy this check.
                            if (townshipId != null) {

                                Log.e("aaaaaaa", townshipId + "");
                                registerUser(number, name, referralCode, townshipId);
                            } else {
                                appHelper.showToast(getApplicationContext(), "Township field is required");
                            }

                        } else {
                            appHelper.showToast(getApplicationContext(), "Mobile field is required");
                        }

                    } else {
                        appHelper.showToast(getApplicationContext(), "Name field is required");
                    }

                } else {
                    appHelper.showToast(getApplicationContext(), "Check your network");
                }


            }
        });
        // Sign in opens the mobile verification screen without passing any extras.
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Mobile_varification.class);

                startActivity(intent);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shutting down lets an already queued referrer task finish, but the executor accepts no
        // new tasks once the activity is gone.
        backgroundExecutor.shutdown();
    }

    public void showAreaPopup(View anchorView) {

        ListPopupWindow popup = createAreaPopup(anchorView, ListPopupWindow.MATCH_PARENT, areas);

        // This fixed width of 1000 pixels replaces the MATCH_PARENT width that createAreaPopup
        // set.
        popup.setWidth(1000);
        popup.setOnItemClickListener((parent, v, position, id) -> {
            // The clicked position is looked up in the areas list, giving the area name for the
            // label and its id for the later township request.
            AreaLocationResponse.AreaLocation areaLocation = areas.get(position);
            areaSelecting = true;

            areaView.setText(areaLocation.getName());
            areaId = areaLocation.getId();
            Log.e("Shopiee", "area_id=" + areaId);

            areaSelecting = false;
            popup.dismiss();

        });
        popup.show();
    }

    public void showTownshipPopup(View anchorView) {

        ListPopupWindow popup = createTownshipPopup(anchorView, ListPopupWindow.MATCH_PARENT, townships);

        // As with the area popup, the fixed width set here overrides MATCH_PARENT.
        popup.setWidth(1000);
        popup.setOnItemClickListener((parent, v, position, id) -> {
            // Storing the township id here is what lets the sign-up check pass; the label only
            // shows the township name.
            TownshipLocationResponse.TownshipLocation townshipLocation = townships.get(position);

            townshipView.setText(townshipLocation.getName());
            townshipId = townshipLocation.getId();
            Log.e("location", "aa" + townshipId);
            popup.dismiss();
        });
        popup.show();
    }


}
