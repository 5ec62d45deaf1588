/*
 * Robolectric tests that drive BlackboardActivity through its public views. They click buttons and
 * dispatch synthetic MotionEvents at points given relative to drawView. They then inspect the
 * shadow history of drawView.drawCanvas, the resource IDs of drawables, media player states, the
 * saved file and the started intents. setUp resets AppHelper's static zoom_mode and chalk flags,
 * because static state outlives each test. It also registers the two raw sounds so the shadow
 * media player can prepare them. openBoard and the touch helpers are reused by FinalActivityTest.
 */
package com.ixvodor.myblackboardeasywriting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class BlackboardActivityTest {

    /**
     * The legacy canvas ignores a CLEAR fill; this one forgets the strokes drawn so far, as the
     * fill wipes them.
     */
    @Implements(Canvas.class)
    public static class ShadowClearingCanvas extends ShadowLegacyCanvas {
        @Implementation
        protected void drawColor(int color, PorterDuff.Mode mode) {
            if (mode == PorterDuff.Mode.CLEAR) {
                // Empties the recorded path and paint list, so getPathPaintHistoryCount falls to 0
                // after a board clear.
                resetCanvasHistory();
            }
        }
    }

    @Before
    public void setUp() {
        // A test that leaves zoom or the duster on would otherwise change how every later test's
        // touches are handled.
        AppHelper.zoom_mode = false;
        AppHelper.chalk = true;
        for (int raw : new int[] {R.raw.drawing_start_1, R.raw.drawing_move}) {
            // MediaInfo(100, 0) gives each sound a 100 ms duration and no preparation delay; a
            // source without registered info is not accepted by the shadow player.
            ShadowMediaPlayer.addMediaInfo(source(raw), new ShadowMediaPlayer.MediaInfo(100, 0));
        }
    }

    static DataSource source(int raw) {
        // The URI must equal the data source the shadow records for that raw resource; otherwise
        // both the addMediaInfo lookup and the getDataSource comparisons miss.
        return DataSource.toDataSource("android.resource://com.ixvodor.myblackboardeasywriting/" + raw);
    }

    static BlackboardActivity openBoard() {
        // setup() runs create, start, resume and makes the activity visible, so layout has run and
        // views have positions and sizes.
        return Robolectric.buildActivity(BlackboardActivity.class).setup().get();
    }

    /** Touches the window as a finger would: down, a move, up, at points inside `drawing`. */
    static void touch(BlackboardActivity board, int action, float x, float y) {
        int[] at = new int[2];
        // dispatchTouchEvent on the activity takes window coordinates, so the offset of drawView
        // is added. Example: drawView at (0,120) turns (40,40) into (40,160).
        board.drawView.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + x, at[1] + y, 0));
    }

    static void stroke(BlackboardActivity board) {
        // Down at (40,40), one move to (80,90), up at (100,90); the zoom test relies on these
        // exact points.
        touch(board, MotionEvent.ACTION_DOWN, 40, 40);
        touch(board, MotionEvent.ACTION_MOVE, 80, 90);
        touch(board, MotionEvent.ACTION_UP, 100, 90);
    }

    static ShadowLegacyCanvas canvas(BlackboardActivity board) {
        // Extracts the shadow that records every path drawn on the board's off-screen canvas;
        // under @Config it is a ShadowClearingCanvas.
        return Shadow.extract(board.drawView.drawCanvas);
    }

    /** The chalk drawable that a committed stroke was painted with. */
    static String chalkOf(Paint paint) {
        // The paint's shader is read by reflection for its bitmap, whose shadow description names
        // the drawable it was decoded from, so callers match on the suffix.
        Bitmap texture = ReflectionHelpers.getField(paint.getShader(), "mBitmap");
        return shadowOf(texture).getDescription();
    }

    static int resOf(android.graphics.drawable.Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void strokeIsCommittedWithTheStartingChalk() {
        // A plain stroke commits exactly one path, textured with white_chalk and with no transfer
        // mode, so it paints rather than erases.
        BlackboardActivity board = openBoard();
        stroke(board);
        ShadowLegacyCanvas canvas = canvas(board);
        assertEquals(1, canvas.getPathPaintHistoryCount());
        assertTrue(chalkOf(canvas.getDrawnPathPaint(0)).endsWith("drawable/white_chalk"));
        assertNull(canvas.getDrawnPathPaint(0).getXfermode());
    }

    @Test
    public void chalkPanelPicksChalkAndSize() {
        BlackboardActivity board = openBoard();
        // The Chalk tap opens the chalk panel with its size row and switches the selector to its
        // active chalk_ background.
        board.chalk_selector.performClick();
        assertEquals(View.VISIBLE, board.paintLayout.getVisibility());
        assertEquals(View.VISIBLE, board.chalk_size.getVisibility());
        assertEquals(R.drawable.chalk_, resOf(board.chalk_selector.getBackground()));

        // Picking a pattern by its view tag closes the panel, and the next stroke is textured with
        // that pattern.
        board.paintLayout.findViewWithTag("pattern3").performClick();
        assertEquals(View.GONE, board.paintLayout.getVisibility());
        stroke(board);
        assertTrue(chalkOf(canvas(board).getDrawnPathPaint(0)).endsWith("drawable/pattern3"));

        board.chalk_selector.performClick();
        board.chalk_dot4.performClick();
        // Stroke width divided by display density gives dp, so chalk_dot4 is expected to set a 20
        // dp stroke.
        assertEquals(20f, board.drawView.drawPaint.getStrokeWidth() / board.getResources().getDisplayMetrics().density, 0.01f);
        assertEquals(R.drawable.dot3_pressed, resOf(board.chalk_dot4.getDrawable()));
        assertEquals(R.drawable.dot3_unpressed, resOf(board.chalk_dot3.getDrawable()));
        assertEquals(View.GONE, board.paintLayout.getVisibility());
        // The chalk is kept: a tap on Chalk reapplies it.
        board.chalk_selector.performClick();
        stroke(board);
        // Index 1 is the second committed stroke, drawn after the size change; it still uses
        // pattern3.
        assertTrue(chalkOf(canvas(board).getDrawnPathPaint(1)).endsWith("drawable/pattern3"));
    }

    @Test
    public void dusterErasesAlongTheStroke() {
        BlackboardActivity board = openBoard();
        // The duster turns on drawView.erase, clears the shared AppHelper.chalk flag and opens the
        // duster panel with its size row.
        board.duster_selector.performClick();
        assertTrue(board.drawView.erase);
        assertFalse(AppHelper.chalk);
        assertEquals(View.VISIBLE, board.duster_layout.getVisibility());
        assertEquals(View.VISIBLE, board.erase_size.getVisibility());

        stroke(board);
        ShadowLegacyCanvas canvas = canvas(board);
        assertTrue(canvas.getPathPaintHistoryCount() > 0);
        // Every path recorded during an erase stroke must carry a transfer mode; erasing may
        // record several segments, so all are checked.
        for (int i = 0; i < canvas.getPathPaintHistoryCount(); i++) {
            assertNotNull(canvas.getDrawnPathPaint(i).getXfermode());
        }
        // Erasing never creates the start sound.
        assertNull(board.drawView.startSound);
        // The next stroke's first erase segment starts where the finger went down.
        touch(board, MotionEvent.ACTION_DOWN, 40, 40);
        touch(board, MotionEvent.ACTION_MOVE, 40, 90);
        // The move goes from (40,40) to (40,90): dx 0 and dy 50 give 90°. Measured from the last
        // stroke's end at (100,90), the angle would have been 180°.
        assertEquals(90f, board.drawView.angle, 0f);
        touch(board, MotionEvent.ACTION_UP, 40, 90);

        board.duster_selector.performClick();
        board.duster_selector.performClick();
        board.erase_dot2.performClick();
        // erase_dot2 sets a 10 dp width, keeps erase mode on and closes the panel.
        assertEquals(10f, board.drawView.drawPaint.getStrokeWidth() / board.getResources().getDisplayMetrics().density, 0.01f);
        assertTrue(board.drawView.erase);
        assertEquals(View.GONE, board.duster_layout.getVisibility());
        assertEquals(R.drawable.dot2_pressed, resOf(board.erase_dot2.getDrawable()));

        // Back to chalk by way of zoom: the chalk is not reapplied, and the strokes still show.
        board.btn_zoom.performClick();
        board.chalk_selector.performClick();
        stroke(board);
        ShadowLegacyCanvas after = canvas(board);
        Paint chalk = after.getDrawnPathPaint(after.getPathPaintHistoryCount() - 1);
        // The last path must use an opaque chalk paint with alpha 130 rather than a transparent
        // eraser paint, which shows that the erase paint was not kept.
        assertNotEquals(Color.TRANSPARENT, chalk.getColor());
        assertEquals(130, chalk.getAlpha());
    }

    @Test
    public void settingsOpenOnePopupAtATime() {
        BlackboardActivity board = openBoard();
        board.setting_btn.performClick();
        assertEquals(View.VISIBLE, board.setting_popup_layout.getVisibility());
        board.frame_btn.performClick();
        assertEquals(View.VISIBLE, board.frame_popup_layout.getVisibility());
        board.background_btn.performClick();
        assertEquals(View.VISIBLE, board.background_popup_layout.getVisibility());
        assertEquals(View.GONE, board.frame_popup_layout.getVisibility());
        board.sound_btn.performClick();
        assertEquals(View.VISIBLE, board.sound_popup_layout.getVisibility());
        assertEquals(View.GONE, board.background_popup_layout.getVisibility());

        // A second Setting tap closes all four popups at once.
        board.setting_btn.performClick();
        for (View popup : new View[] {board.setting_popup_layout, board.frame_popup_layout,
                board.background_popup_layout, board.sound_popup_layout}) {
            assertEquals(View.GONE, popup.getVisibility());
        }
        // Each toggle was reset, so the next taps open them again.
        board.setting_btn.performClick();
        // Frame opens again on the first tap, which shows its toggle state was reset.
        board.frame_btn.performClick();
        assertEquals(View.VISIBLE, board.frame_popup_layout.getVisibility());
    }

    @Test
    public void framesAreChosenAndMarked() {
        BlackboardActivity board = openBoard();
        View[] selectors = {board.frame1_selector, board.frame2_selector, board.frame3_selector};
        int[] frames = {R.drawable.frame1, R.drawable.frame2, R.drawable.frame3};
        // Going from frame3 down to frame1 makes each click replace a different earlier choice.
        for (int i = 2; i >= 0; i--) {
            selectors[i].performClick();
            assertEquals(frames[i], resOf(board.main_frame_layout.getBackground()));
            for (int j = 0; j < 3; j++) {
                // Exactly the chosen selector shows frame_on; the other two show frame_off.
                assertEquals(i == j ? R.drawable.frame_on : R.drawable.frame_off, resOf(selectors[j].getBackground()));
            }
        }
    }

    @Test
    public void backgroundVariantAndBoardPickTheDrawable() {
        BlackboardActivity board = openBoard();
        board.back2_selector.performClick();
        // The background variant alone already picks bg2.
        assertEquals(R.drawable.bg2, resOf(board.drawView.getBackground()));
        board.board3_selector.performClick();
        // Board and variant together pick the drawable: board3 with variant 2 gives black_lined2.
        // Board markers move to board3, and the variant marker stays on back2.
        assertEquals(R.drawable.black_lined2, resOf(board.drawView.getBackground()));
        assertEquals(R.drawable.back_on, resOf(board.board3_img.getBackground()));
        assertEquals(R.drawable.back_off, resOf(board.board1_img.getBackground()));
        assertEquals(R.drawable.back_on, resOf(board.back2_img.getBackground()));
    }

    @Test
    public void soundPlaysWhileDrawingAndItsSettingLasts() {
        BlackboardActivity board = openBoard();
        // Sound starts on, because a key that was never written reads as true.
        assertTrue(AppHelper.sound);
        touch(board, MotionEvent.ACTION_DOWN, 40, 40);
        ShadowMediaPlayer start = shadowOf(board.drawView.startSound);
        assertEquals(source(R.raw.drawing_start_1), start.getDataSource());
        // Finger down creates and starts the drawing_start_1 player.
        assertEquals(ShadowMediaPlayer.State.STARTED, start.getState());
        touch(board, MotionEvent.ACTION_MOVE, 80, 90);
        ShadowMediaPlayer move = shadowOf(board.drawView.moveSound);
        assertEquals(source(R.raw.drawing_move), move.getDataSource());
        // The first move stops the start sound and starts drawing_move, set to loop for as long as
        // the finger moves.
        assertEquals(ShadowMediaPlayer.State.STOPPED, start.getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, move.getState());
        assertTrue(board.drawView.moveSound.isLooping());
        touch(board, MotionEvent.ACTION_UP, 100, 90);
        // END is the state after release(), so lifting the finger lets go of the move player.
        assertEquals(ShadowMediaPlayer.State.END, move.getState());
        // Keeps whatever moveSound holds once the stroke ends, to check it is released by the next
        // stroke.
        ShadowMediaPlayer next = shadowOf(board.drawView.moveSound);
        // The next stroke's players replace the last ones, which are let go.
        touch(board, MotionEvent.ACTION_DOWN, 40, 40);
        touch(board, MotionEvent.ACTION_UP, 40, 40);
        for (ShadowMediaPlayer used : new ShadowMediaPlayer[] {start, next}) {
            assertEquals(ShadowMediaPlayer.State.END, used.getState());
        }

        board.setting_btn.performClick();
        board.sound_btn.performClick();
        // Sound off is stored under the key SOUND and changes the button to sound_on_icon.
        board.sound_off_btn.performClick();
        assertEquals(R.drawable.sound_on_icon, resOf(board.sound_off_btn.getBackground()));
        assertFalse(PreferenceValue.getbooleanItem("SOUND", board));

        // Forcing the static flag back to true proves that a new board reads the stored preference
        // instead of keeping the static value.
        AppHelper.sound = true;
        BlackboardActivity again = openBoard();
        assertFalse(AppHelper.sound);
        assertEquals(R.drawable.sound_on_icon, resOf(again.sound_off_btn.getBackground()));
        stroke(again);
        // With sound off no player is created, yet the stroke is still committed once.
        assertNull(again.drawView.startSound);
        assertNull(again.drawView.moveSound);
        assertEquals(1, canvas(again).getPathPaintHistoryCount());
    }

    @Test
    public void zoomMovesTheBoardInsteadOfDrawing() {
        BlackboardActivity board = openBoard();
        // The chalk panel is opened first, to check that zoom closes it.
        board.chalk_selector.performClick();
        board.btn_zoom.performClick();
        assertTrue(AppHelper.zoom_mode);
        assertEquals(R.drawable.zoom_, resOf(board.btn_zoom.getBackground()));
        assertEquals(View.GONE, board.paintLayout.getVisibility());

        stroke(board);
        // ZoomView takes the touches, so nothing is drawn.
        assertEquals(0, canvas(board).getPathPaintHistoryCount());
        // The drag runs from the down at (40,40) to the move at (80,90), giving 40 and 50. The up
        // at (100,90) is not a move, so it adds nothing.
        assertEquals(40f, board.main_layout.getTranslationX(), 0.01f);
        assertEquals(50f, board.main_layout.getTranslationY(), 0.01f);

        board.btn_zoom.performClick();
        assertFalse(AppHelper.zoom_mode);
        stroke(board);
        // With zoom off, drawing works again and the earlier pan stays.
        assertEquals(1, canvas(board).getPathPaintHistoryCount());
        assertEquals(40f, board.main_layout.getTranslationX(), 0.01f);

        // Two fingers moving apart scale the board up, and do not drag it.
        board.btn_zoom.performClick();
        // The span grows from 100 to 300 in two moves; the scale factors multiply to about 3, well
        // above 1.2.
        pinch(board.full_view_layout, 100, 300);
        assertTrue(board.main_layout.getScaleX() > 1.2f);
        // Both moves have two pointers, so no drag is added, and the translation stays at 40.
        assertEquals(40f, board.main_layout.getTranslationX(), 0.01f);
    }

    /** Two fingers on a line through the view's middle move apart from one span to another. */
    static void pinch(View view, float fromSpan, float toSpan) {
        long now = SystemClock.uptimeMillis();
        // Fingers sit symmetrically at middle ± span/2 on y = 100. Example: at span 200 they are
        // at middle-100 and middle+100.
        float middle = view.getWidth() / 2f;
        // The pointer index in the high bits marks pointer 1 as the finger that goes down and
        // later up. The first and last events carry one pointer.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                MotionEvent.ACTION_UP};
        float[] spans = {fromSpan, fromSpan, (fromSpan + toSpan) / 2, toSpan, toSpan, toSpan};
        for (int step = 0; step < actions.length; step++) {
            int fingers = step == 0 || step == 5 ? 1 : 2;
            MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
            MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
            for (int i = 0; i < fingers; i++) {
                properties[i] = new MotionEvent.PointerProperties();
                properties[i].id = i;
                coords[i] = new MotionEvent.PointerCoords();
                coords[i].x = middle + (i == 0 ? -1 : 1) * spans[step] / 2;
                coords[i].y = 100;
            }
            // Each event is 20 ms later than the one before, so the sequence has increasing event
            // times.
            now += 20;
            // The trailing arguments set meta state, button state, x and y precision, device, edge
            // flags, source and flags.
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, actions[step], fingers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    @Test
    @Config(shadows = ShadowClearingCanvas.class)
    public void newAsksThenClears() {
        BlackboardActivity board = openBoard();
        // Needs ShadowClearingCanvas: without it a CLEAR fill would leave the recorded stroke in
        // place.
        stroke(board);
        board.newBtn.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // No closes the dialog and keeps the one stroke.
        dialog.findViewById(R.id.dl_clear_btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, canvas(board).getPathPaintHistoryCount());

        board.newBtn.performClick();
        dialog = ShadowDialog.getLatestDialog();
        // Yes clears the board, so the recorded history drops to zero.
        dialog.findViewById(R.id.dl_clear_btn_yes).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, canvas(board).getPathPaintHistoryCount());
    }

    @Test
    public void saveWritesThePngAndOpensTheFinalScreen() throws Exception {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyBlackboard");
        BlackboardActivity board = openBoard();
        stroke(board);
        board.save_btn.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dl_save_btn_no).performClick();
        // The folder may not exist at all, so either missing or empty counts as nothing saved.
        assertFalse(folder.exists() && folder.list().length > 0);
        assertNull(shadowOf(board).getNextStartedActivity());

        board.save_btn.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dl_save_btn_yes).performClick();
        // The saved name is digits followed by .png.
        assertTrue(AppHelper.final_image_name.matches("\\d+\\.png"));
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(new File(folder, AppHelper.final_image_name))) {
            assertEquals(4, in.read(head));
        }
        // ISO-8859-1 maps each byte to the same code point, so this compares the file's first four
        // bytes with the start of the PNG signature.
        assertEquals("\u0089PNG", new String(head, "ISO-8859-1"));
        // The saved bitmap is as wide as main_layout.
        assertEquals(board.main_layout.getWidth(), AppHelper.final_bitmap.getWidth());
        assertEquals(FinalActivity.class.getName(), shadowOf(board).getNextStartedActivity().getComponent().getClassName());
        // Save then starts FinalActivity and finishes the board.
        assertTrue(board.isFinishing());
    }
}
