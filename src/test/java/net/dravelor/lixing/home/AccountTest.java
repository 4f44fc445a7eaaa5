/*
 * Exercises the account settings screens from the settings page as user 4, checking what the
 * screens show and what the backend store holds afterwards. Each test moves from screen to screen
 * by clicking a row and following the screen it starts. Checks made in the form are read from the
 * toast straight away. Answers from the server are awaited with waitFor until the expected toast
 * or state appears. The tests cover a password change ending in a fresh login, a phone change
 * across two verification screens, cache clearing, and logout.
 */
package net.dravelor.lixing.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.SPUtils;
import java.io.File;
import java.io.IOException;
import net.dravelor.lixing.R;
import net.dravelor.lixing.ui.activity.LoginActivity;
import net.dravelor.lixing.ui.activity.Main2Activity;
import net.dravelor.lixing.ui.activity.SetActivity;
import net.dravelor.lixing.ui.activity.SplashActivity;
import net.dravelor.lixing.ui.activity.UpdataPassWordActivity;
import net.dravelor.lixing.ui.activity.UpdataPhoneActivity;
import net.dravelor.lixing.ui.activity.UpdataPhoneActivity2;
import org.junit.Test;

public class AccountTest extends HomeBase {

    /** The form's checks, the server's, then login again with the new password. */
    @Test
    public void changePassword() {
        loginAs("4");
        SetActivity set = launch(SetActivity.class);
        click(set, R.id.llUpPassWord);
        UpdataPassWordActivity p = follow(next(set, UpdataPassWordActivity.class));
        type(p, R.id.etYuan, "111111");
        // "65432" has five characters, so the length rule fires before the two new fields are ever
        // compared.
        type(p, R.id.etNew, "65432");
        type(p, R.id.etNew1, "65432");
        click(p, R.id.tvQd);
        assertEquals("密码长度不能小于6位!", toast());
        type(p, R.id.etNew, "654321");
        click(p, R.id.tvQd);
        // Only etNew was retyped, so etNew1 still holds "65432" and the two new fields differ.
        assertEquals("两次输入的密码不一致!", toast());
        type(p, R.id.etNew1, "654321");
        click(p, R.id.tvQd);
        // Both new fields now agree at six characters, so the form sends the request, and the
        // current password "111111" is refused; that answer comes back later, hence the wait.
        waitFor("the refusal", () -> "原密码错误".equals(toast()));
        type(p, R.id.etYuan, "123456");
        click(p, R.id.tvQd);
        LoginActivity login = follow(next(p, LoginActivity.class));
        // A successful change leaves the user logged out in the UserInfo preferences and on the
        // login screen.
        assertFalse(SPUtils.getInstance("UserInfo").getBoolean("isLogin"));
        type(login, R.id.etUser, "13800000004");
        type(login, R.id.etPwd, "654321");
        // Logging in with user 4's phone number and the new password, then landing on the main
        // screen with uId "4", shows the new password was stored.
        click(login, R.id.tvLogin);
        next(login, Main2Activity.class);
        assertEquals("4", SPUtils.getInstance("UserInfo").getString("uId"));
    }

    /** The old number's code, then the new number's; a wrong code and a bound number are refused. */
    @Test
    public void changePhone() {
        loginAs("4");
        SetActivity set = launch(SetActivity.class);
        click(set, R.id.llUpPhone);
        UpdataPhoneActivity old = follow(next(set, UpdataPhoneActivity.class));
        // The current number is shown with its middle four digits masked: 13800000004 becomes
        // 138****0004.
        assertEquals("138****0004", text(old, R.id.etYuan));
        click(old, R.id.cdYzm);
        waitFor("the code", () -> "发送成功".equals(toast()));
        type(old, R.id.etYzm, "0000");
        click(old, R.id.tvQd);
        waitFor("the refusal", () -> "验证码错误".equals(toast()));
        // Reads back the code the backend issued for this number, so the retry carries the right
        // code after "0000" was refused.
        type(old, R.id.etYzm, code("13800000004", "3").str("code"));
        click(old, R.id.tvQd);
        UpdataPhoneActivity2 now = follow(next(old, UpdataPhoneActivity2.class));
        type(now, R.id.etYuan, "13800000001");
        click(now, R.id.cdYzm);
        // 13800000001 belongs to another account, so asking for a code is refused before any code
        // is sent.
        waitFor("the refusal", () -> "该手机号已被绑定".equals(toast()));
        type(now, R.id.etYuan, "13900000009");
        click(now, R.id.cdYzm);
        waitFor("the code", () -> "发送成功".equals(toast()));
        type(now, R.id.etYzm, code("13900000009", "4").str("code"));
        click(now, R.id.tvQd);
        // The second screen closes on success, and the first is closing too, so both leave the
        // stack together.
        waitFor("the change", now::isFinishing);
        assertTrue(old.isFinishing());
        assertEquals("13900000009", backend.store.table("user").get("4").str("phone"));
        // The settings page already shows the new number masked, without being relaunched.
        assertEquals("139****0009", text(set, R.id.tv_phone));
    }

    /** Clearing the cache, the version check, and logging out so that the next start logs in. */
    @Test
    public void settings() throws IOException {
        loginAs("4");
        SetActivity set = launch(SetActivity.class);
        // A file placed in the cache directory gives the clean action something whose removal can
        // be checked.
        File cached = new File(context().getCacheDir(), "img.cache");
        assertTrue(cached.createNewFile());
        click(set, R.id.llClean);
        confirmHint();
        assertFalse(cached.exists());

        // the version check: account/UpdateTest.settingsChecksVersion

        click(set, R.id.ll_exit);
        // The exit confirmation is found in the activity's own view tree, so its button is clicked
        // directly.
        set.findViewById(R.id.tvConfirm).performClick();
        frame();
        next(set, LoginActivity.class);
        assertFalse(SPUtils.getInstance("UserInfo").getBoolean("isLogin"));
        // A fresh start after logout goes to login, because isLogin is now false.
        SplashActivity splash = launch(SplashActivity.class);
        next(splash, LoginActivity.class);
    }
}
