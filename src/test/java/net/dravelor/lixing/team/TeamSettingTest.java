/*
 * Tests of a team's settings screen, opened for team 21 by its creator, user 1. The etData row
 * opens the details editor. On a good save the editor finishes and the settings screen shows the
 * new name, so the edit and the reload are checked in one pass. The same test then opens the QR
 * card and takes the WeChat invite link from the share dialog. Last it dissolves the team, which
 * deletes its row. editRefusals checks the editor's refusals in the order the editor applies them.
 */
package net.dravelor.lixing.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import cn.sharesdk.onekeyshare.OnekeyShare;
import net.dravelor.lixing.R;
import net.dravelor.lixing.team.activity.EditorialMaterialsActivity;
import net.dravelor.lixing.team.activity.TeamSettingActivity;
import net.dravelor.lixing.team.activity.TeamSharedTwoDimensionalCodeActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class TeamSettingTest extends TeamAppTest {

    /** As TeamHomeActivity's cog opens it. */
    protected TeamSettingActivity settings(String user, String team) {
        // Logs in before launching; the team id goes in the "team_id" extra.
        loginAs(user);
        return launch(TeamSettingActivity.class, new Intent(context(), TeamSettingActivity.class).putExtra("team_id", team));
    }

    private EditorialMaterialsActivity editor(TeamSettingActivity s) {
        // Clicks etData and checks that the editor is started before following into it.
        click(s, R.id.etData);
        Intent i = started(s);
        assertEquals(EditorialMaterialsActivity.class.getName(), i.getComponent().getClassName());
        return follow(i);
    }

    /** The team's summary, editing its details, its QR code, the WeChat invite, dissolving. */
    @Test
    public void teamSettings() {
        TeamSettingActivity s = settings("1", "21");
        assertEquals("雷霆队", text(s, R.id.etData));
        assertEquals("张教练", text(s, R.id.etManager));
        assertEquals("4人", text(s, R.id.etNumber));
        // details: rename the team and give it an intro; the settings reload
        EditorialMaterialsActivity e = editor(s);
        assertEquals("雷霆队", text(e, R.id.et_name));
        assertEquals("北京市", text(e, R.id.tv_address));
        // the seeded team has no badge yet, which the editor asks for
        click(e, R.id.rlLogo);
        // A badge must be picked before saving, or the save is refused, as editRefusals shows.
        pickPicture();
        type(e, R.id.et_name, "雷霆新队");
        type(e, R.id.etSynopsis, "周末约球");
        withText(e.getWindow().getDecorView(), "确定").performClick();
        idle();
        assertEquals("编辑成功", toast());
        assertTrue(e.isFinishing());
        // The intro is read back from the team row in the store.
        assertEquals("周末约球", backend.store.table("team").get("21").str("intro"));
        // The img column keys a file in the store's files map, and the saved badge must be 8 bytes
        // long.
        assertEquals(8, backend.store.files.get(backend.store.table("team").get("21").str("img")).length);
        assertEquals("雷霆新队", text(s, R.id.etData));
        // QR code card
        click(s, R.id.llErWeiMa);
        Intent qr = started(s);
        assertEquals(TeamSharedTwoDimensionalCodeActivity.class.getName(), qr.getComponent().getClassName());
        // The card opened from the intent shows the renamed team.
        assertEquals("雷霆新队", text(follow(qr), R.id.tvName));
        // WeChat invite link
        OnekeyShare.clearLastShare();
        click(s, R.id.llWeChat);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        assertEquals("http://www.teamapp.example/index/team/add_team/t_id/21.html", OnekeyShare.lastShare().url);
        // dissolve, after confirming
        click(s, R.id.tvDismiss);
        confirmHint();
        assertEquals("球队已解散", toast());
        assertTrue(s.isFinishing());
        // Dissolving deletes the team row itself.
        assertNull(backend.store.table("team").get("21"));
    }

    /** The editor refuses a missing badge or an empty name; the stand-in refuses a name another team has. */
    @Test
    public void editRefusals() {
        EditorialMaterialsActivity e = editor(settings("1", "21"));
        // The first save has no badge and is refused with 请上传头像.
        withText(e.getWindow().getDecorView(), "确定").performClick();
        idle();
        assertEquals("请上传头像", toast());
        click(e, R.id.rlLogo);
        pickPicture();
        // A name of one space is refused as empty.
        type(e, R.id.et_name, " ");
        withText(e.getWindow().getDecorView(), "确定").performClick();
        idle();
        assertEquals("请设置队名", toast());
        // 飞鹰队 is another seeded team's name, so the rename is refused.
        type(e, R.id.et_name, "飞鹰队");
        withText(e.getWindow().getDecorView(), "确定").performClick();
        idle();
        assertEquals("球队名称已存在", toast());
        // After all three refusals the stored name is unchanged.
        assertEquals("雷霆队", backend.store.table("team").get("21").str("name"));
    }
}
