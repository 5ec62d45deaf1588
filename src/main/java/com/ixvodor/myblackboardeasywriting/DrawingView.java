/*
 * A drawing surface that keeps finished strokes in an off-screen bitmap and paints the stroke in
 * progress over it in onDraw. A touch-down starts drawPath, each move extends it, and touch-up
 * draws it into canvasBitmap through drawCanvas, then resets it. In erase mode the paint clears
 * pixels, and touch_move commits each segment at once while tracking the direction of motion.
 * onDraw uses that direction to rotate a duster image at the touch point when AppHelper.chalk is
 * false. The shared AppHelper flags zoom_mode, sound and chalk gate drawing, sound and the duster
 * image. onSizeChanged must run before touch-up, erasing or startNew, since it creates drawCanvas.
 */
package com.ixvodor.myblackboardeasywriting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class DrawingView extends View {

    //drawing path
    public Path drawPath;
    //drawing and canvas paint
    public Paint drawPaint, canvasPaint;
    /**
     * Used as the paint color at setup and restored by setErase(false).
     */
    public int paintColor = Color.WHITE;
    //canvas
    public Canvas drawCanvas;
    //canvas bitmap
    public Bitmap canvasBitmap;
    //brush sizes
    public float brushSize, lastBrushSize;
    /**
     * Besides selecting the CLEAR transfer mode, this sends move events through touch_move and
     * suppresses the stroke sounds.
     */
    public boolean erase = false;
    public MediaPlayer startSound;
    public MediaPlayer moveSound;
    /**
     * imageLeft, imageTop and matrixAngle are set by onDraw each time the duster is drawn, to its
     * translation and rotation.
     */
    public float imageTop;
    public float imageLeft;
    public int num;
    public float matrixAngle;

    public Bitmap mBitmap = null;
    public Context context;
    /**
     * Direction in whole degrees of the last erase segment, from atan2, so between -180 and 180;
     * onDraw adds 90 to rotate the duster.
     */
    public float angle;
    /**
     * touchX and touchY hold the last committed point of an erase stroke and the anchor point for
     * the duster image.
     */
    public float touchY;
    public float touchX;

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupDrawing();
        this.context = context;
    }

    public final void setupDrawing() {
        //prepare for drawing and setup paint stroke properties
        drawPath = new Path();
        drawPaint = new Paint();
        //first draw brush size
        brushSize = getResources().getInteger(R.integer.default_size);
        lastBrushSize = brushSize;

        drawPaint.setColor(paintColor);
        drawPaint.setAntiAlias(true);
        drawPaint.setStrokeWidth(brushSize);
        // Paint.setColor also sets alpha, so alpha 130 of 255 must be applied after any color
        // change to keep strokes translucent.
        drawPaint.setAlpha(130);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
        canvasPaint = new Paint(Paint.DITHER_FLAG);
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // A new bitmap is made on every size change, so strokes drawn before the change are not
        // carried over.
        canvasBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawCanvas = new Canvas(canvasBitmap);
    }

    @Override
    public void onDraw(final Canvas canvas) {
        // Order matters: committed strokes first, the live path on top, and the duster last so it
        // covers both.
        canvas.drawBitmap(canvasBitmap, 0, 0, null);
        canvas.drawPath(drawPath, drawPaint);

        mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.duster_bdnhg);

        if (mBitmap != null && !AppHelper.chalk) {
            Matrix m = new Matrix();
            // The pivot (width/2, height/8) ends up exactly at the touch point; e.g. a 100x80
            // duster touched at (300,400) gives x=250, y=390 and pivot (50,10), mapped to
            // (300,400).
            float x = touchX - mBitmap.getWidth() / 2;
            float y = touchY - mBitmap.getHeight() / 8;
            float angle_1 = angle + 90;
            m.setRotate(angle_1, mBitmap.getWidth() / 2, mBitmap.getHeight() / 8);
            m.postTranslate(x, y);
            matrixAngle = angle_1;
            imageLeft = x;
            imageTop = y;
            canvas.drawBitmap(mBitmap, m, null);

        } else {
            // When the duster is not drawn, another draw is scheduled at once.
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //detect user touch
        float touchX = event.getX();
        // These locals shadow the fields; the fields are written only through this. or inside
        // touch_move.
        float touchY = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (AppHelper.zoom_mode == false) {
                    drawPath.moveTo(touchX, touchY);
                    // An erase stroke's first segment starts here, not at the last stroke's end.
                    this.touchX = touchX;
                    this.touchY = touchY;
                    num = 1;
                    // Sounds play only for chalk strokes; the start clip plays once per stroke.
                    if (AppHelper.sound && !AppHelper.zoom_mode && !erase) {
                        // MOVE and UP use these players under the same condition, so they must be
                        // created here first. The last stroke's players are released.
                        if (moveSound != null) {
                            moveSound.release();
                        }
                        if (startSound != null) {
                            startSound.release();
                        }
                        moveSound = MediaPlayer.create(context, R.raw.drawing_move);
                        startSound = MediaPlayer.create(context, R.raw.drawing_start_1);
                        startSound.start();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (AppHelper.zoom_mode == false) {
                    drawPath.lineTo(touchX, touchY);
                    if (erase) {
                        // Erase strokes are committed segment by segment so the cleared area shows
                        // as the finger moves.
                        touch_move(touchX, touchY);
                    }

                    if (AppHelper.sound && !AppHelper.zoom_mode && !erase) {
                        startSound.stop();
                        // The move clip loops for as long as the finger moves; start is called on
                        // every move event.
                        moveSound.setLooping(true);
                        moveSound.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mediaPlayer) {
                                mediaPlayer.start();
                            }
                        });
                        moveSound.start();
                    }
                }
                break;
            case MotionEvent
                    .ACTION_UP:
                if (mBitmap != null) {
                    mBitmap = null;
                }
                invalidate();
                if (AppHelper.zoom_mode == false) {

                    // Adding the final point and drawing into the bitmap makes the stroke
                    // permanent; the reset stops onDraw from also painting it live.
                    drawPath.lineTo(touchX, touchY);
                    drawCanvas.drawPath(drawPath, drawPaint);
                    drawPath.reset();
                    if (AppHelper.sound && !AppHelper.zoom_mode && !erase) {
                        // A stopped MediaPlayer needs preparing before it can play again, so a
                        // fresh player replaces it.
                        moveSound.stop();
                        moveSound.release();
                        moveSound = MediaPlayer.create(context, R.raw.drawing_move);
                    }
                }
                break;


            default:
                // Other actions are not consumed and cause no redraw.
                return false;
        }
        invalidate();

        return true;
    }


    // erases along the stroke and tracks the angle of movement
    public final void touch_move(float x1, float y1) {


        float dx = Math.abs(x1 - touchX);
        float dy = Math.abs(y1 - touchY);

        if (dx < 0 || dy < 0) {
            return;
        }

        // The previous point is the control point and the midpoint the end, smoothing the curve;
        // e.g. from (100,100) to (120,110) the curve ends at (110,105).
        drawPath.quadTo(touchX, touchY, (x1 + touchX) / 2, (y1 + touchY) / 2);

        // Example: a move of dx 20, dy 10 gives atan2 of about 26.57 degrees, stored as 26.
        angle = (int) Math.toDegrees(Math.atan2(y1 - touchY, x1 - touchX));

        touchX = x1;
        touchY = y1;

        // With CLEAR mode the segment wipes pixels to transparent; setErase(false) restores
        // paintColor afterwards.
        drawPaint.setColor(Color.TRANSPARENT);
        drawPath.lineTo(touchX, touchY);
        // Drawing, resetting and moving to the new point commits this segment and makes the next
        // one start where it ended.
        drawCanvas.drawPath(drawPath, drawPaint);
        drawPath.reset();
        drawPath.moveTo(touchX, touchY);



        touchX = x1;
        touchY = y1;
    }


    /**
     * newColor names a drawable; its image is tiled with mirroring as a shader, so strokes are
     * textured with it instead of a flat color. In zoom mode only a redraw happens.
     */
    public void setColor(String newColor) {
        invalidate();
        if (!AppHelper.zoom_mode) {
            Shader shader = new BitmapShader(BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(newColor, "drawable", "com.ixvodor.myblackboardeasywriting")), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
            drawPaint.setShader(shader);
            drawPaint.setAlpha(130);
        }
    }

    //set brush size
    public void setBrushSize(float newSize) {
        //update and set brush size
        brushSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                newSize, getResources().getDisplayMetrics());
        drawPaint.setStrokeWidth(brushSize);
    }

    /**
     * Only stored for getLastBrushSize; the paint width is not changed.
     */
    public void setLastBrushSize(float lastSize) {
        lastBrushSize = lastSize;
    }

    public float getLastBrushSize() {
        return lastBrushSize;
    }

    public void setErase(boolean isErase) {
        //set erase true or false
        erase = isErase;
        if (erase) {
            // CLEAR makes each stroke wipe bitmap pixels to transparent instead of painting.
            drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            drawPaint.setXfermode(null);
            // Erasing left the color transparent; chalk strokes show again at the chalk opacity.
            drawPaint.setColor(paintColor);
            drawPaint.setAlpha(130);
        }
    }

    public void startNew() {
        // Wipes the whole committed bitmap; drawPath is left as it is.
        drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        invalidate();
    }

}
