package net.dravelor.lixing.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import backend.Store;
import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.CreateTeamActivity;
import net.dravelor.lixing.ui.activity.MyTeamListActivity;
import org.junit.Test;

public class CreateTeamTest extends TeamAppTest {

    private MyTeamListActivity list;

    /** The team list without a flag (from the home page) offers "创建", which opens the form. */
    private CreateTeamActivity openForm(String user) {
        loginAs(user);
        list = launch(MyTeamListActivity.class);
        // The create button is found by its text.
        getTvRight(list).performClick();
        Intent form = started(list);
        assertEquals(CreateTeamActivity.class.getName(), form.getComponent().getClassName());
        // The list is kept in a field so the test can later check that it reloaded with the new
        // team.
        return follow(form);
    }

    private static android.view.View getTvRight(MyTeamListActivity a) {
        return withText(a.getWindow().getDecorView(), "创建");
    }

    /** Badge from the album, name, city, founding day and real name make a new team. */
    @Test
    public void createTeam() {
        CreateTeamActivity a = openForm("4");
        click(a, R.id.ivImage);
        pickPicture();
        type(a, R.id.etName, "新星队");
        click(a, R.id.etArea);
        pickCity(a, "上海市");
        assertEquals("上海市", text(a, R.id.etArea));
        click(a, R.id.etTime);
        confirmDate(a);
        type(a, R.id.etRealName, "赵四");
        click(a, R.id.tvSubmit);
        assertEquals("创建成功", toast());
        assertTrue(a.isFinishing());
        // The team is looked up by its unique name, as the refusal test shows a taken name is
        // turned down.
        Store.Row team = backend.store.table("team").first("name", "新星队");
        // The picked city is stored as its area id, not as its name.
        assertEquals("310100", team.str("area_id"));
        assertEquals("赵四", team.str("realname"));
        assertEquals("4", team.str("creator"));
        // The badge was uploaded: the team's img key names a stored file.
        assertNotNull(backend.store.files.get(team.str("img")));
        // Creating a team also makes a membership row for it.
        assertNotNull(backend.store.table("team_member").first("team_id", team.id()));
        // the list that opened the form reloads on TeamDissolutionEvent
        rowWith(list.findViewById(R.id.rcyList), "新星队");
    }

    /** The form refuses a missing badge or name; the stand-in refuses a name already taken. */
    @Test
    public void createTeamRefusals() {
        CreateTeamActivity a = openForm("4");
        // The badge is checked before the name, so each refusal shows alone.
        click(a, R.id.tvSubmit);
        assertEquals("请设置队徽", toast());
        click(a, R.id.ivImage);
        pickPicture();
        click(a, R.id.tvSubmit);
        assertEquals("请给球队取个名字", toast());
        type(a, R.id.etName, "雷霆队");
        click(a, R.id.etArea);
        pickCity(a, "北京市");
        click(a, R.id.etTime);
        confirmDate(a);
        type(a, R.id.etRealName, "赵四");
        click(a, R.id.tvSubmit);
        assertEquals("球队名称已存在", toast());
        assertFalse(a.isFinishing());
        // The team count stays at the seeded number: none of the refusals wrote a row.
        assertEquals(3, backend.store.table("team").size());
    }
}
