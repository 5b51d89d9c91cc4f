/*
 * Drives the app under Robolectric as a user would: starts the launcher activity that the
 * manifest names, lets time pass (the splash's delay, the API stand-in's answers on background
 * threads), opens each screen the app starts, and reads a screen's visible texts. Used by the
 * start command (AppStart) and by the tests.
 */
package com.torrerel.apistub;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

public class AppDriver {

    public final Application app = RuntimeEnvironment.getApplication();
    /** The newest screen opened, and every screen opened so far. */
    public Activity current;
    public final List<Activity> screens = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> running = new ArrayList<>();
    /** When set, each screen opened is printed with its visible texts. */
    public boolean print;

    /** Starts the launcher activity and follows the screens it opens. */
    public Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(app, launcher.activityInfo.name);
        open(main);
        return follow();
    }

    /** Opens the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            // The task's screens close and the new one starts it again.
            for (ActivityController<? extends Activity> screen : running) {
                screen.get().finish();
            }
        } else if (app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            for (int i = running.size() - 1; i >= 0; i--) {
                if (running.get(i).get().getClass() == type && !running.get(i).get().isFinishing()) {
                    // A singleTask screen that runs comes forward with the intent; the screens above it close.
                    for (int j = running.size() - 1; j > i; j--) {
                        running.get(j).get().finish();
                    }
                    current = running.get(i).pause().stop().restart().start().newIntent(intent).resume().get();
                    settle(300);
                    return current;
                }
            }
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        running.add(controller);
        current = controller.get();
        screens.add(current);
        settle(300);
        if (print) {
            System.out.println("== " + type.getSimpleName() + ": " + texts(current));
        }
        return current;
    }

    /** Lets time pass, then opens each activity the app started meanwhile; returns the newest screen. */
    public Activity follow() throws Exception {
        settle(2500);
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                open(next);
                settle(500);
            }
        }
        return current;
    }

    /** Runs the main looper for ms of its clock, giving background requests real time to answer. */
    public void settle(long ms) {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // As the system does, a screen that finished is destroyed.
        for (int i = running.size() - 1; i >= 0; i--) {
            if (running.get(i).get().isFinishing()) {
                running.remove(i).pause().stop().destroy();
            }
        }
    }

    /** Clicks a view of the current screen, then follows what it opens. */
    public Activity click(int id) throws Exception {
        current.findViewById(id).performClick();
        return follow();
    }

    /** The texts of the shown TextViews (buttons and edits too) of a screen. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
