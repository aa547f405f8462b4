package com.minotra.yrpiao.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.minotra.yrpiao.Host;

import static org.robolectric.Shadows.shadowOf;

/** Waits on what the user tab's screens show. */
final class Ui {
    /** The shown row of the list whose view id shows the text. */
    static View row(ListView list, int id, String text) {
        View[] found = new View[1];
        Host.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                View v = list.getChildAt(i).findViewById(id);
                if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) found[0] = list.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    static void tap(ListView list, View row) {
        list.performItemClick(row, list.getPositionForView(row), 0);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void waitText(View root, int id, String text) {
        Host.waitFor(() -> text.equals(text(root, id)));
    }

    /** The next activity the screen starts (waiting for it). */
    static Intent next(Activity a) {
        Intent[] next = new Intent[1];
        Host.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    private Ui() {
    }
}
