/*
 * Shows the user search layout in a window with no title bar over a transparent background, with
 * no other behaviour.
 */
package com.lordavo.dika.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.lordavo.dika.R;

/**
 * 用户查询
* @ClassName: UserSearchActivity
 */
public class UserSearchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android refuses window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  //去除标题栏
        setContentView(R.layout.user_search);
        getWindow().setBackgroundDrawableResource(R.color.transparent);

    }
}
