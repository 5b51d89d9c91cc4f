/*
 * Checks the disk cache of pictures: how a URL maps to a file name, that a saved bitmap is found
 * again, and that reading it back with a size gives a smaller bitmap.
 */
package com.torrerel.image;

import android.graphics.Bitmap;

import com.torrerel.dipaiapp.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ImageFileCacheTest extends AppTestBase {

    private static final String URL = "http://img.example/a.jpg";

    @Test
    public void aUrlIsKeptUnderItsMd5Name() {
        // The expected name is a fixed digest of URL plus the suffix .cach, so any change to how
        // names are derived breaks this test.
        assertEquals("03f6cd68fa22ac1daf556337af21bbe9.cach", ImageFileCache.convertUrlToFileName(URL));
    }

    @Test
    public void aSavedPictureExistsAndComesBackWithinTheAskedSize() {
        assertFalse(ImageFileCache.isFileExists(URL));
        ImageFileCache.saveBitmap(Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888), URL);
        assertTrue(ImageFileCache.isFileExists(URL));
        assertFalse(ImageFileCache.isFileExists("http://img.example/b.jpg"));
        Bitmap back = ImageFileCache.getInstance().getImage(URL, new int[]{60, 60});
        // A 100x80 picture asked within 60x60 comes back 50x40, which is half on each side rather
        // than the 60x48 an exact fit would give.
        assertEquals(50, back.getWidth());
        assertEquals(40, back.getHeight());
        // A URL that was never saved gives null, even when no size is passed.
        assertNull(ImageFileCache.getInstance().getImage("http://img.example/b.jpg", null));
    }
}
