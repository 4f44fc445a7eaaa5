/*
 * Drives Login2Activity through its login, register and forgot-password screens against the test
 * backend, checking toasts, saved preferences, the started activity and the backend's store. The
 * unreadable helper swaps one backend route for a handler that returns bare text, runs a step, and
 * then puts the real handler back. The login and register tests first hit that swapped route, then
 * retry with clickAgain against the real one. The reset test gathers RxJava errors in a list and
 * requires it to stay empty after the screen has closed.
 */
package net.dravelor.lixing.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import backend.Backend;
import cn.jpush.android.api.JPushInterface;
import com.blankj.utilcode.util.SPUtils;
import io.reactivex.plugins.RxJavaPlugins;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.dravelor.lixing.R;
import net.dravelor.lixing.account.AccountBase;
import net.dravelor.lixing.ui.activity.Main2Activity;
import net.dravelor.lixing.ui.login.ForgetPwdFragment;
import net.dravelor.lixing.ui.login.Login2Activity;
import net.dravelor.lixing.ui.login.LoginFragment;
import net.dravelor.lixing.ui.login.RegisterFragment;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** Issue 16: the Kotlin login, register and reset in Login2Activity's navigation graph. */
public class Login2Test extends AccountBase {

    /** Runs the step while the server answers the path with data the app cannot read. */
    private void unreadable(String path, Runnable step) {
        // The current handler is read from the backend's private routes field by reflection so it
        // can be restored; if the path has no handler, real is null and that null is passed back
        // to route.
        Map<String, Backend.Handler> routes = ReflectionHelpers.getField(backend, "routes");
        Backend.Handler real = routes.get(path);
        // Every request to the path now gets plain text instead of the expected response, and the
        // step waits for the failure toast.
        backend.route(path, c -> "unreadable");
        try {
            step.run();
        } finally {
            // Restoring in finally puts the real handler back even when the step throws, such as a
            // waitUntil timing out, so the rest of the test talks to the real route.
            backend.route(path, real);
        }
    }

    @Test
    public void logsInSetsThePushAliasAndOpensMain() {
        Login2Activity a = launch(Login2Activity.class);
        assertTrue(navigationScreen(a) instanceof LoginFragment);
        // The fragment must show its own et_user field, not a view with the etUser id.
        assertTrue("its own fields show", a.findViewById(R.id.et_user).isShown() && !a.findViewById(R.id.etUser).isShown());
        type(a, R.id.et_user, "13800000004");
        type(a, R.id.et_pwd, "654321");
        unreadable("user/login", () -> {
            click(a, R.id.tv_login);
            waitUntil("the failure", () -> "网络请求失败".equals(toast()));
        });
        // The route is real again, but 654321 is a wrong password, so the server refuses the
        // login.
        clickAgain(a, R.id.tv_login);
        waitUntil("the refusal", () -> "账号或密码错误".equals(toast()));
        // An empty uId shows that neither failed attempt saved a user.
        assertEquals("", SPUtils.getInstance("UserInfo").getString("uId"));

        // With 123456 the same phone logs in as user 4, as the saved uId below shows.
        type(a, R.id.et_pwd, "123456");
        clickAgain(a, R.id.tv_login);
        waitUntil("the main screen", () -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(Main2Activity.class.getName(), startedClass(a));
        assertEquals("4", SPUtils.getInstance("UserInfo").getString("uId"));
        assertTrue(SPUtils.getInstance("UserInfo").getBoolean("isLogin"));
        // The push alias set on login is the phone number that was typed.
        assertEquals("13800000004", JPushInterface.currentAlias(context()));
    }

    @Test
    public void registersAndReturnsToLogin() {
        Login2Activity a = launch(Login2Activity.class);
        click(a, R.id.ll_register);
        assertTrue(navigationScreen(a) instanceof RegisterFragment);
        assertTrue("its own fields show", a.findViewById(R.id.et_user).isShown() && !a.findViewById(R.id.etUser).isShown());
        type(a, R.id.et_user, "13900000009");
        click(a, R.id.tv_get_code);
        waitUntil("the code", () -> "验证码发送成功".equals(toast()));
        type(a, R.id.et_name, "孙新人");
        type(a, R.id.et_pwd, "abc123");
        // The code is taken from the backend's record for this phone, so it matches what the
        // server expects.
        type(a, R.id.et_code, code("13900000009", "1").str("code"));
        unreadable("user/register", () -> {
            click(a, R.id.tv_register);
            waitUntil("the failure", () -> "网络请求失败".equals(toast()));
        });
        clickAgain(a, R.id.tv_register);
        waitUntil("the return to login", () -> navigationScreen(a) instanceof LoginFragment);
        assertEquals("注册成功", toast());
        // The nickname typed on the form reached the backend's user table.
        assertEquals("孙新人", backend.store.table("user").first("phone", "13900000009").str("nickname"));
    }

    @Test
    public void resetsThePasswordWithTheCode() {
        List<Throwable> crashes = new ArrayList<>();
        // Errors that RxJava cannot deliver go into crashes rather than reaching the default
        // handler.
        RxJavaPlugins.setErrorHandler(crashes::add);
        Login2Activity a = launch(Login2Activity.class);
        click(a, R.id.tv_forget);
        assertTrue(navigationScreen(a) instanceof ForgetPwdFragment);
        type(a, R.id.et_user, "13800000004");
        click(a, R.id.tv_get_code);
        waitUntil("the code", () -> code("13800000004", "2") != null);
        type(a, R.id.et_pwd, "654321");
        type(a, R.id.et_pwd_re, "654322");
        click(a, R.id.tv_register);
        // The mismatch is asserted with no wait, so it is caught before any request is sent.
        assertEquals("确认密码需一致", toast());
        type(a, R.id.et_pwd_re, "654321");
        // 0000 is a wrong code, so the server refuses the reset.
        type(a, R.id.et_code, "0000");
        clickAgain(a, R.id.tv_register);
        waitUntil("the refusal", () -> "验证码错误".equals(toast()));

        type(a, R.id.et_code, code("13800000004", "2").str("code"));
        clickAgain(a, R.id.tv_register);
        waitUntil("the return to login", () -> navigationScreen(a) instanceof LoginFragment);
        assertEquals("设置密码成功", toast());
        assertEquals("654321", backend.store.table("user").get("4").str("password"));
        // the resend countdown ticks on after the screen is gone
        pause(1100);
        idle();
        // The global handler is reset before the assertion, so a failure does not leave it
        // installed for later tests.
        RxJavaPlugins.reset();
        assertEquals(List.of(), crashes);
    }
}
