package net.dravelor.lixing.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import net.dravelor.lixing.R;
import net.dravelor.lixing.ui.activity.ForgetPwdActivity;
import net.dravelor.lixing.ui.activity.LoginActivity;
import net.dravelor.lixing.ui.activity.Main2Activity;
import org.junit.Test;

/** Reset a forgotten password. */
public class ForgetPwdTest extends AccountBase {
    @Test
    public void resetThenNewPasswordLogsIn() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.tvForget);
        ForgetPwdActivity f = follow(started(login));
        type(f, R.id.etUser, "13800000004");
        click(f, R.id.tvGetCode);
        waitUntil("the code", () -> code("13800000004", "2") != null);
        type(f, R.id.etCode, code("13800000004", "2").str("code"));
        type(f, R.id.etPwd, "654321");
        type(f, R.id.etPwdRe, "654321");
        click(f, R.id.tvRegister);
        waitUntil("the screen to close", f::isFinishing);
        assertEquals("密码修改成功", toast());

        // The login screen is still alive under the finished reset screen, so the same instance is
        // reused.
        type(login, R.id.etUser, "13800000004");
        type(login, R.id.etPwd, "123456");
        click(login, R.id.tvLogin);
        waitUntil("the old password refused", () -> "账号或密码错误".equals(toast()));
        type(login, R.id.etPwd, "654321");
        click(login, R.id.tvLogin);
        // startedClass fails when nothing has been started yet, so the test first waits for the
        // asynchronous login answer to start an activity.
        waitUntil("the main screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(Main2Activity.class.getName(), startedClass(login));
    }

    @Test
    public void refusesUnknownPhoneMismatchAndWrongCode() {
        ForgetPwdActivity f = launch(ForgetPwdActivity.class);
        type(f, R.id.etUser, "13900000009");
        click(f, R.id.tvGetCode);
        waitUntil("the refusal", () -> "该手机号未注册".equals(toast()));

        type(f, R.id.etUser, "13800000004");
        type(f, R.id.etPwd, "654321");
        type(f, R.id.etPwdRe, "654322");
        click(f, R.id.tvRegister);
        // The mismatch is caught without a network call, so this toast is asserted at once rather
        // than waited for.
        assertEquals("两次输入的密码不一致", toast());
        type(f, R.id.etPwdRe, "654321");
        type(f, R.id.etCode, "0000");
        click(f, R.id.tvRegister);
        waitUntil("the refusal", () -> "验证码错误".equals(toast()));
        assertFalse(f.isFinishing());
        // The seeded password of user "4" must be unchanged after the refusals.
        assertEquals("123456", backend.store.table("user").get("4").str("password"));
    }
}
