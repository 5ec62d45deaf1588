/*
 * Shows the finished drawing from AppHelper.final_bitmap full screen with share, home and folder
 * actions. Share locates the file named by AppHelper.final_image_name in Pictures/MyBlackboard,
 * turns it into a content URI through a FileProvider and offers it to a chooser. Home and folder
 * both close the my-work and board activities through their static references before finishing;
 * folder also opens a new MyWorkActivity. Both AppHelper values must be set before this screen
 * starts.
 */
package com.ixvodor.myblackboardeasywriting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import java.io.File;

public class FinalActivity extends Activity {
    public ImageView img_final;
    public RelativeLayout rel_share, rel_home, rel_folder;
    public static Activity final_activity = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_final);
        setview();
    }

    public final void setview() {
        // Static reference that lets other screens reach this instance.
        final_activity = FinalActivity.this;
        img_final = findViewById(R.id.finalimage);
        rel_share = findViewById(R.id.final_lin_share);
        rel_home = findViewById(R.id.final_lin_home);
        rel_folder = findViewById(R.id.final_lin_folder);

        // A null final_bitmap leaves the image view empty.
        img_final.setImageBitmap(AppHelper.final_bitmap);
        rel_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeScreen();
            }
        });
        rel_folder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FolderScreen();
            }
        });
        rel_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareProcess();
            }
        });
    }

    public void ShareProcess() {
        File imagePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "MyBlackboard");

        Log.d("path", "ShareProcess: " + imagePath);

        // A null final_image_name makes this File constructor throw NullPointerException.
        File newFile = new File(imagePath, AppHelper.final_image_name);

        // The authority must match a provider declared in the manifest, and getUriForFile throws
        // IllegalArgumentException if the file lies outside its configured paths.
        Uri contentUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", newFile);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/png");
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        // Lets the app picked in the chooser read the URI without storage permission.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "Share Image"));
    }

    @Override
    public void onBackPressed() {
        // The base call finishes this activity; HomeScreen then also closes the other two screens.
        super.onBackPressed();
        HomeScreen();
    }

    public void FolderScreen() {

        // These static references are null if those screens were never created.
        if (MyWorkActivity.my_work_activity != null) {
            MyWorkActivity.my_work_activity.finish();
        }

        if (BlackboardActivity.board_activity != null) {
            BlackboardActivity.board_activity.finish();
        }

        // The old my-work screen is finished first, so only the newly started one remains.
        Intent intent = new Intent(FinalActivity.this, MyWorkActivity.class);
        startActivity(intent);
        finish();
    }

    public void HomeScreen() {
        if (MyWorkActivity.my_work_activity != null) {
            MyWorkActivity.my_work_activity.finish();
        }

        if (BlackboardActivity.board_activity != null) {
            BlackboardActivity.board_activity.finish();
        }
        finish();
    }

}
