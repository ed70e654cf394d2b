/*
 * Static helpers shared by the app's screens. They show toasts, read and write string preferences,
 * turn bitmaps into JPEG bytes, convert dp to pixels, draw any drawable into a bitmap, and log
 * each sent chat message to the "msg_log" cloud function. Toasts and preferences use the
 * application context, so callers need no activity.
 */
package com.galbeto.flirting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.parse.ParseCloud;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

public class AppUtils {

    public static void showToast(String text, int duration) {
        Toast.makeText(NaughtyChatApplication.getContext(), text, duration).show();
    }

    public static String getPreference(String key) {
        // A missing key reads as the empty string, never null.
        return PreferenceManager.getDefaultSharedPreferences(NaughtyChatApplication.getContext()).getString(key, "");
    }

    public static void savePreference(String key, String value) {
        // apply() writes to disk in the background and returns at once.
        PreferenceManager.getDefaultSharedPreferences(NaughtyChatApplication.getContext()).edit().putString(key, value).apply();
    }

    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG keeps no alpha channel, so transparent areas lose their transparency; quality 90
        // trades a little detail for a smaller upload.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    public static float dpToPx(Context context, float dp) {
        // For example, 16 dp at density 2.0 gives 32 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size report -1, and createBitmap rejects zero or negative
        // sizes, so each side is at least 1 px.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static void recordSentMessage(String peerId, String text) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("to_uid", peerId);
        params.put("msg", text);
        // Runs in the background; LogResultCallback receives the outcome.
        ParseCloud.callFunctionInBackground("msg_log", params, new LogResultCallback());
    }
}
