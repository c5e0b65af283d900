package com.lordavo.dika;

import android.app.Activity;
import android.widget.TabWidget;
import android.widget.TextView;

import com.lordavo.dika.ui.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;


/**
 * README's start command: runs the app on Robolectric, its host here. It starts the backend stand-in, launches
 * SplashActivity as the launcher would (its permissions granted), lets its timer run, follows the screen it opens
 * and prints what that screen shows.
 */
public class Start {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure f : result.getFailures()) System.out.println(f.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    public static class Run extends AppTestBase {
        @Test
        public void start() {
            HomeActivity home = startHome();
            System.out.println("Screen: " + home.getClass().getName());
            TabWidget tabs = home.getTabHost().getTabWidget();
            StringBuilder labels = new StringBuilder();
            for (int i = 0; i < tabs.getChildCount(); i++) {
                labels.append(((TextView) tabs.getChildAt(i).findViewById(android.R.id.title)).getText()).append(' ');
            }
            System.out.println("Tabs: " + labels.toString().trim());
            Activity tab = home.getCurrentActivity();
            if (tab != null) {
                System.out.println("Current tab: " + tab.getClass().getSimpleName());
                waitFor(() -> !texts(tab.getWindow().getDecorView()).isEmpty());
                System.out.println("Texts: " + texts(tab.getWindow().getDecorView()));
            }
        }
    }
}
