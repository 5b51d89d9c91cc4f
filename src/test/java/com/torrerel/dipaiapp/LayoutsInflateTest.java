/*
 * Inflates each layout id found in R.layout and fails with a list of the ones that throw. Static
 * int fields are read by reflection, and each id is inflated with an inflater whose context is a
 * Robolectric activity wrapped in the app theme. Before inflating, isMerge reads the layout's XML
 * up to its root tag to decide whether the layout must be attached to a parent. Each failure keeps
 * the field name, the thrown error and its deepest cause, and a run that finds no layout field
 * also fails.
 */
package com.torrerel.dipaiapp;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * Inflates every layout of R.layout with the app theme and lists the ones that fail.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        // setup() takes the activity through its start-up lifecycle, so the themed wrapper sits on
        // a real activity context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Theme attributes that the layouts reference resolve against AppTheme, not the plain
        // activity's default theme.
        ContextThemeWrapper context = new ContextThemeWrapper(activity, R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot false this parent only supplies layout params, so it collects no
        // children from one layout to the next.
        FrameLayout parent = new FrameLayout(context);

        List<String> failures = new ArrayList<>();
        int count = 0;
        // getFields returns only public fields; anything that is not a static int is skipped
        // below.
        for (Field field : R.layout.class.getFields()) {
            int mod = field.getModifiers();
            if (!Modifier.isStatic(mod) || field.getType() != int.class) {
                continue;
            }
            count++;
            // The field is static, so getInt takes a null receiver.
            int id = field.getInt(null);
            try {
                if (isMerge(context, id)) {
                    // A <merge> root (support-library layouts) only inflates into a parent.
                    inflater.inflate(id, new FrameLayout(context), true);
                } else {
                    inflater.inflate(id, parent, false);
                }
            } catch (Throwable t) {
                // Walks the cause chain to its deepest link; the self-reference check stops at a
                // cause that points to itself.
                Throwable cause = t;
                while (cause.getCause() != null && cause.getCause() != cause) {
                    cause = cause.getCause();
                }
                // The entry adds the deepest cause after "<-" only when it differs from the thrown
                // error.
                failures.add(field.getName() + ": " + t + (cause != t ? " <- " + cause : ""));
            }
        }
        // Keeps the test from passing with nothing checked when reflection finds no layout ids.
        assertTrue("no layouts found", count > 0);
        assertTrue(failures.size() + " of " + count + " layouts fail to inflate:\n"
                + String.join("\n", failures), failures.isEmpty());
    }

    private static boolean isMerge(ContextThemeWrapper context, int id) throws Exception {
        XmlResourceParser parser = context.getResources().getLayout(id);
        try {
            int type;
            // Skips the start-document event and any other events until the root element; a
            // document with no element ends the loop at END_DOCUMENT and returns false.
            while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
            }
            return type == XmlPullParser.START_TAG && "merge".equals(parser.getName());
        } finally {
            // Runs in finally so the parser is closed even when next() throws.
            parser.close();
        }
    }
}
