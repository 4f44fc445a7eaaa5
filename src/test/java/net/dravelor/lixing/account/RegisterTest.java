/*
 * Drives registration with an SMS code and checks the result in the backend store. Codes are read
 * from the store by phone and a type of "1", so the test can type the real code. One test reaches
 * registration from the login screen and completes it. The other test walks through each refusal
 * in turn: a short number, a phone already registered, a missing code and a wrong code.
 */
package net.dravelor.lixing.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import backend.Store;
import net.dravelor.lixing.R;
import net.dravelor.lixing.ui.activity.LoginActivity;
import net.dravelor.lixing.ui.activity.RegisterActivity;
import org.junit.Test;

/** Register with an SMS code. */
public class RegisterTest extends AccountBase {
    @Test
    public void registersFromLogin() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.llRegister);
        RegisterActivity r = follow(started(login));
        type(r, R.id.etUser, "13900000009");
        click(r, R.id.tvGetCode);
        waitUntil("the code", () -> code("13900000009", "1") != null);
        // Once a code is sent, the button turns into a 60-second resend countdown.
        assertEquals("60s后重发", text(r, R.id.tvGetCode));
        type(r, R.id.etName, "孙新人");
        type(r, R.id.etPwd, "abc123");
        type(r, R.id.etCode, code("13900000009", "1").str("code"));
        click(r, R.id.tvRegister);
        waitUntil("the screen to close", r::isFinishing);
        assertEquals("注册成功", toast());
        // The new user row holds the password as typed and the nickname from the name field.
        Store.Row u = backend.store.table("user").first("phone", "13900000009");
        assertEquals("abc123", u.str("password"));
        assertEquals("孙新人", u.str("nickname"));
    }

    @Test
    public void refusesBadPhoneTakenPhoneAndWrongCode() {
        RegisterActivity r = launch(RegisterActivity.class);
        type(r, R.id.etUser, "1390000");
        click(r, R.id.tvGetCode);
        // A seven-digit number is refused before any request, so the toast is there at once.
        assertEquals("请输入正确的手机号", toast());
        type(r, R.id.etUser, "13800000004");
        click(r, R.id.tvGetCode);
        waitUntil("the refusal", () -> "该手机号已注册".equals(toast()));
        // A phone that is already taken gets the backend's refusal, and no code row is stored for
        // it.
        assertNull(code("13800000004", "1"));

        type(r, R.id.etUser, "13900000009");
        click(r, R.id.tvGetCode);
        waitUntil("the code", () -> code("13900000009", "1") != null);
        type(r, R.id.etName, "孙新人");
        type(r, R.id.etPwd, "abc123");
        click(r, R.id.tvRegister);
        // With the code field empty, registration is refused locally even though a valid code
        // exists.
        assertEquals("请输入验证码", toast());
        type(r, R.id.etCode, "0000");
        click(r, R.id.tvRegister);
        waitUntil("the refusal", () -> "验证码错误".equals(toast()));
        assertFalse(r.isFinishing());
        // A wrong code keeps the screen open and creates no user row.
        assertNull(backend.store.table("user").first("phone", "13900000009"));
    }
}
