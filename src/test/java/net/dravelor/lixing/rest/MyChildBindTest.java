/*
 * Binds a child to parent 4 through the child's phone and an SMS code, checking each refusal on
 * the way: a short number, a missing code and a wrong code.
 */
package net.dravelor.lixing.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import net.dravelor.lixing.R;
import net.dravelor.lixing.account.AccountBase;
import net.dravelor.lixing.ui.activity.MyChildBindActivity;
import net.dravelor.lixing.ui.activity.UntyingChildActivity;
import org.junit.Test;

/** Issue 16: MyChildBindActivity binds a child by the child's phone and an SMS code. */
public class MyChildBindTest extends AccountBase {

    @Test
    public void bindsAChildByPhoneAndCode() {
        loginAs("4");
        MyChildBindActivity a = launch(MyChildBindActivity.class);
        // Ten digits, so asking for a code is refused before any request.
        type(a, R.id.etYuan, "1380000000");
        click(a, R.id.cdYzm);
        assertEquals("手机号码小于11位", toast());
        type(a, R.id.etYuan, "13800000005");
        click(a, R.id.tvQd);
        assertEquals("请输入验证码!", toast());
        click(a, R.id.cdYzm);
        // Sending the code goes over the network, so the test waits for its toast.
        waitUntil("the code", () -> "发送成功".equals(toast()));
        type(a, R.id.etYzm, "0000");
        click(a, R.id.tvQd);
        waitUntil("the refusal", () -> "验证码错误".equals(toast()));

        // Reads the code that was issued for this phone, so this attempt uses the right one.
        type(a, R.id.etYzm, code("13800000005", "5").str("code"));
        click(a, R.id.tvQd);
        waitUntil("the binding", a::isFinishing);
        Intent i = started(a);
        assertEquals(UntyingChildActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("王小明", i.getStringExtra("name"));
        // The binding is stored as parent 4 to child 5, and user 4 is marked as a parent.
        assertEquals("5", backend.store.table("child_bind").where("parent_id", "4").get(0).str("child_id"));
        assertTrue(backend.store.table("user").get("4").num("is_parent") == 1);
    }
}
