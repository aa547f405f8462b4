package com.minotra.yrpiao.start;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minotra.yrpiao.Host;
import com.minotra.yrpiao.MainActivity;
import com.minotra.yrpiao.R;
import com.minotra.yrpiao.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program as its host runs it (not part of the normal test run; mvn -B test -Dtest=RunApp): the
 * stand-in server on 127.0.0.1, the manifest's launcher activity, the splash into MainActivity, then
 * each tab in turn: what it shows is printed and drawn to target/tab-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {
    private static final int[] RADIOS = {R.id.home_radio, R.id.concert_radio, R.id.mall_radio, R.id.wood_radio, R.id.user_radio};

    @Test
    public void run() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(Host.app().getPackageName());
        ResolveInfo start = Host.app().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        assertEquals(SplashActivity.class.getName(), start.activityInfo.name);
        System.out.println("server " + Host.server().baseUrl() + ", launcher " + start.activityInfo.name);
        // signed in as the demo user, saved as the login screen leaves it: the user tab needs a sign-in
        Start.savedLogin();
        MainActivity main = Start.launch();
        File dir = new File(System.getProperty("user.dir"), "target");
        dir.mkdirs();
        View decor = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < RADIOS.length; i++) {
            main.findViewById(RADIOS[i]).performClick();
            // frames for the pager's scroll to the tab
            for (int frame = 0; frame < 30; frame++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
                decor.draw(new Canvas(bitmap));
            }
            String shown = settled(main);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                shown += " || dialog: " + String.join(" | ", texts(dialog.getWindow().getDecorView(), new ArrayList<>()));
                dialog.dismiss();
            }
            decor.draw(new Canvas(bitmap));
            File png = new File(dir, "tab-" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("tab " + i + " (" + ((TextView) main.findViewById(RADIOS[i])).getText() + ", " + png + "): " + shown);
        }
    }

    /** The texts on screen once they stop changing (the tab's requests answered), at most 10 s. */
    private static String settled(MainActivity main) throws InterruptedException {
        String last = null;
        for (int same = 0, n = 0; same < 5 && n < 200; n++) {
            Host.waitFor(() -> true);
            String now = String.join(" | ", texts(main.getWindow().getDecorView(), new ArrayList<>()));
            same = now.equals(last) ? same + 1 : 0;
            last = now;
            Thread.sleep(50);
        }
        return last;
    }

    private static List<String> texts(View v, List<String> out) {
        if (!v.isShown()) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0 && v.getGlobalVisibleRect(new Rect())) {
            out.add(((TextView) v).getText().toString().replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }
}
