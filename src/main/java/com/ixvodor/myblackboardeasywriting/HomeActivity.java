/*
 * Entry screen with two image buttons: the blackboard button starts BlackboardActivity and the
 * gallery button starts MyWorkActivity, both stacked on top of this screen. Back finishes it.
 * action_name records the last action chosen, and the static home_activity exposes this instance
 * to other screens.
 */
package com.ixvodor.myblackboardeasywriting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class HomeActivity extends Activity {

    public ImageView bb_btn, gallery;
    public String BACK = "back";
    /**
     * Starts as BACK; set to BLACK_BOARD by the blackboard button and back to BACK on back press.
     */
    public String action_name = BACK;
    public String BLACK_BOARD = "black_board", MY_WORK = "my_work";
    public Animation push_animation;
    public static Activity home_activity = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home);
        setview();
    }

    public final void setview() {
        // Set before any other screen can start from here, so they can see this instance.
        home_activity = HomeActivity.this;
        push_animation = AnimationUtils.loadAnimation(this, R.anim.viewpush);
        bb_btn = findViewById(R.id.blackboard_btn);
        gallery = findViewById(R.id.gallery_btn);
        bb_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action_name = BLACK_BOARD;
                BlackBoardScreen();
            }
        });

        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the blackboard button, this does not change action_name.
                MyWorkScreen();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The base call already finishes the activity; BackScreen calls finish again.
        super.onBackPressed();
        action_name = BACK;
        BackScreen();

    }

    public void BackScreen() {
        finish();
    }

    public void MyWorkScreen() {
        Intent intent = new Intent(HomeActivity.this, MyWorkActivity.class);
        startActivity(intent);
    }

    public void BlackBoardScreen() {
        Intent intent = new Intent(HomeActivity.this, BlackboardActivity.class);
        startActivity(intent);
    }

}
