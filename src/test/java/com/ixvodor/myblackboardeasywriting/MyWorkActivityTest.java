/*
 * Tests MyWorkActivity against real files in the public Pictures/MyBlackboard folder. One test
 * writes two 8×8 PNGs and expects one grid item per file, each showing the bitmap decoded from
 * that file, and no toast. The other expects the no_work toast and an empty grid both when the
 * folder is missing and when it exists but is empty.
 */
package com.ixvodor.myblackboardeasywriting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MyWorkActivityTest {

    /**
     * The same folder the screen lists.
     */
    public final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyBlackboard");

    @Test
    public void showsEachSavedDrawing() throws Exception {
        // The folder may not exist yet, and FileOutputStream does not create parent folders.
        folder.mkdirs();
        for (String name : new String[] {"1.png", "2.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        MyWorkActivity screen = Robolectric.buildActivity(MyWorkActivity.class).setup().get();
        ListAdapter adapter = screen.grid.getAdapter();
        assertEquals(2, adapter.getCount());
        // A set is used because listFiles gives no set order, so the test does not depend on which
        // file comes first.
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            // A null convertView makes the adapter build a new row for each position.
            ImageView image = adapter.getView(i, null, screen.grid).findViewById(R.id.mywork_row_image);
            shown.add(shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getDescription());
        }
        // The shadow bitmap's description names the file it was decoded from, which shows each row
        // loaded its own file.
        assertEquals(new HashSet<>(Arrays.asList("Bitmap for file:" + new File(folder, "1.png"),
                "Bitmap for file:" + new File(folder, "2.png"))), shown);
        // With files present, no toast is shown.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void saysSoWhenNothingIsSaved() {
        // Here the folder is absent, so listFiles returns null and the screen falls back to an
        // empty list.
        MyWorkActivity screen = Robolectric.buildActivity(MyWorkActivity.class).setup().get();
        assertEquals(screen.getString(R.string.no_work), ShadowToast.getTextOfLatestToast());
        assertEquals(0, screen.grid.getAdapter().getCount());

        folder.mkdirs();
        // An existing but empty folder takes the empty-list path too.
        MyWorkActivity empty = Robolectric.buildActivity(MyWorkActivity.class).setup().get();
        assertEquals(0, empty.grid.getAdapter().getCount());
        // Two toasts in total: one for the missing folder and one for the empty folder.
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
