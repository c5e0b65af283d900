/*
 * Builds a loading dialog entirely in code: a vertical, centred layout with a spinner above a
 * white hint line. The dialog starts non-cancelable with no title; ShopContentActivity shows that
 * a caller may switch it to cancelable before showing it.
 */
package com.lordavo.dika.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：转圈加提示文字。msg 为空时显示"加载中..."。返回的对话框还未显示，由调用者 show()。
 */
public class LoadingDialog {

    public Dialog createLoadingDialog(Context context, String msg) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 20 dp converted to pixels; for example, 40 px at density 2, with the hint getting half
        // of that above it.
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.setBackgroundColor(Color.parseColor("#CC000000"));
        layout.addView(new ProgressBar(context));
        TextView tipText = new TextView(context);
        tipText.setTextColor(Color.WHITE);
        tipText.setText(TextUtils.isEmpty(msg) ? "加载中..." : msg);
        tipText.setPadding(0, pad / 2, 0, 0);
        layout.addView(tipText);

        Dialog dialog = new Dialog(context);
        // Must come before setContentView, because a window feature cannot be requested once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background means only the layout's own background is drawn
            // around the content.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }
}
