/*
 * Opens the institution dashboard as user 1 and checks its name field and a tvAdd count of zero.
 */
package net.dravelor.lixing.org;

import static org.junit.Assert.assertEquals;

import net.dravelor.lixing.R;
import net.dravelor.lixing.ui.train.OrgIndexActivity;
import net.dravelor.lixing.ui.train.org.OrgIndexFragment;
import org.junit.Test;

public class OrgIndexTest extends TrainTest {

    /** The institution's dashboard shows its name and today's counts. */
    @Test
    public void dashboard() {
        loginAs("1");
        OrgIndexActivity host = launch(OrgIndexActivity.class);
        onScreen(host, OrgIndexFragment.class);
        // The name fills in after launch, so wait for any text before comparing it exactly.
        waitUntil("org name", () -> text(host, R.id.tvOrgName).length() > 0);
        assertEquals("立行篮球训练营", text(host, R.id.tvOrgName));
        assertEquals("0", text(host, R.id.tvAdd));
    }
}
