/*
 * Shows the saved drawings as a grid. onCreate makes the window full-screen with no title bar,
 * then setview lists the MyBlackboard folder under the public Pictures directory. It hands each
 * file's absolute path and name to MyWorkAdapter as two arrays that share one index order. A
 * missing or empty folder gives empty arrays plus a no_work toast, so the grid always gets an
 * adapter, even with nothing to show.
 */
package com.ixvodor.myblackboardeasywriting;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;

import java.io.File;

/**
 * Lists the drawings saved in Pictures/MyBlackboard, the folder that saveImg writes.
 */
public class MyWorkActivity extends Activity {
    public GridView grid;
    /**
     * Static reference so the final screen can finish this one.
     */
    public static Activity my_work_activity = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content; called later, the
        // request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_my_work);
        setview();
    }

    public final void setview() {
        // Set on every build of the views, so the static field always holds the newest instance.
        my_work_activity = MyWorkActivity.this;
        grid = findViewById(R.id.mywork_grid);

        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyBlackboard");
        // A missing folder lists as null.
        File[] files = directory.listFiles();
        if (files == null) {
            files = new File[0];
        }
        // filepath[i] and filename[i] always describe the same file, so the adapter can pair them
        // by position.
        String[] filepath = new String[files.length];
        String[] filename = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            filepath[i] = files[i].getAbsolutePath();
            filename[i] = files[i].getName();
        }
        if (files.length == 0) {
            NewsMarathonClass.ShowErrorToast(MyWorkActivity.this, getString(R.string.no_work));
        }
        grid.setAdapter(new MyWorkAdapter(MyWorkActivity.this, filepath, filename));
    }
}
