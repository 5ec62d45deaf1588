/*
 * Runs a full-screen chalkboard screen. It wires toolbar buttons, pop-up panels and size dots to a
 * DrawingView, which it switches between chalk and eraser while setting brush size, color, board
 * background and frame. Open or closed state lives in int fields that hold 0 or 1, and most
 * handlers close the other panels and zero those fields, so the icons and flags stay in step.
 * onCreate runs setview, which binds every view and attaches the listeners. The new and save
 * buttons reach onClick, which opens a confirm dialog. Saving renders main_layout to a PNG under
 * the public Pictures folder, passes it through AppHelper statics, starts FinalActivity and
 * finishes this screen.
 */
package com.ixvodor.myblackboardeasywriting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

/**
 * Serves as its own View.OnClickListener for the buttons bound at the end of setview, and onClick
 * dispatches on the clicked view's id.
 */
public class BlackboardActivity extends Activity implements View.OnClickListener {
    /**
     * Static references to the running instance, assigned in onCreate so code outside this class
     * can reach the board. They keep pointing at this instance until another onCreate replaces
     * them.
     */
    public static Activity board_activity;
    public static Activity activity;
    /**
     * Color palette row. It is shown only when the chalk selector opens and is hidden by almost
     * every other action.
     */
    public LinearLayout paintLayout;
    public DrawingView drawView;
    /**
     * Filled from R.integer resources near the end of setview and 0 before that. The chalk, duster
     * and palette handlers use smallBrush, and the initial stroke uses mediumBrush.
     */
    public float smallBrush, mediumBrush, largeBrush;
    public ImageView chalk_selector,eraseBtn,newBtn,save_btn;
    public ImageView duster_selector;

    public ImageView img_white_chalk;
    /**
     * Panels of five size dots. chalk_size sits beside the palette in chalk mode, and erase_size
     * beside the duster panel in eraser mode.
     */
    public RelativeLayout chalk_size , erase_size;
    public RelativeLayout setting_popup_layout;
    public RelativeLayout frame_popup_layout;
    public RelativeLayout background_popup_layout;
    public RelativeLayout sound_popup_layout;
    public RelativeLayout main_layout;
    public RelativeLayout main_frame_layout;
    public ZoomView full_view_layout;


    /**
     * Toggle flags: 0 means the matching panel is closed and the button shows its normal icon, and
     * 1 means it is open. chalk_value follows the palette, duster_value the eraser panel and
     * set_btn_val the settings pop-up.
     */
    public int chalk_value = 0,duster_value = 0, set_btn_val = 0;

    public ImageView setting_btn,frame_btn,btn_zoom,sound_btn,background_btn;
    public LinearLayout duster_layout;
    public LinearLayout fun_layout;
    /**
     * Chalk size dots, which map to fixed stroke widths of 3, 10, 15, 20 and 25 in their click
     * handlers.
     */
    public ImageView chalk_dot1;
    public ImageView chalk_dot2;
    public ImageView chalk_dot3;
    public ImageView chalk_dot4;
    public ImageView chalk_dot5;
    /**
     * Eraser size dots, which map to fixed widths of 5, 10, 15, 20 and 25.
     */
    public ImageView erase_dot1;
    public ImageView erase_dot2;
    public ImageView erase_dot3;
    public ImageView erase_dot4;
    public ImageView erase_dot5;
    /**
     * Same 0/1 convention for the frame, background and sound pop-ups. zoom_btn_val mirrors
     * AppHelper.zoom_mode and is changed together with it.
     */
    public int frame_btn_val = 0, bg_btn_val = 0, sound_btn_val = 0, zoom_btn_val = 0;
    public ImageView frame1_selector,frame2_selector,frame3_selector,sound_on_btn,sound_off_btn;
    /**
     * The back selectors pick one of three background sets and record it in bg_value. The board
     * selectors pick a pattern inside the current set, and the *_img views show which choice is
     * highlighted.
     */
    public LinearLayout back1_selector,back2_selector,back3_selector,board1_selector,board2_selector,board3_selector,board4_selector,board5_selector;
    public ImageView back1_img,back2_img,back3_img,board1_img,board2_img,board3_img,board4_img,board5_img;
    /**
     * A new Dialog and new button references are created each time saveDialog or clearDialog runs,
     * and these fields hold the latest ones.
     */
    public Dialog save_dialog,clear_dialog;
    public Button dl_save_no,dl_save_yes,dl_clear_no,dl_clear_yes;

    /**
     * Last chosen chalk color string. It is null until setview copies the default from
     * img_white_chalk's tag. paintClicked later overwrites it with the clicked view's tag, and
     * opening the chalk selector passes it back to drawView.
     */
    public String color;

    /**
     * Current background set, 1 to 3, written only by the back selectors. Each board selector
     * reads it to choose the matching drawable variant. With any other value a board click changes
     * the highlight but not the background.
     */
    public int bg_value = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, because Android throws
        // AndroidRuntimeException when a window feature is requested after content is added.
        super.onCreate(savedInstanceState);
        // Hide the default title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Full screen for device

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The layout must be inflated here, before setview, because every findViewById in setview
        // resolves against it.
        setContentView(R.layout.activity_blackboard);

        // Both statics are set before setview, so they already point at this instance while the
        // views and listeners are being wired.
        activity =BlackboardActivity.this;
        board_activity = BlackboardActivity.this;

        setview();
    }
    /**
     * Binds all views first and attaches listeners after, because each listener uses fields that
     * must already be non-null when a click arrives. Clicks are delivered only after onCreate
     * returns, so the brush sizes read near the end are in place before any handler reads them.
     */
    public final void setview() {


        // Loads the persisted SOUND flag into the shared AppHelper.sound before the sound icons
        // are arranged below. The sound buttons later write both the static and the preference.
        AppHelper.sound = PreferenceValue.getbooleanItem("SOUND", BlackboardActivity.this);
        drawView = findViewById(R.id.drawing);
        chalk_selector = findViewById(R.id.chalk_selector);
        duster_selector = findViewById(R.id.duster_selector);


        img_white_chalk = findViewById(R.id.img_white_chalk);
        setting_btn = findViewById(R.id.setting_btn);
        frame_btn = findViewById(R.id.frame_btn);
        btn_zoom = findViewById(R.id.btn_zoom);
        sound_btn = findViewById(R.id.sound_btn);

        background_btn = findViewById(R.id.background_btn);

        duster_layout = findViewById(R.id.duster_layout);

        fun_layout = findViewById(R.id.fun_layout);
        // Raises fun_layout to the top of its parent's drawing order, so it stays above
        // overlapping siblings such as the drawing area.
        fun_layout.bringToFront();

        paintLayout = findViewById(R.id.paint_colors);
        setting_popup_layout = findViewById(R.id.setting_popup_layout);
        frame_popup_layout = findViewById(R.id.frame_popup_layout);
        sound_popup_layout = findViewById(R.id.sound_popup_layout);
        chalk_size = findViewById(R.id.chalk_size);
        erase_size = findViewById(R.id.erase_size);

        background_popup_layout = findViewById(R.id.background_popup_layout);

        main_layout = findViewById(R.id.main_layout);
        main_frame_layout = findViewById(R.id.main_frame_layout);


        full_view_layout = findViewById(R.id.full_view_layout);

        chalk_dot1 = findViewById(R.id.chalk_dot1);
        chalk_dot2 = findViewById(R.id.chalk_dot2);
        chalk_dot3 = findViewById(R.id.chalk_dot3);
        chalk_dot4 = findViewById(R.id.chalk_dot4);
        chalk_dot5 = findViewById(R.id.chalk_dot5);

        erase_dot1 = findViewById(R.id.erase_dot1);
        erase_dot2 = findViewById(R.id.erase_dot2);
        erase_dot3 = findViewById(R.id.erase_dot3);
        erase_dot4 = findViewById(R.id.erase_dot4);
        erase_dot5 = findViewById(R.id.erase_dot5);

        frame1_selector = findViewById(R.id.frame1_selector);
        frame2_selector = findViewById(R.id.frame2_selector);
        frame3_selector = findViewById(R.id.frame3_selector);

        sound_on_btn = findViewById(R.id.sound_on_btn);
        sound_off_btn = findViewById(R.id.sound_off_btn);

        back1_selector = findViewById(R.id.back1_selector);
        back2_selector = findViewById(R.id.back2_selector);
        back3_selector = findViewById(R.id.back3_selector);
        board1_selector = findViewById(R.id.board1_selector);
        board2_selector = findViewById(R.id.board2_selector);
        board3_selector = findViewById(R.id.board3_selector);
        board4_selector = findViewById(R.id.board4_selector);
        board5_selector = findViewById(R.id.board5_selector);

        back1_img = findViewById(R.id.back1_img);
        back2_img = findViewById(R.id.back2_img);
        back3_img = findViewById(R.id.back3_img);
        board1_img = findViewById(R.id.board1_img);
        board2_img = findViewById(R.id.board2_img);
        board3_img = findViewById(R.id.board3_img);
        board4_img = findViewById(R.id.board4_img);
        board5_img = findViewById(R.id.board5_img);

        // The white chalk view must carry a tag in the layout. getTag() returning null makes
        // toString() throw here, before the check below runs.
        String tag = img_white_chalk.getTag().toString();

        Log.d("datacolor", "setview: "+tag);

        // A non-empty tag becomes both the drawing color and, while color is still null as on the
        // first run, the stored default that the chalk selector reapplies.
        if (tag != null && !tag.isEmpty()) {
            // Set the initial paint color here from the tag
            drawView.setColor(tag);
            Log.d("datacolor", "drawView: " + tag);

            //passing default chalk color
            if (color == null) {
                color=tag;
                Log.d("datacolor", "colorcode: " + color);

            }

        } else {
            // Handle the case when no color is provided in the tag
            Log.d("datacolor", "Color is not provided in the tag");
        }



        // The two sound buttons swap drawables so the "on" icon always marks the active choice.
        // With sound enabled sound_on_btn shows it, and with sound disabled sound_off_btn shows
        // it. The handlers at sound_on_btn and sound_off_btn keep the same rule.
        if(AppHelper.sound==true){
            sound_on_btn.setBackgroundResource(R.drawable.sound_on_icon);
            sound_off_btn.setBackgroundResource(R.drawable.sound_off_icon);
        }else {
            sound_off_btn.setBackgroundResource(R.drawable.sound_on_icon);
            sound_on_btn.setBackgroundResource(R.drawable.sound_off_icon);
        }


        // Toggles the sound pop-up. Opening it closes the frame and background pop-ups and resets
        // their icons and flags. Closing it hides only the sound pop-up.
        sound_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sound_btn_val == 0) {
                    sound_btn_val = 1;
                    sound_popup_layout.setVisibility(View.VISIBLE);
                    sound_btn.setBackgroundResource(R.drawable.sound_);
                    frame_btn_val = 0;
                    frame_popup_layout.setVisibility(View.GONE);
                    frame_btn.setBackgroundResource(R.drawable.frame);
                    //Back
                    bg_btn_val = 0;
                    background_popup_layout.setVisibility(View.GONE);
                    background_btn.setBackgroundResource(R.drawable.backgroud);

                } else {
                    sound_btn_val = 0;
                    sound_popup_layout.setVisibility(View.GONE);
                    sound_btn.setBackgroundResource(R.drawable.sound);


                }
            }
        });



        // Toggles the background pop-up in the same way. Opening it closes the frame and sound
        // pop-ups, and closing it touches only itself.
        background_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bg_btn_val == 0) {
                    bg_btn_val = 1;
                    background_popup_layout.setVisibility(View.VISIBLE);
                    background_btn.setBackgroundResource(R.drawable.backgroud_);
                    frame_btn_val = 0;
                    frame_popup_layout.setVisibility(View.GONE);
                    frame_btn.setBackgroundResource(R.drawable.frame);
                    //Sound
                    sound_btn_val = 0;
                    sound_popup_layout.setVisibility(View.GONE);
                    sound_btn.setBackgroundResource(R.drawable.sound);

                } else {
                    bg_btn_val = 0;
                    background_popup_layout.setVisibility(View.GONE);
                    background_btn.setBackgroundResource(R.drawable.backgroud);

                }
            }
        });


        // Highlights board 1 and applies the plain background of the current set. For example,
        // bg_value 2 gives drawable bg2, and bg_value 3 gives bg3.
        board1_selector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                board1_img.setBackgroundResource(R.drawable.back_on);
                board2_img.setBackgroundResource(R.drawable.back_off);
                board3_img.setBackgroundResource(R.drawable.back_off);
                board4_img.setBackgroundResource(R.drawable.back_off);
                board5_img.setBackgroundResource(R.drawable.back_off);
                if (bg_value ==1){
                    drawView.setBackgroundResource(R.drawable.bg1);
                }
                else if (bg_value ==2){
                    drawView.setBackgroundResource(R.drawable.bg2);
                }
                else if (bg_value ==3){
                    drawView.setBackgroundResource(R.drawable.bg3);
                }
            }
        });
        // Board 2 uses the black_read_music variants. With bg_value 3 the drawing area gets
        // black_read_music3.
        board2_selector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                board1_img.setBackgroundResource(R.drawable.back_off);
                board2_img.setBackgroundResource(R.drawable.back_on);
                board3_img.setBackgroundResource(R.drawable.back_off);
                board4_img.setBackgroundResource(R.drawable.back_off);
                board5_img.setBackgroundResource(R.drawable.back_off);
                if (bg_value ==1){
                    drawView.setBackgroundResource(R.drawable.black_read_music1);
                }
                else if (bg_value ==2){
                    drawView.setBackgroundResource(R.drawable.black_read_music2);
                }
                else if (bg_value ==3){
                    drawView.setBackgroundResource(R.drawable.black_read_music3);
                }
            }
        });
        // Board 3 uses the black_lined variants, chosen by bg_value the same way.
        board3_selector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                board1_img.setBackgroundResource(R.drawable.back_off);
                board2_img.setBackgroundResource(R.drawable.back_off);
                board3_img.setBackgroundResource(R.drawable.back_on);
                board4_img.setBackgroundResource(R.drawable.back_off);
                board5_img.setBackgroundResource(R.drawable.back_off);
                if (bg_value ==1){
                    drawView.setBackgroundResource(R.drawable.black_lined1);
                }
                else if (bg_value ==2){
                    drawView.setBackgroundResource(R.drawable.black_lined2);
                }
                else if (bg_value ==3){
                    drawView.setBackgroundResource(R.drawable.black_lined3);
                }
            }
        });
        // Board 4 uses the black_squared variants. bg_value 1 gives black_squared1.
        board4_selector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                board1_img.setBackgroundResource(R.drawable.back_off);
                board2_img.setBackgroundResource(R.drawable.back_off);
                board3_img.setBackgroundResource(R.drawable.back_off);
                board4_img.setBackgroundResource(R.drawable.back_on);
                board5_img.setBackgroundResource(R.drawable.back_off);
                if (bg_value ==1){
                    drawView.setBackgroundResource(R.drawable.black_squared1);
                }
                else if (bg_value ==2){
                    drawView.setBackgroundResource(R.drawable.black_squared2);
                }
                else if (bg_value ==3){
                    drawView.setBackgroundResource(R.drawable.black_squared3);
                }
            }
        });
        // Board 5 uses the black_writing_lines variants. bg_value 2 gives black_writing_lines2.
        board5_selector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                board1_img.setBackgroundResource(R.drawable.back_off);
                board2_img.setBackgroundResource(R.drawable.back_off);
                board3_img.setBackgroundResource(R.drawable.back_off);
                board4_img.setBackgroundResource(R.drawable.back_off);
                board5_img.setBackgroundResource(R.drawable.back_on);
                if (bg_value ==1){
                    drawView.setBackgroundResource(R.drawable.black_writing_lines1);
                }
                else if (bg_value ==2){
                    drawView.setBackgroundResource(R.drawable.black_writing_lines2);
                }
                else if (bg_value ==3){
                    drawView.setBackgroundResource(R.drawable.black_writing_lines3);
                }
            }
        });


        // Chooses background set 1. It also moves the board highlight back to board 1 and applies
        // bg1 directly, so a background change always resets the pattern to the plain board. Board
        // clicks made afterwards use bg_value 1.
        back1_selector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back1_img.setBackgroundResource(R.drawable.back_on);
                back2_img.setBackgroundResource(R.drawable.back_off);
                back3_img.setBackgroundResource(R.drawable.back_off);
                board1_img.setBackgroundResource(R.drawable.back_on);
                board2_img.setBackgroundResource(R.drawable.back_off);
                board3_img.setBackgroundResource(R.drawable.back_off);
                board4_img.setBackgroundResource(R.drawable.back_off);
                board5_img.setBackgroundResource(R.drawable.back_off);
                drawView.setBackgroundResource(R.drawable.bg1);
                bg_value =1;
            }
        });
        // Same as set 1 but for set 2: bg2 is applied and bg_value becomes 2, so board 4 would
        // next give black_squared2.
        back2_selector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back1_img.setBackgroundResource(R.drawable.back_off);
                back2_img.setBackgroundResource(R.drawable.back_on);
                back3_img.setBackgroundResource(R.drawable.back_off);
                board1_img.setBackgroundResource(R.drawable.back_on);
                board2_img.setBackgroundResource(R.drawable.back_off);
                board3_img.setBackgroundResource(R.drawable.back_off);
                board4_img.setBackgroundResource(R.drawable.back_off);
                board5_img.setBackgroundResource(R.drawable.back_off);
                drawView.setBackgroundResource(R.drawable.bg2);
                bg_value =2;
            }
        });
        // Set 3: bg3 is applied and bg_value becomes 3, so later board clicks pick the *3
        // drawables.
        back3_selector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back1_img.setBackgroundResource(R.drawable.back_off);
                back2_img.setBackgroundResource(R.drawable.back_off);
                back3_img.setBackgroundResource(R.drawable.back_on);
                board1_img.setBackgroundResource(R.drawable.back_on);
                board2_img.setBackgroundResource(R.drawable.back_off);
                board3_img.setBackgroundResource(R.drawable.back_off);
                board4_img.setBackgroundResource(R.drawable.back_off);
                board5_img.setBackgroundResource(R.drawable.back_off);
                drawView.setBackgroundResource(R.drawable.bg3);
                bg_value =3;
            }
        });


        // Applies frame 1 to main_frame_layout and highlights it. It closes the background pop-up
        // but leaves the frame pop-up and frame_btn_val as they are, so several frames can be
        // tried in a row.
        frame1_selector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                main_frame_layout.setBackgroundResource(R.drawable.frame1);
                frame1_selector.setBackgroundResource(R.drawable.frame_on);
                frame2_selector.setBackgroundResource(R.drawable.frame_off);
                frame3_selector.setBackgroundResource(R.drawable.frame_off);
                //bg
                bg_btn_val = 0;
                background_popup_layout.setVisibility(View.GONE);
                background_btn.setBackgroundResource(R.drawable.backgroud);

            }
        });
        // Frame 2 follows the same pattern as frame 1.
        frame2_selector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                main_frame_layout.setBackgroundResource(R.drawable.frame2);
                frame1_selector.setBackgroundResource(R.drawable.frame_off);
                frame2_selector.setBackgroundResource(R.drawable.frame_on);
                frame3_selector.setBackgroundResource(R.drawable.frame_off);
                //bg
                bg_btn_val = 0;
                background_popup_layout.setVisibility(View.GONE);
                background_btn.setBackgroundResource(R.drawable.backgroud);
            }
        });
        // Frame 3 follows the same pattern as frame 1.
        frame3_selector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                main_frame_layout.setBackgroundResource(R.drawable.frame3);
                frame1_selector.setBackgroundResource(R.drawable.frame_off);
                frame2_selector.setBackgroundResource(R.drawable.frame_off);
                frame3_selector.setBackgroundResource(R.drawable.frame_on);

                //bg
                bg_btn_val = 0;
                background_popup_layout.setVisibility(View.GONE);
                background_btn.setBackgroundResource(R.drawable.backgroud);
            }
        });

        // Turns sound on in three places: the icons, the in-memory AppHelper.sound and the SOUND
        // preference. The next setview reads that preference back, so the choice survives a
        // restart.
        sound_on_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sound_on_btn.setBackgroundResource(R.drawable.sound_on_icon);
                sound_off_btn.setBackgroundResource(R.drawable.sound_off_icon);
                AppHelper.sound = true;
                PreferenceValue.setbooleanItem("SOUND", true, BlackboardActivity.this);

            }
        });
        // Turns sound off. The swapped drawables make sound_off_btn show the active icon, and the
        // preference stores false.
        sound_off_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sound_off_btn.setBackgroundResource(R.drawable.sound_on_icon);
                sound_on_btn.setBackgroundResource(R.drawable.sound_off_icon);
                AppHelper.sound = false;
                PreferenceValue.setbooleanItem("SOUND", false, BlackboardActivity.this);


            }
        });
        // Toggles the frame pop-up. Opening it closes the background and sound pop-ups, and
        // closing it leaves them alone.
        frame_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(frame_btn_val==0){
                    //Frame
                    frame_btn_val=1;
                    frame_popup_layout.setVisibility(View.VISIBLE);
                    frame_btn.setBackgroundResource(R.drawable.frame_);
                    //bg
                    bg_btn_val = 0;
                    background_popup_layout.setVisibility(View.GONE);
                    background_btn.setBackgroundResource(R.drawable.backgroud);
                    //Sound
                    sound_btn_val = 0;
                    sound_popup_layout.setVisibility(View.GONE);
                    sound_btn.setBackgroundResource(R.drawable.sound);


                }else{
                    frame_btn_val=0;
                    frame_popup_layout.setVisibility(View.GONE);
                    frame_btn.setBackgroundResource(R.drawable.frame);

                }

            }
        });

        // Toggles the settings pop-up.
        setting_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening settings closes the chalk and eraser panels and turns zoom off.
                if(set_btn_val==0){
                    //Setting
                    set_btn_val=1;
                    setting_popup_layout.setVisibility(View.VISIBLE);
                    setting_btn.setBackgroundResource(R.drawable.setting_);
                    //Chalk
                    chalk_value = 0;
                    chalk_selector.setBackgroundResource(R.drawable.chalk); // Set back to default chalk
                    paintLayout.setVisibility(View.GONE);
                    chalk_size.setVisibility(View.GONE);
                    erase_size.setVisibility(View.GONE);
                    //Duster
                    duster_value =0;
                    duster_selector.setBackgroundResource(R.drawable.duster_);
                    duster_layout.setVisibility(View.GONE);
                    //Zoom
                    zoom_btn_val = 0;
                    AppHelper.zoom_mode = false;
                    btn_zoom.setBackgroundResource(R.drawable.zoom);

                }else{
                    // Closing settings also hides the frame, background and sound pop-ups, so none
                    // of them stays on screen after settings closes.
                    set_btn_val=0;
                    setting_popup_layout.setVisibility(View.GONE);
                    setting_btn.setBackgroundResource(R.drawable.setting);
                    //Frame
                    frame_btn_val = 0;
                    frame_popup_layout.setVisibility(View.GONE);
                    frame_btn.setBackgroundResource(R.drawable.frame);
                    //bg
                    bg_btn_val = 0;
                    background_popup_layout.setVisibility(View.GONE);
                    background_btn.setBackgroundResource(R.drawable.backgroud);
                    //Sound
                    sound_btn_val = 0;
                    sound_popup_layout.setVisibility(View.GONE);
                    sound_btn.setBackgroundResource(R.drawable.sound);

                }

            }
        });

        //chalk
        chalk_selector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the chalk tool puts drawView in drawing mode at smallBrush, which
                // replaces any size picked earlier with a dot. It reapplies the stored color and
                // shows the palette and chalk sizes. It also closes every other panel and turns
                // zoom off, so zoom mode and chalk never stay on together from this path.
                if(chalk_value==0){
                    chalk_value=1;
                    duster_value =0;
                    AppHelper.chalk=true;
                    drawView.setErase(false);
                    drawView.setBrushSize(smallBrush);
                    drawView.setLastBrushSize(smallBrush);
                    // Passes the stored color string exactly as kept, whether it came from the
                    // default tag or from paintClicked.
                    drawView.setColor(color);
                    paintLayout.setVisibility(View.VISIBLE);
                    duster_layout.setVisibility(View.GONE);
                    erase_size.setVisibility(View.GONE);
                    chalk_size.setVisibility(View.VISIBLE);
                    chalk_selector.setBackgroundResource(R.drawable.chalk_);
                    duster_selector.setBackgroundResource(R.drawable.duster_);
                    //Frame
                    frame_btn_val = 0;
                    frame_popup_layout.setVisibility(View.GONE);
                    frame_btn.setBackgroundResource(R.drawable.frame);
                    //setting
                    set_btn_val = 0;
                    setting_popup_layout.setVisibility(View.GONE);
                    setting_btn.setBackgroundResource(R.drawable.setting);
                    //Back
                    bg_btn_val = 0;
                    background_popup_layout.setVisibility(View.GONE);
                    background_btn.setBackgroundResource(R.drawable.backgroud);
                    //Sound
                    sound_btn_val = 0;
                    sound_popup_layout.setVisibility(View.GONE);
                    sound_btn.setBackgroundResource(R.drawable.sound);
                    //Zoom
                    zoom_btn_val = 0;
                    AppHelper.zoom_mode = false;
                    btn_zoom.setBackgroundResource(R.drawable.zoom);

                }else{
                    chalk_value =0;
                    chalk_selector.setBackgroundResource(R.drawable.chalk);
                    paintLayout.setVisibility(View.GONE);
                    chalk_size.setVisibility(View.GONE);
                }

            }
        });

        duster_selector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the duster puts drawView in erase mode at smallBrush, sets
                // AppHelper.chalk to false and shows the eraser panel with its sizes. It closes
                // the palette and the other pop-ups and turns zoom off.
                if(duster_value==0){
                    duster_value=1;
                    chalk_value = 0;
                    drawView.setErase(true);
                    drawView.setBrushSize(smallBrush);
                    AppHelper.chalk=false;
                    duster_layout.setVisibility(View.VISIBLE);
                    paintLayout.setVisibility(View.GONE);
                    chalk_size.setVisibility(View.GONE);
                    erase_size.setVisibility(View.VISIBLE);
                    duster_selector.setBackgroundResource(R.drawable.duster_1);
                    chalk_selector.setBackgroundResource(R.drawable.chalk);
                    //Frame
                    frame_btn_val = 0;
                    frame_popup_layout.setVisibility(View.GONE);
                    frame_btn.setBackgroundResource(R.drawable.frame);
                    //setting
                    set_btn_val = 0;
                    setting_popup_layout.setVisibility(View.GONE);
                    setting_btn.setBackgroundResource(R.drawable.setting);
                    //Back
                    bg_btn_val = 0;
                    background_popup_layout.setVisibility(View.GONE);
                    background_btn.setBackgroundResource(R.drawable.backgroud);
                    //Sound
                    sound_btn_val = 0;
                    sound_popup_layout.setVisibility(View.GONE);
                    sound_btn.setBackgroundResource(R.drawable.sound);
                    //Zoom
                    zoom_btn_val = 0;
                    AppHelper.zoom_mode = false;
                    btn_zoom.setBackgroundResource(R.drawable.zoom);

                }else{
                    AppHelper.chalk=true;
                    duster_value =0;
                    duster_selector.setBackgroundResource(R.drawable.duster_);
                    duster_layout.setVisibility(View.GONE);
                    erase_size.setVisibility(View.GONE);
                }

            }
        });


        // Any touch on the drawing area closes every panel and pop-up and resets their flags and
        // icons. Zoom is left unchanged. Returning false leaves the event unconsumed, so the
        // view's own onTouchEvent still receives it and strokes are drawn.
        drawView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                paintLayout.setVisibility(View.GONE);
                chalk_value =0;
                chalk_size.setVisibility(View.GONE);
                erase_size.setVisibility(View.GONE);
                chalk_selector.setBackgroundResource(R.drawable.chalk);
                duster_layout.setVisibility(View.GONE);
                duster_value =0;
                duster_selector.setBackgroundResource(R.drawable.duster_);
                setting_popup_layout.setVisibility(View.GONE);
                set_btn_val = 0;
                setting_btn.setBackgroundResource(R.drawable.setting);
                frame_btn_val = 0;
                frame_popup_layout.setVisibility(View.GONE);
                frame_btn.setBackgroundResource(R.drawable.frame);
                bg_btn_val = 0;
                background_popup_layout.setVisibility(View.GONE);
                background_btn.setBackgroundResource(R.drawable.backgroud);
                sound_btn_val = 0;
                sound_popup_layout.setVisibility(View.GONE);
                sound_btn.setBackgroundResource(R.drawable.sound);

                return false;
            }
        });

        // Toggles zoom.
        btn_zoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Turning zoom on sets AppHelper.zoom_mode to true and closes every panel. Turning
                // it off only flips the flag and the icon.
                if(zoom_btn_val==0){
                    zoom_btn_val = 1;
                    AppHelper.zoom_mode = true;
                    btn_zoom.setBackgroundResource(R.drawable.zoom_);

                    //Paint
                    paintLayout.setVisibility(View.GONE);
                    chalk_value =0;
                    chalk_size.setVisibility(View.GONE);
                    erase_size.setVisibility(View.GONE);
                    chalk_selector.setBackgroundResource(R.drawable.chalk);
                    duster_layout.setVisibility(View.GONE);
                    duster_value =0;
                    duster_selector.setBackgroundResource(R.drawable.duster_);
                    set_btn_val = 0;
                    setting_popup_layout.setVisibility(View.GONE);
                    setting_btn.setBackgroundResource(R.drawable.setting);
                    frame_btn_val = 0;
                    frame_popup_layout.setVisibility(View.GONE);
                    frame_btn.setBackgroundResource(R.drawable.frame);
                    bg_btn_val = 0;
                    background_popup_layout.setVisibility(View.GONE);
                    background_btn.setBackgroundResource(R.drawable.backgroud);
                    sound_btn_val = 0;
                    sound_popup_layout.setVisibility(View.GONE);
                    sound_btn.setBackgroundResource(R.drawable.sound);




                }else{
                    zoom_btn_val = 0;
                    AppHelper.zoom_mode = false;
                    btn_zoom.setBackgroundResource(R.drawable.zoom);

                }

            }
        });



        //Brush selector

        smallBrush = getResources().getInteger(R.integer.small_size);
        // The three sizes are read here, after all listeners are attached but before the initial
        // stroke size is set just above eraseBtn. Any earlier use would see 0.
        mediumBrush = getResources().getInteger(R.integer.medium_size);
        largeBrush = getResources().getInteger(R.integer.large_size);

        //chalk size
        chalk_dot1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each chalk dot leaves erase mode and applies a fixed width rather than a
                // resource size: 3, 10, 15, 20 or 25 for dots 1 to 5. It then closes the chalk
                // panels and marks the pressed dot.
                drawView.setErase(false);
                drawView.setBrushSize(3.0F);
                drawView.setLastBrushSize(3.0F);
                paintLayout.setVisibility(View.GONE);
                chalk_value =0;
                chalk_size.setVisibility(View.GONE);
                erase_size.setVisibility(View.GONE);
                chalk_selector.setBackgroundResource(R.drawable.chalk);
                chalk_dot1.setImageResource(R.drawable.dot1_pressed);
                chalk_dot2.setImageResource(R.drawable.dot2_unpressed);
                chalk_dot3.setImageResource(R.drawable.dot3_unpressed);
                // Dots 3, 4 and 5 share the dot3 drawables for both the pressed and the unpressed
                // look.
                chalk_dot4.setImageResource(R.drawable.dot3_unpressed);
                chalk_dot5.setImageResource(R.drawable.dot3_unpressed);
            }
        });
        chalk_dot2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dot 2 sets width 10, as described for dot 1.
                drawView.setErase(false);
                drawView.setBrushSize(10.0F);
                drawView.setLastBrushSize(10.0F);
                paintLayout.setVisibility(View.GONE);
                chalk_value =0;
                chalk_size.setVisibility(View.GONE);
                erase_size.setVisibility(View.GONE);
                chalk_selector.setBackgroundResource(R.drawable.chalk);
                chalk_dot2.setImageResource(R.drawable.dot2_pressed);
                chalk_dot1.setImageResource(R.drawable.dot1_unpressed);
                chalk_dot3.setImageResource(R.drawable.dot3_unpressed);
                chalk_dot4.setImageResource(R.drawable.dot3_unpressed);
                chalk_dot5.setImageResource(R.drawable.dot3_unpressed);
            }
        });
        chalk_dot3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dot 3 sets width 15.
                drawView.setErase(false);
                drawView.setBrushSize(15.0F);
                drawView.setLastBrushSize(15.0F);
                paintLayout.setVisibility(View.GONE);
                chalk_value =0;
                chalk_size.setVisibility(View.GONE);
                erase_size.setVisibility(View.GONE);
                chalk_selector.setBackgroundResource(R.drawable.chalk);
                chalk_dot3.setImageResource(R.drawable.dot3_pressed);
                chalk_dot2.setImageResource(R.drawable.dot2_unpressed);
                chalk_dot1.setImageResource(R.drawable.dot1_unpressed);
                chalk_dot4.setImageResource(R.drawable.dot3_unpressed);
                chalk_dot5.setImageResource(R.drawable.dot3_unpressed);
            }
        });
        chalk_dot4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dot 4 sets width 20 and shows the dot3_pressed image.
                drawView.setErase(false);
                drawView.setBrushSize(20.0F);
                drawView.setLastBrushSize(20.0F);
                paintLayout.setVisibility(View.GONE);
                chalk_value =0;
                chalk_size.setVisibility(View.GONE);
                erase_size.setVisibility(View.GONE);
                chalk_selector.setBackgroundResource(R.drawable.chalk);
                chalk_dot4.setImageResource(R.drawable.dot3_pressed);
                chalk_dot2.setImageResource(R.drawable.dot2_unpressed);
                chalk_dot1.setImageResource(R.drawable.dot1_unpressed);
                chalk_dot3.setImageResource(R.drawable.dot3_unpressed);
                chalk_dot5.setImageResource(R.drawable.dot3_unpressed);
            }
        });
        chalk_dot5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dot 5 sets width 25 and shows the dot3_pressed image.
                drawView.setErase(false);
                drawView.setBrushSize(25.0F);
                drawView.setLastBrushSize(25.0F);
                paintLayout.setVisibility(View.GONE);
                chalk_value =0;
                chalk_size.setVisibility(View.GONE);
                erase_size.setVisibility(View.GONE);
                chalk_selector.setBackgroundResource(R.drawable.chalk);
                chalk_dot5.setImageResource(R.drawable.dot3_pressed);
                chalk_dot2.setImageResource(R.drawable.dot2_unpressed);
                chalk_dot1.setImageResource(R.drawable.dot1_unpressed);
                chalk_dot4.setImageResource(R.drawable.dot3_unpressed);
                chalk_dot3.setImageResource(R.drawable.dot3_unpressed);
            }
        });

        //Erase size

        erase_dot1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each eraser dot keeps erase mode and sets only the brush size, 5, 10, 15, 20 or
                // 25 for dots 1 to 5, without setLastBrushSize as the chalk dots call. It then
                // closes the duster panels.
                drawView.setErase(true);
                drawView.setBrushSize(5.0F);
                erase_dot1.setImageResource(R.drawable.dot1_pressed);
                erase_dot2.setImageResource(R.drawable.dot2_unpressed);
                erase_dot3.setImageResource(R.drawable.dot3_unpressed);
                erase_dot4.setImageResource(R.drawable.dot3_unpressed);
                erase_dot5.setImageResource(R.drawable.dot3_unpressed);
                duster_layout.setVisibility(View.GONE);
                duster_value =0;
                erase_size.setVisibility(View.GONE);
                duster_selector.setBackgroundResource(R.drawable.duster_);
            }
        });
        erase_dot2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Eraser dot 2 sets width 10.
                drawView.setErase(true);
                drawView.setBrushSize(10.0F);
                duster_layout.setVisibility(View.GONE);
                duster_value =0;
                erase_size.setVisibility(View.GONE);
                duster_selector.setBackgroundResource(R.drawable.duster_);
                erase_dot1.setImageResource(R.drawable.dot1_unpressed);
                erase_dot2.setImageResource(R.drawable.dot2_pressed);
                erase_dot3.setImageResource(R.drawable.dot3_unpressed);
                erase_dot4.setImageResource(R.drawable.dot3_unpressed);
                erase_dot5.setImageResource(R.drawable.dot3_unpressed);
            }
        });
        erase_dot3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Eraser dot 3 sets width 15.
                drawView.setErase(true);
                drawView.setBrushSize(15.0F);
                duster_layout.setVisibility(View.GONE);
                duster_value =0;
                erase_size.setVisibility(View.GONE);
                duster_selector.setBackgroundResource(R.drawable.duster_);
                erase_dot1.setImageResource(R.drawable.dot1_unpressed);
                erase_dot2.setImageResource(R.drawable.dot2_unpressed);
                erase_dot3.setImageResource(R.drawable.dot3_pressed);
                erase_dot4.setImageResource(R.drawable.dot3_unpressed);
                erase_dot5.setImageResource(R.drawable.dot3_unpressed);

            }
        });
        erase_dot4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Eraser dot 4 sets width 20.
                drawView.setErase(true);
                drawView.setBrushSize(20.0F);
                duster_layout.setVisibility(View.GONE);
                duster_value =0;
                erase_size.setVisibility(View.GONE);
                duster_selector.setBackgroundResource(R.drawable.duster_);
                erase_dot1.setImageResource(R.drawable.dot1_unpressed);
                erase_dot2.setImageResource(R.drawable.dot2_unpressed);
                erase_dot3.setImageResource(R.drawable.dot3_unpressed);
                erase_dot4.setImageResource(R.drawable.dot3_pressed);
                erase_dot5.setImageResource(R.drawable.dot3_unpressed);

            }
        });
        erase_dot5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Eraser dot 5 sets width 25.
                drawView.setErase(true);
                drawView.setBrushSize(25.0F);
                duster_layout.setVisibility(View.GONE);
                duster_value =0;
                erase_size.setVisibility(View.GONE);
                duster_selector.setBackgroundResource(R.drawable.duster_);
                erase_dot1.setImageResource(R.drawable.dot1_unpressed);
                erase_dot2.setImageResource(R.drawable.dot2_unpressed);
                erase_dot3.setImageResource(R.drawable.dot3_unpressed);
                erase_dot4.setImageResource(R.drawable.dot3_unpressed);
                erase_dot5.setImageResource(R.drawable.dot3_pressed);

            }
        });


        //set initial size

        drawView.setBrushSize(mediumBrush);

        //get erase button
        eraseBtn = findViewById(R.id.erase_btn);
        // These three buttons share this activity's onClick, which tells them apart by view id.
        eraseBtn.setOnClickListener(this);

        //get new button
        newBtn = findViewById(R.id.new_btn);
        newBtn.setOnClickListener(this);

        //get save button
        save_btn = findViewById(R.id.save_btn);
        save_btn.setOnClickListener(this);

    }


    /**
     * Handles a palette swatch. The clicked view's tag becomes the new stored color, so the tag
     * must be set on every swatch, because toString on a null tag throws.
     */
    public void paintClicked(View view){

        //use chosen color

        drawView.setErase(false);
        // Every color pick switches to drawing mode and resets the width to smallBrush, which
        // replaces any size chosen with a dot.
        drawView.setBrushSize(smallBrush);

        //update color

        color=view.getTag().toString();
        Log.d("datacolor", "paintClicked: " + color);
        if (color == "pattern1")
            drawView.setColor(String.valueOf(getColor(R.color.colorAccent)));
        else if (color == "pattern2")
            drawView.setColor(String.valueOf(getColor(R.color.actionbar_color)));
        else if (color == "pattern3")
            drawView.setColor(String.valueOf(getColor(R.color.bottom_bg_color)));
        else if (color == "pattern4")
            drawView.setColor(String.valueOf(getColor(R.color.colorError)));
        else if(color == "pattern5")
            drawView.setColor(String.valueOf(getColor(R.color.colorAccent)));
        else if(color == "pattern6")
            drawView.setColor(String.valueOf(getColor(R.color.colorAccent)));
        else if(color == "pattern7")
            drawView.setColor(String.valueOf(getColor(R.color.colorAccent)));
        else if(color == "pattern8")
            drawView.setColor(String.valueOf(getColor(R.color.colorAccent)));
        else if(color == "pattern9")
            drawView.setColor(String.valueOf(getColor(R.color.colorAccent)));
        else if(color == "pattern10")
            drawView.setColor(String.valueOf(getColor(R.color.colorAccent)));
        else
            drawView.setColor(color);


        Log.d("datacolor", "drawView set color: " + color);

        //close chooser
        paintLayout.setVisibility(View.GONE);
        // Closes the palette and both size panels after a pick, so the next touch draws with the
        // new color straight away.
        chalk_value =0;
        chalk_size.setVisibility(View.GONE);
        erase_size.setVisibility(View.GONE);

    }


    /**
     * Handles the new and save buttons. Both first reset every panel, flag and zoom to the idle
     * state and then open a confirm dialog, so no tool panel or zoom stays active behind it.
     */
    @Override
    public void onClick(View view){

        //respond to clicks
        if(view.getId()==R.id.new_btn){
            //new button
            paintLayout.setVisibility(View.GONE);
            chalk_value =0;
            chalk_size.setVisibility(View.GONE);
            erase_size.setVisibility(View.GONE);
            chalk_selector.setBackgroundResource(R.drawable.chalk);
            duster_layout.setVisibility(View.GONE);
            duster_value =0;
            duster_selector.setBackgroundResource(R.drawable.duster_);
            set_btn_val = 0;
            setting_popup_layout.setVisibility(View.GONE);
            setting_btn.setBackgroundResource(R.drawable.setting);
            frame_btn_val = 0;
            frame_popup_layout.setVisibility(View.GONE);
            frame_btn.setBackgroundResource(R.drawable.frame);
            bg_btn_val = 0;
            background_popup_layout.setVisibility(View.GONE);
            background_btn.setBackgroundResource(R.drawable.backgroud);
            sound_btn_val = 0;
            sound_popup_layout.setVisibility(View.GONE);
            sound_btn.setBackgroundResource(R.drawable.sound);
            zoom_btn_val = 0;
            AppHelper.zoom_mode = false;
            btn_zoom.setBackgroundResource(R.drawable.zoom);
            // The drawing is cleared only if the user confirms in this dialog.
            clearDialog();

        }
        else if(view.getId()==R.id.save_btn){
            //save button
            paintLayout.setVisibility(View.GONE);
            chalk_value =0;
            chalk_size.setVisibility(View.GONE);
            erase_size.setVisibility(View.GONE);
            chalk_selector.setBackgroundResource(R.drawable.chalk);
            duster_layout.setVisibility(View.GONE);
            duster_value =0;
            duster_selector.setBackgroundResource(R.drawable.duster_);
            set_btn_val = 0;
            setting_popup_layout.setVisibility(View.GONE);
            setting_btn.setBackgroundResource(R.drawable.setting);
            frame_btn_val = 0;
            frame_popup_layout.setVisibility(View.GONE);
            frame_btn.setBackgroundResource(R.drawable.frame);
            bg_btn_val = 0;
            background_popup_layout.setVisibility(View.GONE);
            background_btn.setBackgroundResource(R.drawable.backgroud);
            sound_btn_val = 0;
            sound_popup_layout.setVisibility(View.GONE);
            sound_btn.setBackgroundResource(R.drawable.sound);
            zoom_btn_val = 0;
            AppHelper.zoom_mode = false;
            btn_zoom.setBackgroundResource(R.drawable.zoom);

            // Saving and leaving the screen happen only after the user confirms in this dialog.
            saveDialog();
        }
    }

    /**
     * Renders main_layout to a bitmap, keeps it in AppHelper.final_bitmap for the next screen, and
     * writes it to storage. The file name is the current time in milliseconds; for example,
     * 123456789 gives "123456789.png".
     */
    public final void captureImage() {
        // The bitmap goes into AppHelper.final_bitmap before the write is attempted, so it is set
        // even when saveImg fails.
        Bitmap bitmap = loadBitmapFromView(main_layout);
        AppHelper.final_bitmap = bitmap;
        AppHelper.final_image_name = String.valueOf(Calendar.getInstance().getTimeInMillis()) + ".png";
        saveImg(bitmap, AppHelper.final_image_name);
    }

    /**
     * Renders a view into a new ARGB_8888 bitmap, which takes 4 bytes per pixel. A 1080 x 1920
     * view therefore needs 8,294,400 bytes.
     */
    public static Bitmap loadBitmapFromView(View v) {
        try {
            // A height of 0 or less means the view has not been laid out. It is then measured and
            // laid out at the origin with its measured size before drawing.
            if (v.getMeasuredHeight() <= 0) {
                v.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                Bitmap b = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(b);
                v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
                v.draw(c);
                return b;
            } else {
                // For a view that is already laid out, its current width and height size the
                // bitmap, and layout is repeated with its existing bounds so its position does not
                // change.
                Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(b);
                v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                v.draw(c);
                return b;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Writes the bitmap as a PNG into a MyBlackboard folder under the shared Pictures directory. A
     * file with the same name is overwritten.
     */
    public void saveImg(Bitmap source, String imageName) {

        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyBlackboard");
        if (!directory.exists()) {
            // The result of mkdirs is not checked. If the folder cannot be created, opening the
            // file fails with FileNotFoundException, which the catch below reports.
            directory.mkdirs();
        }

        // Create the image file
        File file = new File(directory, imageName);
        // Both streams are declared in try-with-resources, so they are closed even when compress
        // or flush throws.
        try (FileOutputStream fos = new FileOutputStream(file);
             BufferedOutputStream bos = new BufferedOutputStream(fos)) {

            // Compress the bitmap and write it to the file
            source.compress(Bitmap.CompressFormat.PNG, 100, bos);

            // The data is flushed and the streams closed before the broadcast, so the complete
            // file is on disk when the media scanner reads it.
            bos.flush();
            bos.close();
            fos.close();
            // Make the saved image visible in the gallery
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(Uri.fromFile(file));
            sendBroadcast(mediaScanIntent);

        } catch (FileNotFoundException e) {
            // Write errors are logged and shown. The caller continues to the final screen either way.
            Log.e("TAG", "Error saving image file: " + e.getMessage());
            NewsMarathonClass.ShowErrorToast(BlackboardActivity.this, getString(R.string.save_failed));
        } catch (IOException e) {
            // Covers write, flush and close failures after the file was opened, and reports them
            // the same way as a file that could not be opened.
            Log.e("TAG", "Error saving image file: " + e.getMessage());
            NewsMarathonClass.ShowErrorToast(BlackboardActivity.this, getString(R.string.save_failed));
        }
    }

    /**
     * Builds a fresh save confirmation each time it is called. "No" only dismisses it, and "yes"
     * captures the board, opens the final screen and then dismisses it.
     */
    public void saveDialog(){
        save_dialog = new Dialog(BlackboardActivity.this, R.style.TransparentBackground);

        save_dialog.setContentView(R.layout.save_dialog);

        dl_save_no = save_dialog.findViewById(R.id.dl_save_btn_no);
        dl_save_yes = save_dialog.findViewById(R.id.dl_save_btn_yes);



        dl_save_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save_dialog.dismiss();
            }
        });

        dl_save_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FinalScreen runs before dismiss. finish() only requests that the activity close,
                // so the dialog is still attached to a live window when it is dismissed.
                FinalScreen();
                save_dialog.dismiss();
            }
        });

        save_dialog.show();

    }

    /**
     * Captures first, so AppHelper.final_bitmap and final_image_name are set before FinalActivity
     * is started. finish() then removes this board from the back stack, so going back from the
     * final screen does not return to it.
     */
    public void FinalScreen(){
        captureImage();
        Intent final_intent= new Intent(BlackboardActivity.this, FinalActivity.class);
        startActivity(final_intent);
        finish();
    }

    /**
     * Builds a fresh clear confirmation. "No" only dismisses it, and "yes" calls drawView.startNew
     * and then dismisses it. The background, frame and brush settings stay unchanged either way.
     */
    public void clearDialog(){
        clear_dialog = new Dialog(BlackboardActivity.this, R.style.TransparentBackground);

        clear_dialog.setContentView(R.layout.clear_dialog);

        dl_clear_no = clear_dialog.findViewById(R.id.dl_clear_btn_no);
        dl_clear_yes = clear_dialog.findViewById(R.id.dl_clear_btn_yes);



        dl_clear_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear_dialog.dismiss();
            }
        });

        dl_clear_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawView.startNew();
                clear_dialog.dismiss();
            }
        });

        clear_dialog.show();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
