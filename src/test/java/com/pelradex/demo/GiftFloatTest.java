/*
 * Tests the gift float shown after sign-in. openGifts signs in and takes the newest dialog as the
 * float. claim presses a row's button and waits for whichever dialog answers, and shown flattens a
 * dialog's text for comparison. The expected gift names, codes and counts come from the
 * SdkServerStub, which open creates anew for each test.
 */
package com.pelradex.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.lanvadex.floatViewTg.TgFloat_gift2;
import com.lanvadex.msdk.ZSwanCore;
import com.my.dgzw.pelradex.R;
import com.tgsdkUi.view.com.TgFloatShowActionDialog;
import com.tgsdkUi.view.com.dialog.tg_sdk_dialog_giftcode;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The gift float as ZSwanCore.showFolatcent builds it after the demo's sign-in. */
public class GiftFloatTest extends DemoTest {
    private Dialog gifts;
    private ListView list;

    private void openGifts() throws Exception {
        press(R.id.loginBtn);
        waitFor("登陆成功");
        // Once 登陆成功 has printed, the float is expected to be the newest dialog.
        gifts = ShadowDialog.getLatestDialog();
        assertTrue(gifts instanceof TgFloat_gift2);
        list = gifts.findViewById(R.id.MyListView);
    }

    /** Presses 领取 on a row and waits for the dialog that answers it. */
    private Dialog claim(int row) throws Exception {
        // Remembers the newest dialog, so the wait ends on the first new one, whatever its type.
        Dialog before = ShadowDialog.getLatestDialog();
        // Takes the row from the adapter instead of the list's children, which need not exist
        // without layout; getView with no recycled view inflates a fresh row.
        list.getAdapter().getView(row, null, list).findViewById(R.id.btn_getGift).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    private static String shown(Dialog dialog) {
        // android.R.id.content holds only the dialog's own views, so window decor text is left
        // out.
        return texts(dialog.findViewById(android.R.id.content));
    }

    @Test
    public void listsTheGiftsAndClosesOnATapOutside() throws Exception {
        openGifts();
        // The adapter is set only after the gift list reply arrives, so the test waits for it.
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("新手礼包|金币x100|领取|", texts(list.getAdapter().getView(0, null, list)));
        assertEquals("VIP礼包|钻石x10|领取|", texts(list.getAdapter().getView(1, null, list)));

        ((View) gifts.findViewById(R.id.rootview).getParent()).performClick();
        assertFalse(gifts.isShowing());
    }

    @Test
    public void claimedCodeIsCopied() throws Exception {
        openGifts();
        waitUntil(() -> list.getAdapter() != null);
        Dialog code = claim(0);
        assertTrue(code instanceof tg_sdk_dialog_giftcode);
        assertEquals("领取成功|礼品码:NEW-0001|关闭|复制|", shown(code));

        ArrayList<View> copy = new ArrayList<>();
        // The 复制 button is found by its text because the giftcode dialog gives its buttons no ids.
        code.getWindow().getDecorView().findViewsWithText(copy, "复制", View.FIND_VIEWS_WITH_TEXT);
        copy.get(0).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The whole message is copied, label included, not just the code.
        assertEquals("礼品码:NEW-0001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(code.isShowing());
    }

    @Test
    public void refusedCodeThenNoGiftsLeft() throws Exception {
        openGifts();
        waitUntil(() -> list.getAdapter() != null);
        // Each claim on row 0 uses up one code, NEW-0001 then NEW-0002; the third is refused and
        // offers 确定 instead of 复制, while row 1 still gives its own code.
        assertEquals("领取成功|礼品码:NEW-0001|关闭|复制|", shown(claim(0)));
        assertEquals("领取成功|礼品码:NEW-0002|关闭|复制|", shown(claim(0)));
        assertEquals("领取失败|礼包已领完|关闭|确定|", shown(claim(0)));
        assertEquals("领取成功|礼品码:VIP-0001|关闭|复制|", shown(claim(1)));

        // A new float reloads the list after these claims; the test waits for tv_tg_tips to become
        // visible in it.
        ZSwanCore.getInstance().showFolatcent();
        View tips = ShadowDialog.getLatestDialog().findViewById(R.id.tv_tg_tips);
        waitUntil(() -> tips.getVisibility() == View.VISIBLE);
    }

    @Test
    public void serverDownShowsNetworkError() throws Exception {
        press(R.id.loginBtn);
        waitFor("登陆成功");
        // Stopped after sign-in, so only the float's own request fails.
        server.stop();
        ZSwanCore.getInstance().showFolatcent();
        // The error dialog appears only once the failed request's callback has run, hence the
        // wait.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof TgFloatShowActionDialog);
        assertEquals("网络错误|", shown(ShadowDialog.getLatestDialog()));
    }
}
