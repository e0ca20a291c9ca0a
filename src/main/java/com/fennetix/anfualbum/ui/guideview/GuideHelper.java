package com.fennetix.anfualbum.ui.guideview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennetix.anfualbum.R;
import com.fennetix.anfualbum.util.PreferenceUtils;

/**
 * The one-time hint at the toolbar's drawer button.
 */
public class GuideHelper {

    /**
     * Shows a non-modal hint below the view; a tap on it or outside closes it. Nothing is shown
     * when the view is null or not attached, and only a shown hint sets the "guide" preference.
     */
    public static void showGuide(Activity activity, View view) {
        if (view == null || view.getWindowToken() == null || activity.isFinishing()) {
            return;
        }
        TextView hint = new TextView(activity);
        hint.setText(R.string.guide_open_menu);
        hint.setTextColor(Color.WHITE);
        hint.setBackgroundColor(0xCC000000);
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        hint.setPadding(padding, padding, padding, padding);

        final PopupWindow popup = new PopupWindow(hint, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // A background is needed for touches outside to close the popup
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        popup.showAsDropDown(view);

        PreferenceUtils.setBoolean(activity, "user_preference", "guide", true);
    }
}
