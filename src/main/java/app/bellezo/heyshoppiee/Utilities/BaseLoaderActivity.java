package app.bellezo.heyshoppiee.Utilities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.bellezo.heyshoppiee.R;

import com.tuyenmonkey.mkloader.MKLoader;

/**
 * Base activity that lays a loader layout over the window's root view and removes it again.
 */
public class BaseLoaderActivity extends AppCompatActivity {

    /**
     * Holds the most recently inflated loader, which is the one hideLoader removes.
     */
    FrameLayout loaderLayout;

    /**
     * Hides a loader.
     *
     * @param layoutId A root layout RID.
     */
    public void hideLoader(int layoutId) {
        /**
         * Retrieves a root view.
         */
        try {
            // Any exception here, such as a layoutId that is not in the current layout, is printed
            // and then ignored.
            ViewGroup root = (ViewGroup) findViewById(layoutId).getRootView();

            root.removeView(loaderLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a loader.
     *
     * @param layoutId A root layout RID.
     */
    public void showLoader(int layoutId) {
        /**
         * Retrieves a root view.
         */
        ViewGroup root = (ViewGroup) findViewById(layoutId).getRootView();

        /**
         * Only attaches a loader when the root view has none yet.
         */
        if (root.findViewById(R.id.loader) == null) {
            // The R.id.loader check stops repeated calls from stacking loaders. With a null
            // parent, the layout's own root layout params are not applied.
            loaderLayout = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.progress_bar_layout, null);

            MKLoader loader = loaderLayout.findViewById(R.id.loader);

            root.addView(loaderLayout);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
