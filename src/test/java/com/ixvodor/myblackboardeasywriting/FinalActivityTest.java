/*
 * Tests FinalActivity as it is reached from a real save. @Before points the public folders at
 * external storage, saves from a fresh board through Save and Yes, and builds FinalActivity from
 * the intent the board started. One test checks that the screen shows the very bitmap held in
 * AppHelper.final_bitmap and shares the saved file. The other checks that the folder and home
 * buttons finish the screens open below.
 */
package com.ixvodor.myblackboardeasywriting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FinalActivityTest {

    public FinalActivity screen;

    /** Saves a drawing from the board, as Save's Yes does, and opens the screen it starts. */
    @Before
    public void saveFromTheBoard() {
        // As on a device, the public folders lie under external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        BlackboardActivity board = BlackboardActivityTest.openBoard();
        board.save_btn.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dl_save_btn_yes).performClick();
        Intent next = shadowOf(board).getNextStartedActivity();
        // Building from the board's intent passes the screen whatever extras the save put in.
        screen = Robolectric.buildActivity(FinalActivity.class, next).setup().get();
    }

    @Test
    public void showsAndSharesTheSavedFile() {
        // assertSame requires the same Bitmap object, not an equal copy.
        assertSame(AppHelper.final_bitmap, ((BitmapDrawable) screen.img_final.getDrawable()).getBitmap());

        screen.rel_share.performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        // Without the read-grant flag the app picked in the chooser could not open the content
        // URI.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The file is shared through the app's own provider authority, and the URI ends with the
        // saved file name.
        assertEquals("com.ixvodor.myblackboardeasywriting.provider", stream.getAuthority());
        assertEquals(AppHelper.final_image_name, stream.getLastPathSegment());
    }

    @Test
    public void folderAndHomeCloseTheScreensBelow() {
        BlackboardActivity openBoard = BlackboardActivityTest.openBoard();
        // A MyWorkActivity opened here is one of the screens the folder button must finish.
        MyWorkActivity myWork = Robolectric.buildActivity(MyWorkActivity.class).setup().get();
        screen.rel_folder.performClick();
        assertEquals(MyWorkActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The folder button opens My Work and finishes the final screen, the older My Work screen
        // and the board.
        assertTrue(screen.isFinishing());
        assertTrue(myWork.isFinishing());
        assertTrue(openBoard.isFinishing());

        // This screen is built with no intent, so home is checked without any save extras.
        FinalActivity again = Robolectric.buildActivity(FinalActivity.class).setup().get();
        BlackboardActivity boardBelow = BlackboardActivityTest.openBoard();
        again.rel_home.performClick();
        assertTrue(again.isFinishing());
        assertTrue(boardBelow.isFinishing());
    }
}
