package app.bellezo.heyshoppiee;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): starts the backend stand-in, launches the manifest's launcher
 * activity under Robolectric, the app's host here, pointed at the stand-in, and prints what the
 * first screen shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.backend();
        Context context = TestSupport.context();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Class.forName and asSubclass throw if the named class is missing or is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity first = Robolectric.buildActivity(launcher, launch).setup().get();
        TestSupport.idle();
        System.out.println("Backend stand-in at " + System.getProperty("heyshoppiee.api.url")
                + " (seeded user: 9876543210; OTPs are printed as the stand-in sends them)");
        System.out.println("First screen: " + first.getClass().getSimpleName());
        print(first.findViewById(android.R.id.content), "  ");
    }

    private static void print(View view, String indent) {
        // An invisible or gone view hides its whole subtree, so its children are skipped too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            boolean empty = text.getText().length() == 0;
            // An empty text with a hint prints as the hint in brackets; every line keeps the same
            // indent, whatever its depth.
            System.out.println(indent + view.getClass().getSimpleName() + ": "
                    + (empty && text.getHint() != null ? "[" + text.getHint() + "]" : text.getText()));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
