/*
 * Robolectric shadow classes: four empty ones leave the tab classes running Android's own code,
 * and one replaces LocalActivityManager's child handling with a map of ActivityControllers keyed
 * by tab id, plus the id shown last. startActivity builds, reuses or replaces the controller for
 * an id and pauses the tab it takes over from. The dispatch methods pass the host's resume, pause
 * and stop on to the current child only, while destroy reaches every child.
 */
package com.lordavo.dika;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own shadows of TabActivity, TabHost and ActivityGroup replace the tabs with a stand-in that
 * never sets up the TabWidget. The home screen and the tab screens need Android's real tabs: these empty
 * shadows (robolectric.properties) let every call go through to the real classes. Android's LocalActivityManager
 * starts the tab screens through ActivityThread, which Robolectric lacks: RealLocalActivityManager starts them
 * with Robolectric's ActivityController instead, as children of the tab activity.
 */
public class RealTabs {
    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivity {
    }

    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends ShadowActivity {
    }

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Implements(LocalActivityManager.class)
    public static class RealLocalActivityManager {
        /**
         * The manager being shadowed; only its mParent field is read, to give each child the same
         * parent.
         */
        @RealObject
        private LocalActivityManager real;
        /**
         * Insertion-ordered map from tab id to the controller that started it; an id has at most
         * one entry, replaced when a different intent arrives and cleared on dispatchDestroy.
         */
        private final java.util.Map<String, ActivityController<? extends Activity>> started = new java.util.LinkedHashMap<>();
        /**
         * Id of the tab shown last, null until the first startActivity.
         */
        private String current;

        @Implementation
        protected Window startActivity(String id, Intent intent) {
            ActivityController<? extends Activity> c = started.get(id);
            // filterEquals ignores extras, so an intent for the same screen with new extras reuses
            // the running activity; a different intent destroys the old one first.
            if (c != null && !c.getIntent().filterEquals(intent)) {
                c.pause().stop().destroy();
                c = null;
            }
            ActivityController<? extends Activity> previous = current == null ? null : started.get(current);
            // Only the tab being left is paused; starting the shown id again leaves it running.
            if (previous != null && previous != c) previous.pause();
            if (c == null) {
                c = Robolectric.buildActivity(activityClass(intent), intent);
                // Copying the manager's parent into the child's mParent before create makes
                // getParent() in the child return the tab activity.
                ReflectionHelpers.setField(c.get(), "mParent", ReflectionHelpers.getField(real, "mParent"));
                // Runs the whole start sequence up to resumed; postCreate(null) means no saved
                // state.
                c.create().start().postCreate(null).resume();
                started.put(id, c);
            } else if (previous != c) {
                c.resume();
            }
            current = id;
            // TabHost shows this window's decor view as the tab content.
            return c.get().getWindow();
        }

        @SuppressWarnings("unchecked")
        private static Class<? extends Activity> activityClass(Intent intent) {
            try {
                // The intent must name its component; a missing class becomes an unchecked
                // IllegalStateException.
                return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        @Implementation
        protected Activity getCurrentActivity() {
            return current == null ? null : started.get(current).get();
        }

        @Implementation
        protected Activity getActivity(String id) {
            return started.containsKey(id) ? started.get(id).get() : null;
        }

        @Implementation
        protected void dispatchResume() {
            if (current != null) started.get(current).resume();
        }

        @Implementation
        protected void dispatchPause(boolean finishing) {
            if (current != null) started.get(current).pause();
        }

        @Implementation
        protected void dispatchStop() {
            if (current != null) started.get(current).stop();
        }

        @Implementation
        protected void dispatchDestroy(boolean finishing) {
            // Destroys every started tab, not just the current one, and empties the map so a later
            // startActivity builds new controllers.
            for (ActivityController<? extends Activity> c : started.values()) c.destroy();
            started.clear();
        }
    }
}
