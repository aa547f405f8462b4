package com.minotra.yrpiao.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.minotra.yrpiao.Host;

import server.Store;

import static org.robolectric.Shadows.shadowOf;

/** Waits on what the user tab's screens show. */
public final class Ui {
    /** The shown row of the list whose data item has the value under the key (a field of the item). */
    public static View row(ListView list, String key, String value) {
        View[] found = new View[1];
        Host.waitFor(() -> {
            for (int i = 0; i < list.getChildCount() && found[0] == null; i++) {
                Object item = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
                if (item != null && value.equals(Store.str(new Gson().toJsonTree(item).getAsJsonObject(), key))) found[0] = list.getChildAt(i);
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
    public static Intent next(Activity a) {
        Intent[] next = new Intent[1];
        Host.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    private Ui() {
    }
}
