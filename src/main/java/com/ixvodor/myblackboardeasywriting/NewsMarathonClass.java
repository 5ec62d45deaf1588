/*
 * Shows an error message as a short toast.
 */
package com.ixvodor.myblackboardeasywriting;

import android.content.Context;
import android.widget.Toast;

public class NewsMarathonClass {
    public NewsMarathonClass() {

    }

    public static void ShowErrorToast(Context context, String errmsg) {

        Toast.makeText(context,  errmsg, Toast.LENGTH_SHORT).show();
    }
}
