/*
 * Pads a screen's root view by the system bar insets; WebViewActivity and the map activities each
 * call it once, on their root layout, after setContentView.
 */
package com.SyvaLio.CheonanBus.Common;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class InsetsUtil {
    /**
     * Pads the view by the system bars' insets each time they are applied, so the screen's content
     * stays clear of the status and navigation bars.
     */
    public static void applySystemBarInsets(View view) {
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            // Sets all four sides, so any padding given in the layout is replaced rather than
            // added to.
            v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
            return windowInsets;
        });
    }
}
