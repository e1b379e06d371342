/*
 * Map fragment that lays a transparent, full-size FrameLayout over the map so the host can hear
 * about touches. The overlay calls the TouchListener given to setTouchListener on each press and
 * each release, then passes the event on, so the map still pans and zooms.
 */
package app.bellezo.heyshoppiee.Utilities;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

public class MySupportMapFragment extends SupportMapFragment {
    private TouchListener touchListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The view from super is cast to ViewGroup so the overlay can be added as its last,
        // topmost child.
        View view = super.onCreateView(inflater, parent, savedInstanceState);
        // Transparent overlay on top of the map that reports touches
        TouchFrameLayout touchFrameLayout = new TouchFrameLayout(getActivity());
        touchFrameLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        ((ViewGroup) view).addView(touchFrameLayout,
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    public void setTouchListener(TouchListener listener) {
        touchListener = listener;
    }

    /**
     * Called with no event details, once on press and once on release.
     */
    public interface TouchListener {
        void onTouch();
    }

    public class TouchFrameLayout extends FrameLayout {

        public TouchFrameLayout(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_UP:
                    // touchListener must be set before the first touch reaches the map.
                    touchListener.onTouch();
                    break;
            }
            // Passing the event to super keeps it flowing to the map underneath; consuming it here
            // would stop map gestures.
            return super.dispatchTouchEvent(ev);
        }
    }
}
