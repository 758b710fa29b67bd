package com.amap.api.gesture;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import com.autonavi.amap.mapcore.Convert;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StyleLoaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A style asset with two area blocks (water 30001/2 and green 30001/3), one record each. */
    private static byte[] styleAsset() throws Exception {
        ByteBuffer b = ByteBuffer.allocate(66).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(66).putInt(1).putInt(2);
        for (int label = 2; label <= 3; label++) {
            b.putInt(0).putInt(30001).putInt(label).put((byte) 2).putShort((short) 1);
            b.putInt(8).put((byte) 0).putShort((short) 0).put((byte) 0).putInt(0x01020304);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(b.array());
        }
        return out.toByteArray();
    }

    @Test
    public void patchesTheColoursOfTheMatchingFeatures() throws Exception {
        File apk = tmp.newFile("style.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/map_assets/style_1_7_1445219169.data"));
            zip.write(styleAsset());
        }
        final AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
        File json = tmp.newFile("style.json");
        Files.write(json.toPath(), ("[{\"featureType\":\"water\",\"elementType\":\"geometry.fill\","
                + "\"stylers\":{\"color\":\"#112233\"}}]").getBytes("UTF-8"));

        StyleLoader loader = new StyleLoader(context);
        byte[] first = loader.buildStyleData(json.getPath());
        assertEquals(0xFF112233, Convert.getInt(first, 35));
        assertEquals(0x01020304, Convert.getInt(first, 62));
        // A second build on the same loader parses from the start again.
        assertArrayEquals(first, loader.buildStyleData(json.getPath()));
    }
}
