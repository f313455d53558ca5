package biz.sytevex.cntracking.stubs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import biz.sytevex.cntracking.MainActivity;
import biz.sytevex.cntracking.utils.HttpHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's host: Robolectric stands in for an Android device. It launches MainActivity
 * against the back end's stand-in, follows the screens it opens, and prints the screen then in
 * front: its class and its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendStub backend = BackendStub.start();
        System.setProperty(HttpHelper.SERVER_PROPERTY, backend.url());

        Activity front = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent opened;
        while ((opened = shadowOf(front).getNextStartedActivity()) != null) {
            Class<? extends Activity> screen =
                    Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class);
            front = Robolectric.buildActivity(screen, opened).setup().get();
        }

        StringBuilder screenText = new StringBuilder("Screen in front: " + front.getClass().getName() + "\n");
        describe(front.getWindow().getDecorView(), screenText);
        System.out.println(screenText);
        backend.stop();
    }

    private static void describe(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                out.append("  ").append(text.getText()).append("\n");
            } else if (view instanceof EditText && text.getHint() != null) {
                out.append("  [").append(text.getHint()).append("]\n");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out);
            }
        }
    }
}
