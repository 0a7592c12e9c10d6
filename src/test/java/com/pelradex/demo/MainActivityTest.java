/*
 * Drives MainActivity's buttons and checks each SDK flow through printed results, the newest
 * dialog and what the SdkServerStub recorded. The flows are init, login, payment, exit by button
 * and by back key, logout, account change, game reports, and cleanup on destroy. Each test starts
 * where DemoTest.open leaves off, with the init reply already printed.
 */
package com.pelradex.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.lanvadex.floatViewTg.TgFloat_gift2;
import com.my.dgzw.pelradex.R;
import com.tgsdkUi.view.com.Tg_com_dialog;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends DemoTest {

    @Test
    public void start() {
        // open has already waited for init, so no wait is needed here.
        assertTrue(printed().contains("初始化成功"));
        // isexit came back true: the exit button asks to confirm.
        press(R.id.logoutBtn);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void loginShowsTheFloat() throws Exception {
        press(R.id.loginBtn);
        waitFor("登陆成功");
        assertTrue(ShadowDialog.getLatestDialog() instanceof TgFloat_gift2);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loginWithTheServerDownFails() throws Exception {
        server.stop();
        press(R.id.loginBtn);
        waitFor("登陆失败");
    }

    @Test
    public void payIsUnpaidUnlessTheBillingServerSaysPaid() throws Exception {
        press(R.id.loginBtn);
        waitFor("登陆成功");
        press(R.id.payBtn);
        // Before paid is set the order is answered with 支付失败; the recorded order then shows what
        // pay sent.
        waitFor("支付失败");
        Map<String, String> order = server.orders.get(0);
        // 14 fields arrive, the uid added by ZSwanCore.pay among them.
        assertEquals(14, order.size());
        assertEquals("钻石", order.get("goodName"));
        // A non-empty uid shows the signed-in uid reached the order.
        assertFalse(order.get("uid").isEmpty());

        server.paid = true;
        press(R.id.payBtn);
        waitFor("支付成功");
    }

    @Test
    public void exitConfirmedFinishesTheActivity() throws Exception {
        press(R.id.logoutBtn);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("退出成功");
        // isFinishing, not isDestroyed, because finish only starts closing the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backKeyThenCancelGoesOn() throws Exception {
        // The back key is expected to open the same confirm prompt as the exit button.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("退出失败");
        assertFalse(activity.isFinishing());
    }

    @Test
    public void logoutDropsTheSessionOnce() throws Exception {
        press(R.id.loginBtn);
        waitFor("登陆成功");
        // zhuxiao calls the listener directly without a request, so printed can be checked without
        // waiting.
        press(R.id.zhuxiaoBtn);
        assertTrue(printed().contains("注销成功"));
        // The second logout finds uid empty and reports failure.
        press(R.id.zhuxiaoBtn);
        assertTrue(printed().contains("注销失败"));
    }

    @Test
    public void changeAccountSignsInAsANewAccount() throws Exception {
        press(R.id.loginBtn);
        waitFor("登陆成功");
        press(R.id.payBtn);
        waitUntil(() -> server.orders.size() == 1);
        // Closes the dialog opened after paying, so the float check below sees the dialog the
        // switch opens.
        ShadowDialog.getLatestDialog().dismiss();

        press(R.id.changeBtn);
        waitFor("切换账号成功");
        assertTrue(ShadowDialog.getLatestDialog() instanceof TgFloat_gift2);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        press(R.id.payBtn);
        waitUntil(() -> server.orders.size() == 2);
        // Different uids in the two orders show the switch replaced the signed-in account.
        assertNotEquals(server.orders.get(0).get("uid"), server.orders.get(1).get("uid"));
    }

    @Test
    public void gameReportsReachTheServer() throws Exception {
        // Each button sends one report on its own thread, so arrival order is not fixed and the
        // check below uses a set.
        press(R.id.loginServerBefore);
        press(R.id.loginserver);
        press(R.id.logincreate);
        press(R.id.loginRoleLevel);
        press(R.id.entryGameView);
        waitUntil(() -> server.reports.size() == 5);
        Set<String> types = new HashSet<>();
        for (Map<String, String> report : server.reports) {
            types.add(report.get("type") + " " + report.size());
        }
        // Each entry is the type plus the field count, with type itself counted: loginServerBefore
        // sends 1 field of its own, the others 8 each.
        assertEquals(Set.of("loginServerBefore 2", "loginServer 9", "createRoleInfo 9", "postRoleLevel 9", "enterGameView 9"), types);
        assertEquals("风云再起", server.reports.stream().filter(r -> r.size() == 9).findFirst().get().get("serverName"));
    }

    @Test
    public void destroyClosesTheSdkDialogs() throws Exception {
        press(R.id.loginBtn);
        waitFor("登陆成功");
        Dialog gifts = ShadowDialog.getLatestDialog();
        // Tearing the activity down is expected to reach ZSwanCore.onDestroy and close the float.
        controller.pause().stop().destroy();
        assertFalse(gifts.isShowing());
        // showing is static, so it must also be empty for the tests that follow.
        assertTrue(Tg_com_dialog.showing.isEmpty());
    }
}
