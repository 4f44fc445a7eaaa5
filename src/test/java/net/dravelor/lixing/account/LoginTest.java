/*
 * Drives the login screen through its views and checks both the next screen and what is saved in
 * the "UserInfo" preferences. The first test logs in a seeded user and expects the main screen, a
 * finished login screen and the saved user id, nickname and login flag. The second test checks the
 * two empty-field toasts, which come before any request. It then checks that a wrong password
 * keeps the screen open and leaves the login flag unset.
 */
package net.dravelor.lixing.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.blankj.utilcode.util.SPUtils;
import net.dravelor.lixing.R;
import net.dravelor.lixing.ui.activity.LoginActivity;
import net.dravelor.lixing.ui.activity.Main2Activity;
import org.junit.Test;

/** Log in. */
public class LoginTest extends AccountBase {
    @Test
    public void logsInAndOpensMain() {
        LoginActivity a = launch(LoginActivity.class);
        type(a, R.id.etUser, "13800000004");
        type(a, R.id.etPwd, "123456");
        click(a, R.id.tvLogin);
        // The answer comes back asynchronously, so the test waits for a started activity; peeking
        // leaves the intent in place for startedClass on the next line.
        waitUntil("the main screen", () -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(Main2Activity.class.getName(), startedClass(a));
        assertTrue(a.isFinishing());
        SPUtils sp = SPUtils.getInstance("UserInfo");
        assertEquals("4", sp.getString("uId"));
        assertEquals("赵球员", sp.getString("userNick"));
        assertTrue(sp.getBoolean("isLogin"));
    }

    @Test
    public void emptyFieldsAndWrongPasswordStay() {
        LoginActivity a = launch(LoginActivity.class);
        click(a, R.id.tvLogin);
        assertEquals("手机号不能为空", toast());
        type(a, R.id.etUser, "13800000004");
        click(a, R.id.tvLogin);
        assertEquals("请输入密码", toast());
        type(a, R.id.etPwd, "654321");
        click(a, R.id.tvLogin);
        // Both empty-field checks are answered at once, but the wrong password needs the backend's
        // refusal, so only this toast is waited for.
        waitUntil("the refusal", () -> "账号或密码错误".equals(toast()));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
        assertFalse(SPUtils.getInstance("UserInfo").getBoolean("isLogin"));
    }
}
