/*
 * Checks three image-loader pieces under Robolectric, which supplies working Bitmap and ImageView
 * classes. The pieces are the hash-code file name generator, the weak-reference memory cache, and
 * the mapping from an ImageView scale type to a ViewScaleType. No loader instance, disc cache or
 * network is involved.
 */
package com.valmelio.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.valmelio.imageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.valmelio.imageloader.cache.memory.MemoryCache;
import com.valmelio.imageloader.cache.memory.impl.WeakMemoryCache;
import com.valmelio.imageloader.core.assist.ViewScaleType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderPiecesTest {

    @Test
    public void fileNamesAreTheUrisHashCode() {
        String uri = "http://localhost/a.png";
        // The name is the decimal form of String.hashCode, which can be negative, so a name may
        // begin with a minus sign.
        assertEquals(String.valueOf(uri.hashCode()), new HashCodeFileNameGenerator().generate(uri));
    }

    @Test
    public void weakMemoryCacheKeepsGetsRemovesAndClears() {
        MemoryCache cache = new WeakMemoryCache();
        // The locals keep both bitmaps strongly reachable, so the cache's weak references cannot
        // be cleared mid-test.
        Bitmap a = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        Bitmap b = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        assertTrue(cache.put("a", a));
        cache.put("b", b);
        assertSame(a, cache.get("a"));
        assertEquals(Set.of("a", "b"), cache.keys());
        assertSame(b, cache.remove("b"));
        assertNull(cache.get("b"));
        // An unknown key gives null rather than an exception.
        assertNull(cache.remove("missing"));
        cache.clear();
        assertTrue(cache.keys().isEmpty());
    }

    @Test
    public void scaleTypesThatKeepTheWholeImageFitInsideAndTheRestCrop() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // Loops over every ScaleType value, so a later enum constant is covered too: the four FIT
        // types and CENTER_INSIDE must give FIT_INSIDE, all others CROP, and the type name labels
        // any failure.
        for (ImageView.ScaleType type : ImageView.ScaleType.values()) {
            view.setScaleType(type);
            boolean inside = type == ImageView.ScaleType.FIT_CENTER || type == ImageView.ScaleType.FIT_XY
                    || type == ImageView.ScaleType.FIT_START || type == ImageView.ScaleType.FIT_END
                    || type == ImageView.ScaleType.CENTER_INSIDE;
            assertEquals(type.name(), inside ? ViewScaleType.FIT_INSIDE : ViewScaleType.CROP, ViewScaleType.fromImageView(view));
        }
    }
}
