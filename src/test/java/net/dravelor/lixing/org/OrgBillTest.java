/*
 * Tests entering a bill from the organisation home: the bill list opened from 更多, its add screen,
 * a refusal without the student's name, and the saved finance row. Each dialog choice is picked by
 * its text and confirmed with 确定, and the saved row is then looked up by the student name stored
 * as its title.
 */
package net.dravelor.lixing.org;

import static org.junit.Assert.assertEquals;

import backend.Store;
import net.dravelor.lixing.R;
import net.dravelor.lixing.ui.activity.AddBillActivity;
import net.dravelor.lixing.ui.activity.MyBillListActivity;
import net.dravelor.lixing.ui.train.OrgIndexActivity;
import org.junit.Test;

public class OrgBillTest extends TrainTest {

    /** An income bill entered from 更多, refused first without the student's name, then listed. */
    @Test
    public void addBill() {
        loginAs("1");
        OrgIndexActivity host = launch(OrgIndexActivity.class);
        click(host, R.id.llMore);
        MyBillListActivity bills = follow(started(host));
        click(bills, R.id.ivAdd);
        AddBillActivity add = follow(started(bills));
        clickText(add, "完成");
        // With nothing filled in, the first check to fail is the student's name.
        assertEquals("请输入学员姓名", toast());
        type(add, R.id.etStuName, "王小明");
        click(add, R.id.tvFyType);
        clickTextInDialog("学费");
        clickTextInDialog("确定");
        type(add, R.id.etPrice, "800");
        click(add, R.id.tvSchool);
        clickTextInDialog("东城校区");
        clickTextInDialog("确定");
        type(add, R.id.etRealName, "张教练");
        clickText(add, "完成");
        waitUntil("saved", add::isFinishing);
        assertEquals("录入成功", toast());
        Store.Row f = backend.store.table("finance").first("title", "王小明");
        // This entry stores both type fields as "1".
        assertEquals("1", f.str("f_type"));
        assertEquals("1", f.str("finance_type"));
        see(bills, "张教练");
        // The list shows the 800 entered with two decimals and a yuan sign.
        assertEquals("¥800.00", text(bills, R.id.tvleftPrice));
    }
}
