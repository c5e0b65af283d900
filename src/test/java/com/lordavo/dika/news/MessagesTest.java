/*
 * Drives the message list screen under Robolectric: it logs in, opens the messages tile on the
 * apps tab, and checks the list, the local message database and the backend request log while one
 * message is read and another deleted. The helpers rows and db flatten the visible rows and the
 * stored messages into short strings, so each state is compared whole. Partway through, the first
 * test adds messages to the backend data, so the next list load sees twelve messages. The second
 * test checks that leaving the screen while requests are held offline leaves no dialog behind.
 */
package com.lordavo.dika.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import android.widget.TextView;

import com.lordavo.dika.AppTestBase;
import com.lordavo.dika.R;
import com.lordavo.dika.pojo.MessageDao;
import com.lordavo.dika.pojo.RccMessage;
import com.lordavo.dika.ui.activity.HomeActivity;
import com.lordavo.dika.ui.activity.MsgDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The message list (apps tab, 消息). */
public class MessagesTest extends AppTestBase {

    /** Rows as "date/U" (unread) or "date/R" (read), top to bottom. */
    private static String rows(ListView l) {
        // Only rows laid out as child views are read, so off-screen rows are left out. Each row's
        // background must be a ColorDrawable or the cast fails. Light grey means unread, and any
        // other colour is reported as read.
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < l.getChildCount(); i++) {
            int bg = ((ColorDrawable) l.getChildAt(i).getBackground()).getColor();
            b.append(((TextView) l.getChildAt(i).findViewById(R.id.tvMsgSendTime)).getText()).append(bg == Color.LTGRAY ? "/U " : "/R ");
        }
        return b.toString().trim();
    }

    private static String db() {
        StringBuilder b = new StringBuilder();
        // Stored messages come in the order getDBMessages returns them, written as id plus r or u.
        // For example, "5u 3r 2u 1u" is the result after message 3 was opened.
        for (RccMessage m : new MessageDao(app()).getDBMessages()) b.append(m.getMsgid()).append(m.isReaded() ? "r " : "u ");
        return b.toString().trim();
    }

    @Test
    public void listNewestFirstReadAndDelete() throws Exception {
        Activity list = throughLogin("yingyong", R.id.app_messages, "51300000001");
        ListView l = list.findViewById(R.id.lvMsgList);
        // Waits until all four seeded messages are laid out before reading the rows.
        assertTrue(waitFor(() -> l.getChildCount() == 4));
        assertEquals("2024年05月04日/U 2024年05月03日/U 2024年05月02日/U 2024年05月01日/U", rows(l));

        // Position 1 is the second row, the 2024-05-03 message. Its detail screen must show the
        // title, signature and full send time, and opening it marks only message 3 as read in the
        // database.
        l.performItemClick(l.getChildAt(1), 1, 1);
        MsgDetailActivity detail = follow(list);
        assertTrue(texts(detail.getWindow().getDecorView()).containsAll(java.util.List.of("车辆保险提醒", "平安保险", "2024-05-03 10:00:00")));
        assertEquals("5u 3r 2u 1u", db());

        // Going back reopens the list, which fetches again. The wait needs both two Messages
        // requests and the read mark on the second row, and on failure it reports the rows it saw.
        detail.findViewById(R.id.backBtn).performClick();
        Activity again = follow(detail);
        ListView l2 = again.findViewById(R.id.lvMsgList);
        String both = "2024年05月04日/U 2024年05月03日/R 2024年05月02日/U 2024年05月01日/U";
        assertTrue(rows(l2), waitFor(() -> BackendServer.log("Messages").size() == 2 && both.equals(rows(l2))));

        // Deletes the top row, the newest message with id 5, through its icon, then confirms the
        // dialog. The rows, the database and the DeleteMessages request must each drop only id 5.
        l2.getChildAt(0).findViewById(R.id.ivDeleteIcon).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        // Lets the list redraw after the toast, before the rows are read.
        idleFor(50);
        assertEquals("2024年05月03日/R 2024年05月02日/U 2024年05月01日/U", rows(l2));
        assertEquals("3r 2u 1u", db());
        assertEquals("5", BackendServer.log("DeleteMessages").get(0).optString("ids"));

        // 12 messages: the first page holds the 10 newest
        JSONArray sent = backendData().getJSONArray("messages");
        // The loop over d from 5 to 13 adds nine messages with ids 105 to 113, one per day at
        // 09:00, to the data the next fetch reads. Together with the three that remain, that makes
        // twelve.
        for (int d = 5; d <= 13; d++)
            sent.put(new JSONObject().put("id", 100 + d).put("car", 1).put("type", 50).put("title", "保养提醒")
                    .put("content", "保养" + d).put("signature", "系统").put("sent_date", String.format("2024-05-%02d 09:00:00", d)));
        // Opens the tile again from the resumed home screen, so the list is fetched anew.
        ListView l3 = openTile(resumeHome(), "yingyong", R.id.app_messages).findViewById(R.id.lvMsgList);
        assertTrue(rows(l3), waitFor(() -> rows(l3).startsWith("2024年05月13日/U 2024年05月12日/U 2024年05月11日/U")));
    }

    @Test
    public void leftBeforeTheFetchFailsNoDialogFollows() {
        HomeActivity home = loginAs("51300000001", "123456");
        // The tile is opened and left while there is no network and requests are held, so the
        // fetch fails only after the screen is gone.
        withoutNetwork(() -> whileRequestsWait(() ->
                openTile(home, "yingyong", R.id.app_messages).findViewById(R.id.backBtn).performClick()));
        assertTrue(noDialogShowing());
    }
}
