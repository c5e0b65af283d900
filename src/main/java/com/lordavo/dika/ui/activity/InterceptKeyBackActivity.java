/*
 * Base for activities that confirm before leaving on Back. The first press stores its time and
 * shows a toast. A second press within 5000 ms broadcasts the "background" action and ends the
 * process.
 */
package com.lordavo.dika.ui.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Toast;

public abstract class InterceptKeyBackActivity extends BaseActivity {
	private long lastKeyBackAt;

	// 给用户提示，如果在5s之内连续按2次back键，即退出程序
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long curTime = System.currentTimeMillis();
            // lastKeyBackAt starts at 0, so the first press always takes the toast branch.
            if (curTime - lastKeyBackAt < 5000) {

                Intent intent = new Intent();
                intent.setAction("background");
                sendBroadcast(intent);
                System.exit(0);

                this.finish();
            } else {
                lastKeyBackAt = curTime;
                Toast.makeText(this, "再按一次将退出“畅联”", Toast.LENGTH_SHORT).show();
            }
            return true; // true表示已处理该按键事件
        }
        return super.onKeyDown(keyCode, event);
    }

}
