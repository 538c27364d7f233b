package com.zenlerel.fxh;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.biz.http.BaseRequest;
import com.contrarywind.view.WheelView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * Does the host's part for the app under Robolectric: runs the main looper while background work
 * finishes, starts the activities the app asks for, and reads what a screen shows.
 */
public final class Screens {
    private Screens() {
    }

    /** Runs the main looper until the condition holds; fails after the timeout. */
    public static void waitUntil(String what, long timeoutMs, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets queued main-thread work and short background calls run for the given time. */
    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until no request of the app is in flight and its answer has reached the screen: the OkHttp client
     * that BaseRequest uses has no running call and the main looper is idle, for 300 ms in a row. A synchronous
     * call leaves the dispatcher before its body is read and its answer posted, and a call scheduled on a worker
     * thread enters it a little after; the 300 ms cover both.
     */
    public static void awaitAnswers() {
        Dispatcher dispatcher;
        try {
            Method client = BaseRequest.class.getDeclaredMethod("getClient");
            client.setAccessible(true);
            dispatcher = ((OkHttpClient) client.invoke(null)).dispatcher();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        long[] quietSince = {System.currentTimeMillis()};
        waitUntil("no request in flight", 10000, () -> {
            long now = System.currentTimeMillis();
            if (dispatcher.runningCallsCount() > 0 || !Shadows.shadowOf(Looper.getMainLooper()).isIdle()) {
                quietSince[0] = now;
            }
            return now - quietSince[0] >= 300;
        });
    }

    /** Starts an activity from an intent the app fired, as the system would. */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A start(Intent intent) {
        try {
            Class<A> cls = (Class<A>) Class.forName(intent.getComponent().getClassName());
            ActivityController<A> c = Robolectric.buildActivity(cls, intent);
            return c.setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the next activity the given one starts and starts it. */
    public static <A extends Activity> A follow(Activity from, long timeoutMs) {
        Intent[] next = new Intent[1];
        waitUntil("an activity started by " + from.getClass().getSimpleName(), timeoutMs,
                () -> (next[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null);
        return start(next[0]);
    }

    /** The texts of every shown TextView under the activity's window, in order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    /** The texts of every shown TextView under a view (e.g. a dialog's decor view), in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    public static String text(Activity activity) {
        return String.join(" | ", texts(activity));
    }

    /** The shown texts under one view (e.g. a fragment's page), joined with " | ". */
    public static String text(View view) {
        return String.join(" | ", texts(view));
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Clicks the shown text's nearest clickable view, as a finger on that text would. */
    public static void click(Activity activity, String text) {
        click(activity.getWindow().getDecorView(), text);
    }

    /** The same within a view, e.g. a dialog's decor view. */
    public static void click(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" on screen");
        }
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The first shown TextView with exactly this text, or null. */
    public static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The visible fragments of an activity, with their own children. */
    public static List<Fragment> fragments(Activity activity) {
        List<Fragment> out = new ArrayList<>();
        if (activity instanceof FragmentActivity) {
            addFragments(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), out);
        }
        return out;
    }

    private static void addFragments(List<Fragment> list, List<Fragment> out) {
        for (Fragment f : list) {
            if (f != null && f.isAdded()) {
                out.add(f);
                addFragments(f.getChildFragmentManager().getFragments(), out);
            }
        }
    }

    /** Finds the first added fragment of a class in an activity. */
    @SuppressWarnings("unchecked")
    public static <F extends Fragment> F fragment(Activity activity, Class<F> cls) {
        for (Fragment f : fragments(activity)) {
            if (cls.isInstance(f)) {
                return (F) f;
            }
        }
        return null;
    }

    /** The list row (RecyclerView child) that shows the text, e.g. to click it or a button in it. */
    public static View row(View root, String text) {
        View v = find(root, text);
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Waits for a showing dialog of the activity with a TextView showing this text (e.g. a tip dialog's title). */
    public static Dialog dialog(Activity owner, String text) {
        Dialog[] d = new Dialog[1];
        waitUntil("a dialog showing " + text, 10000, () -> (d[0] = ShadowDialog.getShownDialogs().stream()
                .filter(x -> x.isShowing() && activityOf(x.getContext()) == owner && find(x.getWindow().getDecorView(), text) != null)
                .findFirst().orElse(null)) != null);
        return d[0];
    }

    private static Activity activityOf(android.content.Context c) {
        while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    /** Turns the showing wheel picker (PickerUtils) to the given item and presses OK. */
    public static void pick(int index) {
        Dialog[] d = new Dialog[1];
        waitUntil("a picker", 10000, () -> (d[0] = ShadowDialog.getShownDialogs().stream()
                .filter(x -> x.isShowing() && x.findViewById(com.zenlerel.fxh.R.id.wheelview) != null).findFirst().orElse(null)) != null);
        ((WheelView) d[0].findViewById(com.zenlerel.fxh.R.id.wheelview)).setCurrentItem(index);
        d[0].findViewById(com.zenlerel.fxh.R.id.btn_ok).performClick();
    }
}
