/*
 * Shows a grid of categories fetched from the server, with a search box and a back control.
 * onCreate reads the location address and coordinates from the launching intent, shows the
 * address, and calls loadCategories only when the network is up and both coordinates are present.
 * loadCategories makes the request on an IO thread and handles the result on the main thread,
 * where a successful response replaces the list and installs a new CategoryAdapter sorted by name.
 * The search listener works through that adapter, so it has no effect until a load has succeeded.
 */
package app.bellezo.heyshoppiee;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.bellezo.heyshoppiee.Utilities.ApiResponse;
import app.bellezo.heyshoppiee.Utilities.AppUtils;
import app.bellezo.heyshoppiee.Utilities.BaseLoaderActivity;
import app.bellezo.heyshoppiee.adapters.CategoryAdapter;
import app.bellezo.heyshoppiee.models.CategoryResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class CATEGORIES extends BaseLoaderActivity {
    CoordinatorLayout coordinatorLayout;
    LinearLayout backButton;
    SearchView searchView;
    String locationAddress, latitude, longitude;
    TextView locationText;
    GridView gridView;
    CategoryAdapter adapter;
    /**
     * Starts empty and is replaced, never appended to, by each successful load; the new adapter
     * wraps the list taken from the response.
     */
    List<CategoryResponse.Category> categories = new ArrayList<>();
    AppUtils utils = new AppUtils();

    /**
     * The coordinates are not part of the request; they are only handed on to CategoryAdapter.
     */
    private void loadCategories(String latitude, String longitude) {
        Observer<ApiResponse<CategoryResponse>> categoriesObserver = new Observer<ApiResponse<CategoryResponse>>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable disposable) {
                // The loader is keyed by the coordinator's view id, and onNext and onError hide it
                // with that same id; onComplete does not touch it.
                if (coordinatorLayout != null)
                    showLoader(coordinatorLayout.getId());
            }

            @Override
            public void onNext(ApiResponse<CategoryResponse> categoryResponse) {
                if (coordinatorLayout != null)
                    hideLoader(coordinatorLayout.getId());
                // A response with its error flag set, or with no data, only hides the loader; the
                // grid and the list keep what they showed before.
                if (!categoryResponse.getError() && categoryResponse.getData() != null) {
                    categories = categoryResponse.getData().getCategories();
                    // An empty list still gets an adapter below, so after the toast the grid is
                    // cleared rather than left with old items.
                    if(categories.size() == 0)
                    {
                        utils.showToast(getApplicationContext(), "No categories available");
                    }
                    adapter = new CategoryAdapter(CATEGORIES.this, R.layout.categories_content, categories, latitude, longitude);
                    // Sorts in place with String.compareTo, which is case-sensitive: "Zoo" comes
                    // before "apple" because uppercase letters have lower code points. Every
                    // category needs a non-null name here.
                    adapter.sort(new Comparator<CategoryResponse.Category>() {
                        @Override
                        public int compare(CategoryResponse.Category o1, CategoryResponse.Category o2) {
                            return o1.getName().compareTo(o2.getName());
                        }
                    });
                    gridView.setAdapter(adapter);

                }
            }

            @Override
            public void onError(Throwable e) {
                if (coordinatorLayout != null)
                    hideLoader(coordinatorLayout.getId());
                utils.showToast(getApplicationContext(), e.getMessage());

            }

        };
        // subscribeOn moves the network call to the IO scheduler, and observeOn delivers every
        // observer callback on the main thread, where the loader, toasts and grid are updated.
        AppUtils.getApiService().getCategoryList("ZytFV0NMRWcwTTNkTk42OUwrdTEzdz09").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(categoriesObserver);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        backButton = findViewById(R.id.back);
        searchView = findViewById(R.id.search_img);
        locationText = findViewById(R.id.tvLocation);
        gridView = findViewById(R.id.grid_view);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            locationAddress = intent.getStringExtra("locationAddress");
            latitude = intent.getStringExtra("stringLatitude");
            longitude = intent.getStringExtra("stringLongitude");
            if (locationAddress != null) locationText.setText(locationAddress);
            // The network check comes first, so the network toast appears even when coordinates
            // are missing; with network but a missing coordinate, nothing loads and no message is
            // shown.
            if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                if (latitude != null && longitude != null) {
                    loadCategories(latitude, longitude);
                }
            } else {
                utils.showToast(getApplicationContext(), "Check your network");
            }
        }

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Before the first successful load the adapter is null and a submitted query is
                // ignored; returning true marks the submit as handled.
                if(adapter!=null)adapter.filter(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing never filters and returns false, so only a submitted query changes the
                // grid.
                return false;
            }
        });
    }

}
