/*
 * Part of the backend stand-in (see Backend): the inbox. Table "message": user_id (receiver),
 * from_user_id, cate_id, title, content, is_read (0/1), add_time (seconds), c_status (0 pending,
 * 1 agreed, 2 refused: set by the area that answers the invitation), and the ids the message is
 * about (team_id, league_id, match_id ...). Other areas call send() when something they store
 * invites or asks someone.
 *
 * cate_id, as the message screens (MsgFragment, MessageListActivity, ui/recevier/MyReceiver) route
 * it, and the inbox tab (Msg/message_list type: 1 user, 2 team, 3 league) it is listed under:
 *   1 TEAM_INVITE     a team invites the receiver to join it. MessageLeageDelActivity:
 *                     team/add_team_page, team/add_team (is_agree 1/2). Tab 2. Refs: team_id.
 *   2 TEAM_NOTICE     a notice about a team; opens the web message page, nothing to answer. Tab 2.
 *   3 MATCH_INVITE    the receiver's team is invited to a single match. MessageTeamDelActivity:
 *                     competition/competition_page, competition/is_join_competition (status 1/2).
 *                     Tab 2. Refs: match_id, team_id.
 *   4 LEAGUE_INVITE   the receiver's team is invited into a league. MessageLeageDel2Activity:
 *                     league/league_page, league/is_join_league (l_id, c_status 1/2). Tab 3.
 *                     Refs: league_id, team_id.
 *   5 TEAM_APPLY      a user (from_user_id) applies to join the receiver's team.
 *                     MessageJoinTeamDelActivity: team/is_join_team, team/sh_join (status 1/2).
 *                     Tab 2. Refs: team_id.
 *   6 LEAGUE_NOTICE   a notice about a league; web message page. Tab 3.
 *   7 MATCH_NOTICE    a notice about a match; web message page. Tab 2.
 *   8 MANAGER_INVITE  the receiver is invited to manage a league. MessageLeageDelActivity:
 *                     league/manager_sh_page, league/is_add_manager (c_status 1/2). Tab 3.
 *                     Refs: league_id.
 *   9 USER_NOTICE     a notice to the user; web message page. Tab 1.
 *   10, 11            pushed only (MyReceiver opens nothing). Tab 1.
 *   14, 15, 16        training notices (family notice, arrival/pick-up, institution notice); the
 *                     push carries the notice id. Tab 1; the inbox opens nothing for them.
 * Every page and answer path above gets message_id and userId: open() finds the message, checks
 * it is the caller's and marks it read.
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Messages {
    public static final int TEAM_INVITE = 1;
    public static final int TEAM_NOTICE = 2;
    public static final int MATCH_INVITE = 3;
    public static final int LEAGUE_INVITE = 4;
    public static final int TEAM_APPLY = 5;
    public static final int LEAGUE_NOTICE = 6;
    public static final int MATCH_NOTICE = 7;
    public static final int MANAGER_INVITE = 8;
    public static final int USER_NOTICE = 9;

    private Messages() {
    }

    public static Store.Row send(Backend b, String toUserId, String fromUserId, int cateId, String title,
            String content, Map<String, ?> refs) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user_id", toUserId);
        m.put("from_user_id", fromUserId);
        m.put("cate_id", cateId);
        m.put("title", title);
        m.put("content", content);
        m.put("is_read", 0);
        m.put("c_status", 0);
        m.put("add_time", System.currentTimeMillis() / 1000);
        if (refs != null) m.putAll(refs);
        return b.store.table("message").insert(m);
    }

    /** The message a detail screen opens (message_id, addressed to userId), marked read. */
    public static Store.Row open(Backend b, Call c) {
        Store.Row m = b.store.table("message").get(c.need("message_id"));
        if (m == null || !m.str("user_id").equals(c.user().id())) throw new Reply("消息不存在");
        m.put("is_read", 1);
        return m;
    }

    /** The inbox tab a category is listed under: 1 user, 2 team, 3 league. */
    static int tab(int cateId) {
        switch (cateId) {
            case TEAM_INVITE:
            case TEAM_NOTICE:
            case MATCH_INVITE:
            case TEAM_APPLY:
            case MATCH_NOTICE:
                return 2;
            case LEAGUE_INVITE:
            case LEAGUE_NOTICE:
            case MANAGER_INVITE:
                return 3;
            default:
                return 1;
        }
    }

    static void register(Backend b) {
        b.route("Msg/message_list", c -> {
            Store.Row u = c.user();
            int type = c.num("type", 0);
            List<Store.Row> mine = b.store.table("message").where("user_id", u.id());
            mine.sort(Comparator.comparingLong((Store.Row r) -> Long.parseLong("0" + r.str("add_time")))
                    .thenComparingInt(r -> Integer.parseInt(r.id())).reversed());
            int[] unread = new int[4];
            List<Map<String, Object>> list = new ArrayList<>();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            for (Store.Row r : mine) {
                int tab = tab(r.num("cate_id"));
                if (r.num("is_read") == 0) unread[tab]++;
                if (type != 0 && type != tab) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", Integer.parseInt(r.id()));
                m.put("cate_id", r.num("cate_id"));
                m.put("title", r.str("title"));
                m.put("info", r.str("content"));
                m.put("add_time", format.format(new Date(Long.parseLong("0" + r.str("add_time")) * 1000)));
                m.put("is_see", r.num("is_read"));
                list.add(m);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("no_see", String.valueOf(unread[1] + unread[2] + unread[3]));
            data.put("league_counts", String.valueOf(unread[3]));
            data.put("competition_counts", String.valueOf(unread[2]));
            data.put("user_counts", String.valueOf(unread[1]));
            data.put("message_list", c.page(list).get("list"));
            return data;
        });
        b.route("Msg/delete_message", c -> {
            Store.Row u = c.user();
            Store.Row m = b.store.table("message").get(c.need("message_id"));
            if (m == null || !m.str("user_id").equals(u.id())) throw new Reply("消息不存在");
            b.store.table("message").remove(m.id());
            c.message = "删除成功";
            return null;
        });
    }
}
