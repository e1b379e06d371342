/*
 * Lists offer zones in a vertical list. onCreate always starts the load, with no network or
 * session check. The loader is shown in onSubscribe and hidden on either a response or an error. A
 * successful answer switches between the content area and the "no shops" panel depending on
 * whether the list is empty. bindAdapter then runs for every response, including error answers.
 * The disposable is kept so onDestroy can cancel the call.
 */
package app.bellezo.heyshoppiee;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bellezo.heyshoppiee.Utilities.ApiResponse;
import app.bellezo.heyshoppiee.Utilities.AppUtils;
import app.bellezo.heyshoppiee.Utilities.BaseLoaderActivity;
import app.bellezo.heyshoppiee.adapters.OfferZoneAdapter;
import app.bellezo.heyshoppiee.models.OfferZoneResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class Offer_zone extends BaseLoaderActivity {

    CoordinatorLayout coordinatorLayout;
    LinearLayout back;
    RecyclerView recyclerOffers;
    RelativeLayout rlNoShops, rlContentMain;


    /**
     * Starts empty so bindAdapter has a list even before any successful answer replaces it.
     */
    List<OfferZoneResponse.OfferZone> offers = new ArrayList<>();
    AppUtils utils = new AppUtils();
    Disposable request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_zone);

        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        recyclerOffers = findViewById(R.id.recyler_offer);
        // Offers are stacked one per row vertically, unlike the wallet's two-column grid.
        LinearLayoutManager manager = new LinearLayoutManager(Offer_zone.this);
        recyclerOffers.setLayoutManager(manager);
        rlContentMain = findViewById(R.id.RL_content_main);
        rlNoShops=findViewById(R.id.rlNoShops);

        // The request is sent without first checking connectivity; an offline failure ends up in
        // onError as a toast.
        loadOffers();

    }

    private void loadOffers() {
        Observer<ApiResponse<OfferZoneResponse>> observer = new Observer<ApiResponse<OfferZoneResponse>>() {
            @Override
            public void onNext(@NonNull ApiResponse<OfferZoneResponse> offerZoneResponse) {
                if (coordinatorLayout != null)
                    hideLoader(coordinatorLayout.getId());
                // On an error answer, offers keeps its previous value, initially the empty list,
                // and neither panel's visibility is changed.
                if (!offerZoneResponse.getError()) {
                    offers = offerZoneResponse.getData().getOfferZones();
                    // Exactly one of the two panels is visible after a success. Zero offers shows
                    // only the no-shops panel, and one or more shows only the content area.
                    if (offers.size() == 0) {
                        rlContentMain.setVisibility(View.GONE);
                        rlNoShops.setVisibility(View.VISIBLE);
                    } else {
                        rlContentMain.setVisibility(View.VISIBLE);
                        rlNoShops.setVisibility(View.GONE);
                    }
                }
                // This call sits outside the success check, so an error answer still rebinds
                // whatever offers currently holds.
                bindAdapter();


                // response info is ready
            }

            @Override
            public void onError(Throwable e) {
                // an error happen
                utils.showToast(getApplicationContext(), e.getMessage());
                if (coordinatorLayout != null)
                    hideLoader(coordinatorLayout.getId());

            }

            @Override
            public void onComplete() {
                // all emitted source have been consumed

            }

            @Override
            public void onSubscribe(Disposable disposable) {
                // stream is about to emit.
                request = disposable;
                if (coordinatorLayout != null)
                    showLoader(coordinatorLayout.getId());


            }
        };

        // Only the fixed key string is sent, so the offer list does not depend on the signed-in
        // user.
        AppUtils.getApiService().getOfferZones("ZytFV0NMRWcwTTNkTk42OUwrdTEzdz09").subscribeOn
                (Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // request is set in onSubscribe, so it is non-null once loadOffers has subscribed;
        // disposing it stops callbacks after the activity is gone.
        if (request != null) {
            request.dispose();
        }
    }

    private void bindAdapter() {
        // Swapping in an empty list means the adapter is always handed a list object.
        if (offers == null) {
            offers = new ArrayList<>();
        }
        OfferZoneAdapter adapter = new OfferZoneAdapter(this, offers);
        recyclerOffers.setAdapter(adapter);

    }
}
