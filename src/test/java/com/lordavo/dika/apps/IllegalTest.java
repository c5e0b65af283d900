/*
 * Covers the traffic-violation lookup. Choosing a city from the expandable province list sets
 * which fields that city requires; a search then leads to the violation list. Other tests check
 * the dialogs for short or missing fields, and that leaving while a request waits or fails shows
 * no dialog later. They also check the no-records text and a city that opens a web page instead of
 * the form.
 */
package com.lordavo.dika.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.lordavo.dika.R;
import com.lordavo.dika.ui.activity.CitiesActivity;
import com.lordavo.dika.ui.activity.IllegalActivity;
import com.lordavo.dika.ui.activity.IllegalInfoActivity;
import com.lordavo.dika.ui.activity.WebActivity;

import backend.BackendServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class IllegalTest extends MapsTestBase {
    /** 所属地 → CitiesActivity → the city at the given flat position (provinces expanded) → 确定. */
    private static Activity pick(Activity illegal, int group, int flat) {
        illegal.findViewById(R.id.tvCity).performClick();
        CitiesActivity cities = follow(illegal);
        ExpandableListView list = cities.findViewById(R.id.list);
        // The cities load asynchronously, so both provinces must be present before a group can be
        // expanded.
        assertTrue(waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2));
        list.expandGroup(group);
        // Flat positions count the expanded group's header, so with group 0 expanded, 1 is its
        // first city, 2 the second and 3 the third.
        list.performItemClick(null, flat, flat);
        cities.findViewById(R.id.confirmBtn).performClick();
        return follow(cities);
    }

    private static void fill(Activity a, String plate, String body, String motor) {
        ((EditText) a.findViewById(R.id.edcarnum)).setText(plate);
        ((EditText) a.findViewById(R.id.edbodynum)).setText(body);
        ((EditText) a.findViewById(R.id.edmotornum)).setText(motor);
        a.findViewById(R.id.btsearch).performClick();
    }

    private static String dialog() {
        // Title, message and button texts of the latest dialog, as one list string.
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
    }

    private Activity openIllegal() {
        return throughLogin("yingyong", R.id.app_illegal, "51300000001");
    }

    @Test
    public void cityRulesThenViolationList() {
        Activity illegal = openIllegal();
        illegal.findViewById(R.id.tvCity).performClick();
        CitiesActivity cities = follow(illegal);
        ExpandableListView list = cities.findViewById(R.id.list);
        assertTrue(waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2));
        list.expandGroup(0);
        list.expandGroup(1);
        idleFor(100);
        // With both groups expanded, each province is followed by its cities.
        assertEquals("[返回, 所属地, 确定, 广东, 深圳, 广州, 东莞, 北京, 北京]", screen(cities));
        list.performItemClick(null, 1, 1);
        cities.findViewById(R.id.confirmBtn).performClick();
        IllegalActivity shenzhen = follow(cities);
        assertTrue(screen(shenzhen).contains("广东  深圳"));
        // Shenzhen requires the last six characters of the frame number and leaves the licence
        // number optional.
        assertEquals("填写车架号的后6位（必填）", ((EditText) shenzhen.findViewById(R.id.edbodynum)).getHint().toString());
        assertEquals("填写行驶证号（可不填）", ((EditText) shenzhen.findViewById(R.id.edvehiclelicensenum)).getHint().toString());

        fill(shenzhen, "粤B12345", "LFV123456", "EN654321");
        IllegalInfoActivity[] info = new IllegalInfoActivity[1];
        // The info screen starts only after the lookup answers, so follow is polled into a
        // one-element array.
        assertTrue(waitFor(() -> (info[0] = follow(shenzhen)) != null));
        ListView rows = info[0].findViewById(R.id.lvIllegalMsg);
        assertEquals(2, rows.getAdapter().getCount());
        assertTrue(screen(info[0]).contains("粤B12345"));
        assertTrue(screen(info[0]).contains("闯红灯"));
        // Records were found, so the no-records text stays hidden.
        assertEquals(View.GONE, info[0].findViewById(R.id.tvNoMsg).getVisibility());
    }

    @Test
    public void missingOrShortFieldsAreRefused() {
        Activity shenzhen = pick(openIllegal(), 0, 1);
        // A five-character frame number is refused; the next fill refuses a five-character engine
        // number.
        fill(shenzhen, "粤B12345", "12345", "EN654321");
        assertEquals("[提示, 请输入车架号后6位！, 确定]", dialog());
        fill(shenzhen, "粤B12345", "LFV123456", "54321");
        assertEquals("[提示, 请输入发动机号后6位！, 确定]", dialog());

        // Guangzhou asks for the complete engine number, so an empty one is refused with a
        // different message.
        Activity guangzhou = pick(shenzhen, 0, 2);
        assertEquals("填写发动机号（必填）", ((EditText) guangzhou.findViewById(R.id.edmotornum)).getHint().toString());
        fill(guangzhou, "粤B12345", "", "");
        assertEquals("[提示, 请输入完整的发动机号！, 确定]", dialog());
        // The refusals ended without any Rules request being logged.
        assertTrue(BackendServer.log("Rules").isEmpty());
    }

    @Test
    public void leftBeforeTheLookupOrTheCitiesFailNoDialogFollows() {
        Activity shenzhen = pick(openIllegal(), 0, 1);
        // With the network off and requests held, the test cancels the latest dialog and backs out
        // while the lookup is still pending.
        withoutNetwork(() -> whileRequestsWait(() -> {
            fill(shenzhen, "粤B12345", "LFV123456", "EN654321");
            ShadowDialog.getLatestDialog().cancel();
            shenzhen.findViewById(R.id.backBtn).performClick();
        }));
        assertTrue(noDialogShowing());
        // Clears the activities started so far, so the next follow sees only the newly opened
        // screen.
        shadowOf(app()).clearNextStartedActivities();
        Activity illegal = openTile(resumeHome(), "yingyong", R.id.app_illegal);
        withoutNetwork(() -> whileRequestsWait(() -> {
            illegal.findViewById(R.id.tvCity).performClick();
            // Backs out of the city list while its load is pending; that failure must show no
            // dialog either.
            pressBack(follow(illegal));
        }));
        assertTrue(noDialogShowing());
    }

    @Test
    public void noRecordsAndCityWithoutRules() {
        Activity shenzhen = pick(openIllegal(), 0, 1);
        // This plate has no records, so the info screen shows the no-records text.
        fill(shenzhen, "粤B00000", "LFV123456", "EN654321");
        IllegalInfoActivity[] info = new IllegalInfoActivity[1];
        assertTrue(waitFor(() -> (info[0] = follow(shenzhen)) != null));
        assertEquals(View.VISIBLE, info[0].findViewById(R.id.tvNoMsg).getVisibility());

        info[0].findViewById(R.id.backBtn).performClick();
        // Dongguan, at flat position 3, has no rules and opens a WebActivity with its page in the
        // url extra.
        Activity web = pick(follow(info[0]), 0, 3);
        assertTrue(web instanceof WebActivity);
        assertEquals("http://api.autoservice.example/wz/dongguan.html", web.getIntent().getStringExtra("url"));
    }
}
