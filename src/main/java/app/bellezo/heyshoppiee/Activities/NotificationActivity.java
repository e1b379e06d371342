/*
 * Loads the user's notifications from the API service and lists them in a vertical RecyclerView.
 * onCreate binds the views and reads the user id from UserSessionManager. If the id is usable and
 * a network is present, it calls loadNotifications. The request runs on an io thread and reports
 * on the main thread, where the loader over parentLayout is shown on subscribe and hidden on the
 * response or error. A successful response replaces the notifications field, and setupAdapter
 * builds a fresh adapter from it.
 */
package app.bellezo.heyshoppiee.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bellezo.heyshoppiee.R;
import app.bellezo.heyshoppiee.Utilities.ApiResponse;
import app.bellezo.heyshoppiee.Utilities.AppUtils;
import app.bellezo.heyshoppiee.Utilities.BaseLoaderActivity;
import app.bellezo.heyshoppiee.Utilities.UserSessionManager;
import app.bellezo.heyshoppiee.adapters.NotificationAdapter;
import app.bellezo.heyshoppiee.models.NotificationResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class NotificationActivity extends BaseLoaderActivity {
    LinearLayout backLayout;
    RecyclerView notificationList;

    UserSessionManager sessionManager;
    /**
     * Each successful response replaces this list rather than adding to it. It may become null
     * from the response until setupAdapter resets it.
     */
    List<NotificationResponse.Notification> notifications = new ArrayList<>();
    AppUtils appHelper = new AppUtils();
    ConstraintLayout parentLayout;


    public void loadNotifications(String userId) {
        Observer<ApiResponse<NotificationResponse>> observer = new Observer<ApiResponse<NotificationResponse>>() {


            @Override
            public void onSubscribe(Disposable d) {
                // The null guard means a missing parentlayout view only skips the loader and does
                // not stop the request.
                if (parentLayout != null) {
                    showLoader(parentLayout.getId());
                }
            }

            @Override
            public void onNext(ApiResponse<NotificationResponse> response) {
                if (parentLayout != null) {
                    hideLoader(parentLayout.getId());
                }

                // When getError is true the loader is hidden, but the list and adapter are left as
                // they were and no message is shown.
                if (!response.getError()) {
                    notifications = response.getData().getNotifications();

                    // An empty or null list still goes on to setupAdapter, so any rows shown
                    // before are cleared.
                    if (notifications == null || notifications.size() == 0) {
                        appHelper.showToast(getApplicationContext(), "No Recent Transactions");
                    }

                    setupAdapter();
                }
            }

            @Override
            public void onError(Throwable e) {
                // The loader is taken down here as well, so it is hidden whether the request
                // succeeds or fails.
                appHelper.showToast(getApplicationContext(), e.getMessage());
                if (parentLayout != null) {
                    hideLoader(parentLayout.getId());
                }
            }

            @Override
            public void onComplete() {

            }
        };

        AppUtils.getApiService().getNotifications("ZytFV0NMRWcwTTNkTk42OUwrdTEzdz09", userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * Builds a new NotificationAdapter on each call instead of updating the old one. The null
     * check gives the adapter an empty list rather than null.
     */
    public void setupAdapter() {
        if (notifications == null) {
            notifications = new ArrayList<>();
        }

        NotificationAdapter notificationAdapter = new NotificationAdapter(notifications, getApplicationContext());
        notificationList.setAdapter(notificationAdapter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        backLayout = findViewById(R.id.back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        parentLayout = findViewById(R.id.parentlayout);


        notificationList = findViewById(R.id.recyclerview_nootification);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        notificationList.setLayoutManager(layoutManager);
        // setHasFixedSize tells RecyclerView that changes in its content do not resize the list
        // view itself, which lets it skip a layout pass.
        notificationList.setHasFixedSize(true);
        sessionManager = new UserSessionManager(getApplicationContext());
        String userId = sessionManager.getUser().getId();

        // The fetch happens only when a non-empty user id exists. Without one, the list stays empty
        // and no message is shown.
        if (userId != null && !userId.equalsIgnoreCase("")) {
            if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                loadNotifications(userId);
            } else {
                appHelper.showToast(getApplicationContext(), "Check your network");
            }
        }
    }


}
