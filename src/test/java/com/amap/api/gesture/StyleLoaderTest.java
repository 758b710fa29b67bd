/*
 * Writes a one-rule style JSON to a temporary folder and builds style bytes from it with
 * StyleLoader under Robolectric. It then reads colour ints at fixed offsets and compares two
 * builds.
 */
package com.amap.api.gesture;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.autonavi.amap.mapcore.Convert;

import java.io.File;
import java.nio.file.Files;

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

    /** The app's style asset holds two area blocks, water (30001/2) and green (30001/3). */
    @Test
    public void patchesTheColoursOfTheMatchingFeatures() throws Exception {
        File json = tmp.newFile("style.json");
        Files.write(json.toPath(), ("[{\"featureType\":\"water\",\"elementType\":\"geometry.fill\","
                + "\"stylers\":{\"color\":\"#112233\"}}]").getBytes("UTF-8"));

        StyleLoader loader = new StyleLoader(RuntimeEnvironment.getApplication());
        byte[] first = loader.buildStyleData(json.getPath());
        // The rule's "#112233" is stored with full alpha, so the int at offset 35 reads
        // 0xFF112233.
        assertEquals(0xFF112233, Convert.getInt(first, 35));
        // The rule names only water, so the green block's colour at offset 62 keeps the asset's
        // value.
        assertEquals(0xFFB5DDA0, Convert.getInt(first, 62));
        // A second build on the same loader parses from the start again.
        assertArrayEquals(first, loader.buildStyleData(json.getPath()));
    }
}
