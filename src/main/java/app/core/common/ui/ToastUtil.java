package app.core.common.ui;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    /**
     * Shows the text as a short toast on the calling thread's Looper.
     */
    public static void show(Context context, String text) {
        // Toast.makeText throws on a thread whose Looper was never prepared.
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
