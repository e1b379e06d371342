/*
 * Lists popular shops near a latitude and longitude passed as the lat and longi Intent extras.
 * onCreate binds the views and calls loadPopularShops only when both extras are present; otherwise
 * nothing is requested. The request runs on an io thread and reports on the main thread. Its
 * Disposable is kept in request so onDestroy can cancel it. A successful response with data
 * replaces shops, switches between the content and no-shops layouts, and rebuilds the adapter. A
 * failing response or a stream error is shown as a toast.
 */
package app.bellezo.heyshoppiee.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bellezo.heyshoppiee.R;
import app.bellezo.heyshoppiee.Utilities.ApiResponse;
import app.bellezo.heyshoppiee.Utilities.AppUtils;
import app.bellezo.heyshoppiee.Utilities.BaseLoaderActivity;
import app.bellezo.heyshoppiee.adapters.PopularShopAdapter;
import app.bellezo.heyshoppiee.models.ShopListResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class Popularshop extends BaseLoaderActivity {

    RelativeLayout backLayout, contentLayout, noShopsLayout;
    RecyclerView shopList;
    ConstraintLayout constraintLayout;
    List<ShopListResponse.Shop> shops = new ArrayList<>();
    AppUtils appHelper = new AppUtils();
    /**
     * Set in onSubscribe. It is null until the first request starts, which onDestroy checks for.
     */
    Disposable request;

    private void setupAdapter() {
        if (shops == null) {
            shops = new ArrayList<>();
        }
        PopularShopAdapter adapter = new PopularShopAdapter(Popularshop.this, shops);
        shopList.setAdapter(adapter);
    }

    private void loadPopularShops(String lat, String longitude) {
        Observer<ApiResponse<ShopListResponse>> observer = new Observer<ApiResponse<ShopListResponse>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Saving the Disposable first lets onDestroy stop a response from reaching views
                // after the activity is gone.
                request = d;
                if (constraintLayout != null) {
                    showLoader(constraintLayout.getId());
                }
            }

            @Override
            public void onNext(ApiResponse<ShopListResponse> response) {
                if (constraintLayout != null) {
                    hideLoader(constraintLayout.getId());
                }

                if (!response.getError()) {
                    // When getError is false but there is no data, the loader is hidden and
                    // nothing else changes.
                    if (response.getData() != null) {
                        shops = response.getData().getShops();

                        // Only an empty list shows rlNoShops. A null list takes the else branch
                        // and shows the content with an empty adapter.
                        if (shops != null && shops.size() == 0) {
                            noShopsLayout.setVisibility(View.VISIBLE);
                            contentLayout.setVisibility(View.GONE);
                        } else {
                            contentLayout.setVisibility(View.VISIBLE);
                            noShopsLayout.setVisibility(View.GONE);
                        }
                        setupAdapter();
                    }
                } else {
                    // Errors flagged in the response body are toasted with its message. Errors
                    // raised by the stream go to onError instead.
                    appHelper.showToast(getApplicationContext(), response.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                appHelper.showToast(getApplicationContext(), e.getMessage());
                if (constraintLayout != null) {
                    hideLoader(constraintLayout.getId());
                }
            }

            @Override
            public void onComplete() {

            }
        };

        AppUtils.getApiService().getPopularShopList("ZytFV0NMRWcwTTNkTk42OUwrdTEzdz09", lat, longitude).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a screen closed without starting a request, for example when an
        // extra was missing.
        if (request != null) {
            request.dispose();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popularshop);

        constraintLayout = findViewById(R.id.constraintLayout);
        shopList = findViewById(R.id.recycler_popular_shop);
        // This constructor gives a vertical list by default.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        shopList.setLayoutManager(linearLayoutManager);
        noShopsLayout = findViewById(R.id.rlNoShops);
        contentLayout = findViewById(R.id.RL_content_main);

        backLayout = findViewById(R.id.RL_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            String lat = intent.getStringExtra("lat");
            String longi = intent.getStringExtra("longi");

            // Both coordinates stay strings and go to the API unchanged, with no parsing or range
            // check.
            if (lat != null) {
                if (longi != null) {
                    loadPopularShops(lat, longi);
                }
            }
        }


    }
}
