/*
 * Exercises the SDK's helper classes directly, without the host activity. It covers stored
 * settings and their first-time defaults, URL building, resource lookup by name, and bitmap
 * scaling, saving and decoding.
 */
package com.garmeto.gp.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.alleria.gameplatfrom.core.utils.PictureUtils;
import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;
import cn.alleria.gameplatfrom.core.utils.SettingSPUtil;
import cn.alleria.gameplatfrom.core.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void settingRules() {
        Context context = RuntimeEnvironment.getApplication();
        // A fresh application has no stored values, so these three are the defaults.
        assertEquals(-1, SettingSPUtil.getLastLoginType(context));
        assertEquals(0, SettingSPUtil.getWindowState(context));
        assertTrue(SettingSPUtil.getIsClosed(context));
        // The first check of a key returns true and uses it up, and each key is tracked on its
        // own.
        assertTrue(SettingSPUtil.checkFirstFlag(context, "FirstLoginFlag"));
        assertFalse(SettingSPUtil.checkFirstFlag(context, "FirstLoginFlag"));
        assertTrue(SettingSPUtil.checkFirstFlag(context, "FirstChargeFlag"));

        // The value is percent-encoded, a space as %20 and & as %26. It is then joined with ?, or
        // with & when the URL already has a query.
        assertEquals("http://h/p?uid=1%202", StringUtils.geturl("http://h/p", "uid", "1 2"));
        assertEquals("http://h/p?a=1&token=t%26x", StringUtils.geturl("http://h/p?a=1", "token", "t&x"));

        // Lookups by name need init first, and an unknown name gives 0.
        ResourcesUtil.init(context);
        assertEquals(R.layout.sdk_hd_dialog_login_entry, ResourcesUtil.getLayout("sdk_hd_dialog_login_entry"));
        assertEquals(R.id.hd_sdk_visitor_login_Button, ResourcesUtil.getId("hd_sdk_visitor_login_Button"));
        assertEquals(0, ResourcesUtil.getId("no_such_view"));
    }

    @Test
    public void pictureScaling() throws Exception {
        Bitmap big = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 400; y++) {
                // Opaque pixels of random colour from a fixed seed, so every run builds the same
                // image.
                big.setPixel(x, y, 0xff000000 | random.nextInt(0xffffff));
            }
        }
        Bitmap zoomed = PictureUtils.imageZoom(big, 20);
        assertTrue(zoomed.getWidth() < 400 && zoomed.getWidth() == zoomed.getHeight());
        // A large enough limit returns the very same bitmap rather than a copy.
        assertSame(zoomed, PictureUtils.imageZoom(zoomed, 100000));

        // saving reports a missing folder, and a stream that fails to read gives no bitmap
        assertTrue(PictureUtils.saveBitmap2file(zoomed, File.createTempFile("zoomed", ".jpg").getPath()).length() > 0);
        assertNull(PictureUtils.saveBitmap2file(zoomed, "/no/such/folder/zoomed.jpg"));
        assertNull(PictureUtils.decodeSampledBitmapFromStream(new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("broken");
            }
        }, 10, 10));

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 1000;
        options.outHeight = 800;
        // The expectations fit taking the smaller of the rounded ratios. 1000/250=4 and 800/200=4
        // give 4, 800/300 rounds to 3 and beats 4, and equal sizes give 1.
        assertEquals(4, PictureUtils.calculateInSampleSize(options, 250, 200));
        assertEquals(3, PictureUtils.calculateInSampleSize(options, 250, 300));
        assertEquals(1, PictureUtils.calculateInSampleSize(options, 1000, 800));
    }
}
