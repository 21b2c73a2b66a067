/*
 * Checks what init reports to the game and where the SDK's settings come from. They are taken from
 * the host activity's assets and manifest meta-data, with fall-backs used when neither can be
 * read.
 */
package com.garmeto.gp.tw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.res.AssetManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends SdkTestBase {

    @Test
    public void initReachesTheGame() {
        initSdk();
        assertArrayEquals(new Object[] {"initSDKCallback", 1}, lastCall("initSDKCallback"));
        // Init is reported twice: as initSDKCallback 1 and as the common sdk.sdkInitBack event
        // carrying a status string.
        assertArrayEquals(new Object[] {"commonCallback", "sdk.sdkInitBack", 1, "{\"status\" : \"1\"}"},
                lastCall("commonCallback"));
        assertEquals("1", mSdk._QdgetPlatformSetting("sdk.sdkInitState"));
    }

    @Test
    public void settingsComeFromAssetsAndMetaData() {
        assertEquals("1001", mSdk._QdgetPlatformSetting("sdk.game_id"));
        assertEquals("2001", mSdk._QdgetPlatformSetting("sdk.subChannel"));
        assertEquals("2001", mSdk._QdgetPlatformSetting("sdk.subChannelId"));
        assertEquals("2001", mSdk._QdgetPlatformSetting("sdk.param.channelid"));
        assertEquals("d100", mSdk._QdgetPlatformSetting("sdk.distId"));
    }

    /** Without the properties files and the meta-data the comments' fall-backs apply. */
    @Test
    public void settingsFallBack() throws Exception {
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.garmeto.gp.tw");
        // Without this key, distId drops from the d100 of the test above to 0.
        info.applicationInfo.metaData.remove("app.jq.subDistId");
        MyGameMainActivity bare = Robolectric.buildActivity(NoAssetsActivity.class).setup().get();
        // Built directly on the bare activity, so unlike mSdk it reads its settings while
        // getAssets() returns null.
        AlleriaPlatformSDK sdk = new AlleriaPlatformSDK(bare);
        assertEquals(AlleriaSDKConfig.game_id, sdk._QdgetPlatformSetting("sdk.game_id"));
        assertEquals("alleria", sdk._QdgetPlatformSetting("sdk.subChannel"));
        assertEquals("0", sdk._QdgetPlatformSetting("sdk.subChannelId"));
        assertEquals("", sdk._QdgetPlatformSetting("sdk.param.channelid"));
        assertEquals("0", sdk._QdgetPlatformSetting("sdk.distId"));
    }

    public static class NoAssetsActivity extends MyGameMainActivity {
        @Override
        public AssetManager getAssets() {
            return null;
        }
    }
}
