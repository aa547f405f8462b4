/*
 * Builds each common screen from an intent that carries its extras, and checks that the screen
 * shows them. The HTML screen puts the title in its header and loads the url into its WebView. The
 * map screen shows the title and the address.
 */
package com.minotra.yrpiao.login;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.minotra.yrpiao.Host;
import com.minotra.yrpiao.R;
import com.minotra.yrpiao.config.Constants;
import com.minotra.yrpiao.ui.common.HtmlActivity;
import com.minotra.yrpiao.ui.common.MapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PageTest {

    /**
     * Reads a TextView's text as a String so that assertEquals can compare it.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void htmlShowsThePageOfTheUrlUnderTheTitle() {
        Intent intent = new Intent(Host.app(), HtmlActivity.class)
                .putExtra("title", "关于我们").putExtra("url", Constants.BASE_ADDRESS + "About");
        HtmlActivity a = Robolectric.buildActivity(HtmlActivity.class, intent).setup().get();
        assertEquals("关于我们", text(a, R.id.head_title));
        // Robolectric's shadow WebView records the url passed to it without fetching anything, so
        // this check needs no running page.
        assertEquals(Constants.BASE_ADDRESS + "About", shadowOf((WebView) a.findViewById(R.id.content_browse)).getLastLoadedUrl());
    }

    @Test
    public void mapShowsTheVenue() {
        Intent intent = new Intent(Host.app(), MapActivity.class).putExtra("title", "国家体育场")
                .putExtra("address", "北京市朝阳区国家体育场南路1号").putExtra("lon", "116.3972").putExtra("lat", "39.9929");
        MapActivity a = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        assertEquals("国家体育场", text(a, R.id.head_title));
        // Longitude and latitude go in as strings, and only the two text views are checked, not
        // the map itself.
        assertEquals("北京市朝阳区国家体育场南路1号", text(a, R.id.map_address));
    }
}
