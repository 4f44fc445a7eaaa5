/*
 * Part of the backend stand-in (see Backend): leagues — create, home page, follow, edit, enrolment
 * and sign-up (a team enters with its players), invitations of teams (message cate 4) and managers
 * (cate 8), schedule areas and groups and the league matches set on them, participating teams,
 * awards, staff statistics, standings, sponsors, starting a league match (league/setting); the
 * discovery lists (home, by city, keyword search, the match-service hub, leagues open to teams) and
 * a user's honours.
 *
 * Tables (this area writes them; others read):
 *   league: id, name, img, back_img (file names or full URLs), area_id (city code, table "area"),
 *     address, sponsor, creator (user id), create_name, start_time, end_time (seconds), league_area
 *     (1 with areas, 0 without), l_type (1 3v3, 2 5v5), type (1 campus, 2 company, 3 amateur,
 *     4 mini basketball), open (sign-up open 0/1), enroll_end_time (seconds, 0 unset), team_num,
 *     people_num (as the enrolment screen sends them), add_time. Its status is computed (status()):
 *     0 not begun, 1 signing up, 2 under way, 3 over.
 *   league_team: league_id, team_id, status (1 entered), add_time.
 *   league_member: league_id, team_id, user_id, number — the players a team entered with.
 *   league_manager: league_id, user_id (besides the creator, who always manages).
 *   league_area: league_id, type (1 group stage, 2 knock-out, 3 other matches), area_name, team_ids
 *     ("4,7,9").
 *   league_group: league_id, area_id (0 without areas), type (1 group, 2 knock-out round, 3 warm-up,
 *     4 all-star, 5 other), group_name, team_ids ("4,7,9").
 *   league_reward: league_id, r_name, kind (0 not given, 1 a team, 2 a player), detail_id (team or
 *     user id).
 *   match (the matches area's table): a schedule set on a group (league/details_setting) inserts
 *     or changes the group's match: kind "league", league_id, group_id, g_type (as the group's
 *     type), z_team_id, k_team_id, z_score, k_score, status (0 not started; league/setting makes it
 *     2, under way; 3 ended is the matches area's), begin_time (seconds), times ("HH:mm"), address,
 *     statistic (0, or the goods position chosen when started).
 * Read from others: user, area, follow, team/team_member (Teams), message (Messages.send), the
 * matches area's "match_worker" (match_id, user_id, type 1..9 as SelectStaffActivity's positions)
 * and "match_member" (see Teams.stats), and goods (Goods: league/setting uses up one bought match
 * of the statistic chosen).
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Leagues {
    static final String[] TYPE_NAMES = {"", "校园联赛", "企业联赛", "民间业余联赛", "小篮球"};
    static final String[] G_TYPE_NAMES = {"", "小组赛", "淘汰赛", "热身赛", "全明星赛", "其他"};
    /** workers_mange's keys by staff type 1..9. */
    static final String[] WORKER_KEYS = {"", "zcp", "first_fcp", "second_fcp", "jsdb", "jly", "zl_jly", "jsy", "gz_jsy", "zb"};

    private Leagues() {
    }

    static void register(Backend b) {
        Teams.route(b, "league/create_league", c -> {
            Store.Row me = c.user();
            String name = c.need("name");
            if (!b.store.table("league").where(r -> name.equals(r.str("name"))).isEmpty()) throw new Reply("联赛名称已存在");
            long start = Teams.seconds(c.need("start_time"));
            long end = Teams.seconds(c.need("end_time"));
            if (end < start) throw new Reply("结束时间不能早于开始时间");
            Map<String, Object> l = new LinkedHashMap<>();
            l.put("name", name);
            l.put("img", Teams.image(c, "img", ""));
            l.put("back_img", "");
            l.put("area_id", c.need("area_id"));
            l.put("address", "");
            l.put("sponsor", "");
            l.put("creator", me.id());
            l.put("create_name", c.get("create_name", ""));
            l.put("start_time", start);
            l.put("end_time", end);
            l.put("league_area", "1".equals(c.get("league_area", "0")) ? 1 : 0);
            l.put("l_type", "2".equals(c.get("l_type", "1")) ? 2 : 1);
            // the create screen sends the type picker's 0-based position; every other screen 1..4
            l.put("type", Math.min(4, Math.max(1, c.num("type", 0) + 1)));
            l.put("open", 0);
            l.put("enroll_end_time", 0);
            l.put("team_num", "0");
            l.put("people_num", "0");
            l.put("add_time", Teams.now());
            b.store.table("league").insert(l);
            c.message = "创建成功";
            return null;
        });
        Teams.route(b, "league/index", c -> {
            Store.Row me = c.user();
            Store.Row l = league(b, c.need("l_id"));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("id", Integer.parseInt(l.id()));
            d.put("name", l.str("name"));
            d.put("img", Teams.file(b, l.str("img")));
            d.put("area_name", Teams.province(b, l.str("area_id")));
            d.put("city_name", Teams.city(b, l.str("area_id")));
            d.put("start_time", Teams.date(l.str("start_time"), "yyyy.MM.dd"));
            d.put("end_time", Teams.date(l.str("end_time"), "yyyy.MM.dd"));
            d.put("fans_num", String.valueOf(Teams.fans(b, "league", l.id())));
            d.put("league_num", String.valueOf(matches(b, l.id()).size()));
            d.put("league_team", String.valueOf(teams(b, l.id()).size()));
            d.put("league_area", l.num("league_area"));
            d.put("is_follow", Teams.followOf(b, me.id(), "league", l.id()) == null ? 0 : 1);
            d.put("is_auth", manages(b, l, me.id()) ? 1 : 0);
            d.put("is_bm", entered(b, l.id(), me.id()) ? 1 : 0);
            d.put("open", enrolling(l) ? 1 : 0);
            return d;
        });
        Teams.route(b, "league/follow", c -> {
            Store.Row me = c.user();
            Store.Row l = league(b, c.need("l_id"));
            Teams.follow(b, me.id(), "league", l.id(), c.need("type"));
            c.message = "1".equals(c.get("type", "")) ? "已关注" : "已取消关注";
            return null;
        });
        Teams.route(b, "league/details", c -> {
            c.user();
            Store.Row l = league(b, c.need("l_id"));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("name", l.str("name"));
            d.put("img", Teams.file(b, l.str("img")));
            d.put("back_img", Teams.file(b, l.str("back_img")));
            // the edit screen shows its city picker's choice here
            d.put("address", Teams.city(b, l.str("area_id")));
            d.put("area_id", l.str("area_id"));
            d.put("sponsor", l.str("sponsor"));
            d.put("start_time", l.str("start_time"));
            d.put("end_time", l.str("end_time"));
            d.put("type", l.num("type"));
            d.put("l_type", l.num("l_type"));
            return d;
        });
        Teams.route(b, "league/edit_details", c -> {
            Store.Row me = c.user();
            Store.Row l = league(b, c.need("l_id"));
            mustManage(b, l, me.id());
            String name = c.need("name");
            if (!b.store.table("league").where(r -> name.equals(r.str("name")) && !r.id().equals(l.id())).isEmpty()) {
                throw new Reply("联赛名称已存在");
            }
            long start = Teams.seconds(c.get("start_time", l.str("start_time")));
            long end = Teams.seconds(c.get("end_time", l.str("end_time")));
            if (end < start) throw new Reply("结束时间不能早于开始时间");
            int type = c.num("type", l.num("type"));
            if (type < 1 || type > 4) throw new Reply("请选择联赛类型");
            l.put("name", name);
            l.put("area_id", c.get("area_id", l.str("area_id")));
            l.put("start_time", start);
            l.put("end_time", end);
            l.put("type", type);
            l.put("img", Teams.image(c, "img", l.str("img")));
            l.put("back_img", Teams.image(c, "back_img", ""));
            l.put("sponsor", c.get("sponsor", ""));
            c.message = "编辑成功";
            return null;
        });
        Teams.route(b, "league/qr_code", c -> {
            c.user();
            Store.Row l = league(b, c.need("l_id"));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("name", l.str("name"));
            d.put("img", Teams.file(b, l.str("img")));
            d.put("qrcode", Teams.qrImage(b, "lxrq_2_" + l.id()));
            return d;
        });
        Teams.route(b, "league/enroll_page", c -> {
            c.user();
            Store.Row l = league(b, c.need("l_id"));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("open", l.num("open"));
            d.put("enroll_end_time", Teams.date(l.str("enroll_end_time"), "yyyy-MM-dd HH:mm"));
            d.put("team_num", l.str("team_num"));
            d.put("people_num", l.str("people_num"));
            return d;
        });
        Teams.route(b, "league/enroll", c -> {
            Store.Row me = c.user();
            Store.Row l = league(b, c.need("l_id"));
            mustManage(b, l, me.id());
            int open = "1".equals(c.get("open", "0")) ? 1 : 0;
            long deadline = Teams.seconds(c.get("enroll_end_time", "0"));
            if (open == 1 && deadline <= 0) throw new Reply("请选择报名截止时间");
            l.put("open", open);
            l.put("enroll_end_time", deadline);
            l.put("team_num", c.get("team_num", ""));
            l.put("people_num", c.get("people_num", ""));
            c.message = "设置成功";
            return null;
        });
        Teams.route(b, "league/sign_up", c -> {
            Store.Row me = c.user();
            Store.Row l = league(b, c.need("l_id"));
            if (!enrolling(l)) throw new Reply("联赛暂未开放报名");
            if (full(b, l)) throw new Reply("报名球队已满");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("l_type", l.num("l_type"));
            d.put("enroll_end_time", Teams.date(l.str("enroll_end_time"), "yyyy-MM-dd HH:mm"));
            d.put("team_num", l.str("team_num"));
            d.put("people_num", l.str("people_num"));
            return d;
        });
        Teams.route(b, "league/click_up", c -> {
            Store.Row me = c.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Row t : b.store.table("team").all()) {
                if (!Teams.manages(b, t, me.id())) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", t.id());
                m.put("name", t.str("name"));
                m.put("img", Teams.file(b, t.str("img")));
                m.put("num", String.valueOf(Teams.members(b, t.id()).size()));
                m.put("city_name", Teams.city(b, t.str("area_id")));
                list.add(m);
            }
            return list;
        });
        Teams.route(b, "league/select_member", c -> {
            c.user();
            Store.Row l = league(b, c.need("l_id"));
            Store.Row team = Teams.team(b, c.need("team_id"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Row m : Teams.members(b, team.id())) {
                Store.Row u = b.store.table("user").get(m.str("user_id"));
                Store.Row lm = leagueMember(b, l.id(), team.id(), m.str("user_id"));
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("id", m.str("user_id"));
                p.put("nickname", u == null ? "" : u.str("nickname"));
                p.put("avatar", u == null ? "" : Teams.file(b, u.str("avatar")));
                p.put("number", lm != null ? lm.num("number") : m.num("number"));
                p.put("check", lm != null);
                list.add(p);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("people_num", l.str("people_num"));
            d.put("list", list);
            return d;
        });
        Teams.route(b, "league/tj_match_member", c -> {
            Store.Row me = c.user();
            Store.Row l = league(b, c.need("l_id"));
            Store.Row team = Teams.team(b, c.need("team_id"));
            Teams.mustManage(b, team, me.id());
            if (!enrolling(l)) throw new Reply("联赛暂未开放报名");
            Map<String, Integer> picked = new LinkedHashMap<>();
            for (String pair : Teams.ids(c.need("ids"))) {
                String[] p = pair.split("-");
                if (Teams.member(b, team.id(), p[0]) == null) throw new Reply("队员不在该球队");
                picked.put(p[0], p.length > 1 ? (int) Teams.seconds(p[1]) : 0);
            }
            int[] range = range(l.str("people_num"));
            if (range[0] > 0 && picked.size() < range[0]) throw new Reply("请至少选择" + range[0] + "名队员");
            if (range[1] > 0 && picked.size() > range[1]) throw new Reply("最多选择" + range[1] + "名队员");
            Store.Row lt = leagueTeam(b, l.id(), team.id());
            if (lt == null) {
                if (full(b, l)) throw new Reply("报名球队已满");
                lt = b.store.table("league_team").insert(Map.of("league_id", l.id(), "team_id", team.id(),
                        "status", 1, "add_time", Teams.now()));
            }
            lt.put("status", 1);
            for (Store.Row old : b.store.table("league_member").where(r -> l.id().equals(r.str("league_id"))
                    && team.id().equals(r.str("team_id")))) {
                b.store.table("league_member").remove(old.id());
            }
            for (Map.Entry<String, Integer> e : picked.entrySet()) {
                b.store.table("league_member").insert(Map.of("league_id", l.id(), "team_id", team.id(),
                        "user_id", e.getKey(), "number", e.getValue()));
            }
            c.message = "报名成功";
            return null;
        });
        Teams.route(b, "team/search_league", c -> {
            c.user();
            String k = c.get("keywords", "").trim();
            boolean bm = "1".equals(c.get("bm", ""));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Row l : b.store.table("league").all()) {
                if (!k.isEmpty() && !l.str("name").contains(k)) continue;
                if (bm && status(l) != 1) continue;
                Map<String, Object> m = row(b, l);
                m.put("address", (Teams.province(b, l.str("area_id")) + " " + Teams.city(b, l.str("area_id"))).trim());
                list.add(m);
            }
            return Map.of("info", c.page(list).get("list"));
        });
        Teams.route(b, "league/league_team", c -> {
            c.user();
            String k = c.get("keywords", "").trim();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Row t : b.store.table("team").all()) {
                if (!k.isEmpty() && !t.str("name").contains(k)) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", Integer.parseInt(t.id()));
                m.put("name", t.str("name"));
                m.put("img", Teams.file(b, t.str("img")));
                list.add(m);
            }
            return c.page(list);
        });
        Teams.route(b, "league/invite_add_league", c -> {
            Store.Row me = c.user();
            Store.Row l = league(b, c.need("l_id"));
            mustManage(b, l, me.id());
            Store.Row team = Teams.team(b, c.need("team_id"));
            if (leagueTeam(b, l.id(), team.id()) != null) throw new Reply("该球队已加入联赛");
            if (!Teams.pending(b, 4, null, r -> l.id().equals(r.str("league_id")) && team.id().equals(r.str("team_id"))).isEmpty()) {
                throw new Reply("已邀请该球队,等待对方同意");
            }
            Messages.send(b, team.str("creator"), me.id(), 4, "联赛邀请",
                    l.str("name") + "邀请" + team.str("name") + "加入联赛",
                    Map.of("league_id", l.id(), "team_id", team.id(), "c_status", 0));
            c.message = "邀请成功";
            return null;
        });
        Teams.route(b, "league/league_page", c -> {
            Store.Row me = c.user();
            Store.Row msg = Teams.message(b, c, me, 4);
            Store.Row l = league(b, msg.str("league_id"));
            Store.Row team = b.store.table("team").get(msg.str("team_id"));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("id", l.id());
            d.put("name", l.str("name"));
            d.put("img", Teams.file(b, l.str("img")));
            d.put("team_name", team == null ? "" : team.str("name"));
            d.put("start_time", String.valueOf(Teams.seconds(l.str("start_time"))));
            d.put("type", l.num("type"));
            d.put("l_type", l.num("l_type"));
            d.put("c_status", msg.num("c_status"));
            return d;
        });
        Teams.route(b, "league/is_join_league", c -> {
            Store.Row me = c.user();
            Store.Row msg = Teams.message(b, c, me, 4);
            int answer = Teams.answer(c.need("c_status"));
            if (msg.num("c_status") != 0) throw new Reply("该邀请已处理");
            Store.Row l = league(b, msg.str("league_id"));
            Store.Row team = b.store.table("team").get(msg.str("team_id"));
            if (team == null) throw new Reply("球队已解散");
            if (answer == 1 && leagueTeam(b, l.id(), team.id()) == null) {
                b.store.table("league_team").insert(Map.of("league_id", l.id(), "team_id", team.id(),
                        "status", 1, "add_time", Teams.now()));
            }
            msg.put("c_status", answer);
            msg.put("is_read", 1);
            c.message = answer == 1 ? "已加入联赛" : "已拒绝";
            return null;
        });
        Teams.route(b, "league/add_league_manager", c -> {
            Store.Row me = c.user();
            Store.Row l = league(b, c.need("l_id"));
            mustManage(b, l, me.id());
            Store.Row who = b.store.table("user").get(c.need("uid"));
            if (who == null) throw new Reply("用户不存在");
            if (manages(b, l, who.id())) throw new Reply("该用户已是管理员");
            if (!Teams.pending(b, 8, who.id(), r -> l.id().equals(r.str("league_id"))).isEmpty()) {
                throw new Reply("已邀请该用户,等待对方同意");
            }
            Messages.send(b, who.id(), me.id(), 8, "管理员邀请", me.str("nickname") + "邀请你成为联赛管理员",
                    Map.of("league_id", l.id(), "c_status", 0));
            c.message = "邀请成功";
            return null;
        });
        Teams.route(b, "league/manager_sh_page", c -> {
            Store.Row me = c.user();
            Store.Row msg = Teams.message(b, c, me, 8);
            Store.Row l = b.store.table("league").get(msg.str("league_id"));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("title", msg.str("content"));
            d.put("l_name", l == null ? "" : l.str("name"));
            d.put("l_img", l == null ? "" : Teams.file(b, l.str("img")));
            d.put("c_status", msg.num("c_status"));
            return d;
        });
        Teams.route(b, "league/is_add_manager", c -> {
            Store.Row me = c.user();
            Store.Row msg = Teams.message(b, c, me, 8);
            int answer = Teams.answer(c.need("c_status"));
            if (msg.num("c_status") != 0) throw new Reply("该邀请已处理");
            Store.Row l = league(b, msg.str("league_id"));
            if (answer == 1 && !manages(b, l, me.id())) {
                b.store.table("league_manager").insert(Map.of("league_id", l.id(), "user_id", me.id()));
            }
            msg.put("c_status", answer);
            msg.put("is_read", 1);
            c.message = answer == 1 ? "已同意" : "已拒绝";
            return null;
        });
        Teams.route(b, "league/manger_list", c -> {
            c.user();
            Store.Row l = league(b, c.need("l_id"));
            List<Map<String, Object>> list = new ArrayList<>();
            list.add(manager(b, l.str("creator"), "创建者"));
            for (Store.Row m : b.store.table("league_manager").where("league_id", l.id())) {
                list.add(manager(b, m.str("user_id"), "管理员"));
            }
            return c.page(list);
        });
        Teams.route(b, "league/delete_manager", c -> {
            Store.Row me = c.user();
            Store.Row l = league(b, c.need("l_id"));
            mustManage(b, l, me.id());
            String uid = c.need("uid");
            if (uid.equals(l.str("creator"))) throw new Reply("不能删除联赛创建者");
            List<Store.Row> rows = b.store.table("league_manager").where(r -> l.id().equals(r.str("league_id"))
                    && uid.equals(r.str("user_id")));
            if (rows.isEmpty()) throw new Reply("该用户不是管理员");
            for (Store.Row r : rows) b.store.table("league_manager").remove(r.id());
            c.message = "删除成功";
            return null;
        });
        Teams.route(b, "league/team_manage", c -> {
            c.user();
            Store.Row l = league(b, c.need("l_id"));
            String k = c.get("keywords", "").trim();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Row t : teams(b, l.id())) {
                if (!k.isEmpty() && !t.str("name").contains(k)) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", Integer.parseInt(t.id()));
                m.put("name", t.str("name"));
                m.put("img", Teams.file(b, t.str("img")));
                m.put("count", String.valueOf(b.store.table("league_member").where(r -> l.id().equals(r.str("league_id"))
                        && t.id().equals(r.str("team_id"))).size()));
                m.put("check", false);
                list.add(m);
            }
            return Map.of("list", c.page(list).get("list"));
        });
        Teams.route(b, "league/delete_team", c -> {
            Store.Row me = c.user();
            Store.Row l = league(b, c.need("l_id"));
            mustManage(b, l, me.id());
            List<String> gone = Teams.ids(c.need("team_ids"));
            for (String tid : gone) {
                Store.Row lt = leagueTeam(b, l.id(), tid);
                if (lt != null) b.store.table("league_team").remove(lt.id());
                for (Store.Row m : b.store.table("league_member").where(r -> l.id().equals(r.str("league_id"))
                        && tid.equals(r.str("team_id")))) {
                    b.store.table("league_member").remove(m.id());
                }
            }
            for (String t : new String[] {"league_area", "league_group"}) {
                for (Store.Row r : b.store.table(t).where("league_id", l.id())) {
                    List<String> keep = Teams.ids(r.str("team_ids"));
                    keep.removeAll(gone);
                    r.put("team_ids", String.join(",", keep));
                }
            }
            c.message = "删除成功";
            return null;
        });
        Teams.route(b, "league/team_details", c -> {
            c.user();
            Store.Row team = Teams.team(b, c.need("team_id"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Row m : Teams.members(b, team.id())) {
                Map<String, Object> p = Teams.player(b, m);
                p.remove("id");
                p.remove("team_age");
                list.add(p);
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("name", team.str("name"));
            info.put("img", Teams.file(b, team.str("img")));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("team_info", info);
            d.put("list", c.page(list).get("list"));
            return d;
        });
        Teams.route(b, "league/area_list", c -> {
            c.user();
            Store.Row l = league(b, c.need("l_id"));
            int type = c.num("type", 1);
            List<Map<String, Object>> list = new ArrayList<>();
            if (c.num("is_have", 2) == 1) {
                for (Store.Row a : b.store.table("league_area").where(r -> l.id().equals(r.str("league_id")) && r.num("type") == type)) {
                    List<Store.Row> groups = groups(b, l.id(), a.id(), type);
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", Integer.parseInt(a.id()));
                    m.put("type", a.num("type"));
                    m.put("area_name", a.str("area_name"));
                    m.put("group_name", "");
                    m.put("group_num", groups.size());
                    m.put("team_num", Teams.ids(a.str("team_ids")).size());
                    m.put("match_num", groupMatches(b, groups));
                    list.add(m);
                }
            } else {
                for (Store.Row g : groups(b, l.id(), "0", type)) list.add(group(b, g));
            }
            return list;
        });
        Teams.route(b, "league/add_area", c -> {
            Store.Row me = c.user();
            Store.Row l = league(b, c.need("l_id"));
            mustManage(b, l, me.id());
            List<String> ids = Teams.ids(c.get("team_ids", ""));
            for (String t : ids) if (leagueTeam(b, l.id(), t) == null) throw new Reply("球队未加入联赛");
            int type = c.num("type", 1);
            if (type < 1 || type > 3) throw new Reply("类型不正确");
            if (l.num("league_area") == 1) {
                b.store.table("league_area").insert(Map.of("league_id", l.id(), "type", type,
                        "area_name", c.need("area_name"), "team_ids", String.join(",", ids)));
            } else {
                // without areas the schedule lists groups: the "area" added is a group of its own
                b.store.table("league_group").insert(Map.of("league_id", l.id(), "area_id", "0", "type", type,
                        "group_name", c.need("area_name"), "team_ids", String.join(",", ids)));
            }
            c.message = "添加成功";
            return null;
        });
        Teams.route(b, "league/add_group", c -> {
            Store.Row me = c.user();
            Store.Row l = league(b, c.need("l_id"));
            mustManage(b, l, me.id());
            String aId = c.get("a_id", "0");
            if (!"0".equals(aId) && b.store.table("league_area").get(aId) == null) throw new Reply("赛区不存在");
            int type = c.num("type", 1);
            if (type < 1 || type > 5) throw new Reply("类型不正确");
            b.store.table("league_group").insert(Map.of("league_id", l.id(), "area_id", aId, "type", type,
                    "group_name", c.need("group_name"), "team_ids", ""));
            c.message = "添加成功";
            return null;
        });
        Teams.route(b, "league/group_list", c -> {
            c.user();
            Store.Row l = league(b, c.need("l_id"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Row g : groups(b, l.id(), c.get("a_id", "0"), c.num("type", 1))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", Integer.parseInt(g.id()));
                m.put("group_name", g.str("group_name"));
                m.put("num", String.valueOf(Teams.ids(g.str("team_ids")).size()));
                m.put("type", g.num("type"));
                list.add(m);
            }
            return Map.of("list", list);
        });
        Teams.route(b, "league/group_page", c -> {
            c.user();
            Store.Row g = group(b, c.need("g_id"));
            List<String> in = Teams.ids(g.str("team_ids"));
            Store.Row a = b.store.table("league_area").get(g.str("area_id"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Row t : teams(b, g.str("league_id"))) {
                if (a != null && !Teams.ids(a.str("team_ids")).contains(t.id())) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", t.id());
                m.put("name", t.str("name"));
                m.put("status", in.contains(t.id()) ? 1 : 0);
                m.put("check", in.contains(t.id()));
                list.add(m);
            }
            return Map.of("list", list);
        });
        Teams.route(b, "league/set_group_team", c -> {
            Store.Row me = c.user();
            Store.Row g = group(b, c.need("g_id"));
            mustManage(b, league(b, g.str("league_id")), me.id());
            List<String> ids = Teams.ids(c.need("team_ids"));
            for (String t : ids) if (leagueTeam(b, g.str("league_id"), t) == null) throw new Reply("球队未加入联赛");
            g.put("team_ids", String.join(",", ids));
            c.message = "设置成功";
            return null;
        });
        Teams.route(b, "league/detail_setting_page", c -> {
            c.user();
            Store.Row g = group(b, c.need("g_id"));
            Store.Row m = groupMatch(b, g.id());
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("a_team_name", m == null ? "" : teamName(b, m.str("z_team_id")));
            d.put("b_team_name", m == null ? "" : teamName(b, m.str("k_team_id")));
            d.put("begin_time", m == null ? "" : Teams.date(m.str("begin_time"), "yyyy-MM-dd"));
            d.put("times", m == null ? "" : m.str("times"));
            d.put("a_team_id", m == null ? 0 : m.num("z_team_id"));
            d.put("b_team_id", m == null ? 0 : m.num("k_team_id"));
            d.put("address", m == null ? "" : m.str("address"));
            return d;
        });
        Teams.route(b, "league/details_setting", c -> {
            Store.Row me = c.user();
            Store.Row g = group(b, c.need("g_id"));
            Store.Row l = league(b, g.str("league_id"));
            mustManage(b, l, me.id());
            String a = c.need("a_team_id");
            String k = c.need("b_team_id");
            if (a.equals(k)) throw new Reply("主队和客队不能相同");
            if (leagueTeam(b, l.id(), a) == null || leagueTeam(b, l.id(), k) == null) throw new Reply("球队未加入联赛");
            String when = c.need("times");
            long begin = Teams.parse(when, "yyyy-MM-dd,HH:mm");
            if (begin == 0) throw new Reply("比赛时间不正确");
            Store.Row m = groupMatch(b, g.id());
            if (m == null) {
                Map<String, Object> v = new LinkedHashMap<>();
                v.put("kind", "league");
                v.put("league_id", l.id());
                v.put("group_id", g.id());
                v.put("z_score", 0);
                v.put("k_score", 0);
                v.put("status", 0);
                v.put("statistic", 0);
                m = b.store.table("match").insert(v);
            } else if (m.num("status") != 0) {
                throw new Reply("比赛已开始,不能修改");
            }
            m.put("g_type", g.num("type"));
            m.put("z_team_id", a);
            m.put("k_team_id", k);
            m.put("begin_time", begin);
            m.put("times", when.contains(",") ? when.substring(when.indexOf(',') + 1) : "");
            m.put("address", c.need("address"));
            c.message = "保存成功";
            return null;
        });
        Teams.route(b, "league/setting", c -> {
            Store.Row me = c.user();
            Store.Row m = b.store.table("match").get(c.need("m_id"));
            if (m == null || !"league".equals(m.str("kind"))) throw new Reply("比赛不存在");
            Store.Row l = league(b, m.str("league_id"));
            mustManage(b, l, me.id());
            if (m.num("status") != 0) throw new Reply("比赛已开始");
            long begin = Teams.parse(c.get("begin_date", ""), "yyyy-MM-dd,HH:mm");
            int statistic = c.num("statistic", 0);
            if (statistic > 0) {
                Store.Row g = Goods.byPosition(b, statistic);
                if (g == null) throw new Reply("统计模式不存在");
                Goods.use(b, "league", l.id(), g.id(), m.id());
            }
            if (begin > 0) {
                m.put("begin_time", begin);
                String when = c.get("begin_date", "");
                m.put("times", when.substring(when.indexOf(',') + 1));
            }
            m.put("address", c.get("address", m.str("address")));
            m.put("statistic", statistic);
            int gType = c.num("g_type", 0);
            if (gType > 0) m.put("g_type", gType);
            m.put("status", 2);
            c.message = "比赛已开始";
            return null;
        });
        Teams.route(b, "league/reward", c -> {
            c.user();
            Store.Row l = league(b, c.need("l_id"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Row r : b.store.table("league_reward").where("league_id", l.id())) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", Integer.parseInt(r.id()));
                m.put("name", winner(b, r));
                m.put("r_name", r.str("r_name"));
                list.add(m);
            }
            return list;
        });
        Teams.route(b, "league/add_reward", c -> {
            Store.Row me = c.user();
            Store.Row l = league(b, c.need("l_id"));
            mustManage(b, l, me.id());
            String name = c.need("r_name");
            if (!b.store.table("league_reward").where(r -> l.id().equals(r.str("league_id")) && name.equals(r.str("r_name"))).isEmpty()) {
                throw new Reply("奖项已存在");
            }
            b.store.table("league_reward").insert(Map.of("league_id", l.id(), "r_name", name, "kind", 0, "detail_id", ""));
            c.message = "添加成功";
            return null;
        });
        Teams.route(b, "league/reward_page", c -> {
            c.user();
            Store.Row l = league(b, c.need("l_id"));
            String k = c.get("keywords", "").trim();
            List<Map<String, Object>> teams = new ArrayList<>();
            for (Store.Row t : teams(b, l.id())) {
                if (!k.isEmpty() && !t.str("name").contains(k)) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", Integer.parseInt(t.id()));
                m.put("name", t.str("name"));
                m.put("img", Teams.file(b, t.str("img")));
                teams.add(m);
            }
            List<Map<String, Object>> players = new ArrayList<>();
            Set<String> seen = new LinkedHashSet<>();
            for (Store.Row lm : b.store.table("league_member").where("league_id", l.id())) {
                Store.Row u = b.store.table("user").get(lm.str("user_id"));
                if (u == null || !seen.add(u.id()) || !k.isEmpty() && !u.str("nickname").contains(k)) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", Integer.parseInt(u.id()));
                m.put("nickname", u.str("nickname"));
                m.put("avatar", Teams.file(b, u.str("avatar")));
                players.add(m);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("team_list", teams);
            d.put("team_member_list", players);
            return d;
        });
        Teams.route(b, "league/set_reward", c -> {
            Store.Row me = c.user();
            Store.Row l = league(b, c.need("l_id"));
            mustManage(b, l, me.id());
            Store.Row r = b.store.table("league_reward").get(c.need("r_id"));
            if (r == null || !l.id().equals(r.str("league_id"))) throw new Reply("奖项不存在");
            int kind = c.num("type", 0);
            String id = c.need("detail_id");
            if (kind == 1 && leagueTeam(b, l.id(), id) == null) throw new Reply("球队未加入联赛");
            if (kind == 2 && b.store.table("league_member").where(x -> l.id().equals(x.str("league_id"))
                    && id.equals(x.str("user_id"))).isEmpty()) {
                throw new Reply("队员未参加联赛");
            }
            if (kind != 1 && kind != 2) throw new Reply("类型不正确");
            r.put("kind", kind);
            r.put("detail_id", id);
            c.message = "设置成功";
            return null;
        });
        Teams.route(b, "league/workers_mange", c -> {
            c.user();
            Store.Row l = league(b, c.need("l_id"));
            Map<String, Object> d = new LinkedHashMap<>();
            for (int type = 1; type < WORKER_KEYS.length; type++) {
                List<Map<String, Object>> people = new ArrayList<>();
                Set<String> seen = new LinkedHashSet<>();
                for (Store.Row w : workers(b, l.id(), null, type)) {
                    Store.Row u = b.store.table("user").get(w.str("user_id"));
                    if (u == null || !seen.add(u.id())) continue;
                    Map<String, Object> p = new LinkedHashMap<>();
                    p.put("uid", Integer.parseInt(u.id()));
                    p.put("nickname", u.str("nickname"));
                    p.put("avatar", Teams.file(b, u.str("avatar")));
                    people.add(p);
                }
                d.put(WORKER_KEYS[type], people);
            }
            return d;
        });
        Teams.route(b, "league/worker_details", c -> {
            c.user();
            Store.Row l = league(b, c.need("l_id"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Row w : workers(b, l.id(), c.need("uid"), c.num("type", 0))) {
                Store.Row m = b.store.table("match").get(w.str("match_id"));
                if (m == null) continue;
                boolean homeWins = m.num("z_score") >= m.num("k_score");
                String win = homeWins ? m.str("z_team_id") : m.str("k_team_id");
                String fail = homeWins ? m.str("k_team_id") : m.str("z_team_id");
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("a_team_id", m.num("z_team_id"));
                e.put("b_team_id", m.num("k_team_id"));
                e.put("win_team_id", m.num("status") == 3 && m.num("z_score") != m.num("k_score") ? Integer.parseInt(win) : 0);
                e.put("g_type", m.num("g_type"));
                e.put("begin_time", Teams.date(m.str("begin_time"), "yyyy-MM-dd"));
                e.put("times", m.str("times"));
                e.put("g_type_name", m.num("g_type") > 0 && m.num("g_type") < G_TYPE_NAMES.length ? G_TYPE_NAMES[m.num("g_type")] : "");
                e.put("win_team_name", teamName(b, win));
                e.put("fail_team_name", teamName(b, fail));
                e.put("win_team_log", teamImg(b, win));
                e.put("fail_team_log", teamImg(b, fail));
                list.add(e);
            }
            return Map.of("match_info", list);
        });
        Teams.route(b, "league/integral", c -> {
            Store.Row l = league(b, c.need("l_id"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Row t : teams(b, l.id())) {
                int[] r = new int[3];
                for (Store.Row m : matches(b, l.id())) {
                    boolean home = t.id().equals(m.str("z_team_id"));
                    if (!home && !t.id().equals(m.str("k_team_id")) || m.num("status") != 3) continue;
                    r[0]++;
                    int mine = home ? m.num("z_score") : m.num("k_score");
                    int theirs = home ? m.num("k_score") : m.num("z_score");
                    if (mine > theirs) r[1]++;
                    else if (mine < theirs) r[2]++;
                }
                String group = "";
                for (Store.Row g : b.store.table("league_group").where(g -> l.id().equals(g.str("league_id")) && g.num("type") == 1)) {
                    if (Teams.ids(g.str("team_ids")).contains(t.id())) group = g.str("group_name");
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("team_id", t.id());
                m.put("name", t.str("name"));
                m.put("img", Teams.file(b, t.str("img")));
                m.put("group_name", group);
                m.put("rounds", r[0]);
                m.put("wins", r[1]);
                m.put("fails", r[2]);
                // two points a win, one a loss (FIBA)
                m.put("integral", r[1] * 2 + r[2]);
                list.add(m);
            }
            list.sort((x, y) -> (Integer) y.get("integral") - (Integer) x.get("integral"));
            return list;
        });
        Teams.route(b, "league/league_member", c -> {
            Store.Row l = league(b, c.need("l_id"));
            String type = c.get("type", "total_point");
            if (!Teams.STATS.contains(type)) throw new Reply("统计类型不正确");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Row lm : b.store.table("league_member").where("league_id", l.id())) {
                Store.Row u = b.store.table("user").get(lm.str("user_id"));
                if (u == null) continue;
                Set<String> ids = new LinkedHashSet<>();
                for (Store.Row m : matches(b, l.id())) ids.add(m.id());
                int games = 0;
                int total = 0;
                for (Store.Row r : b.store.table("match_member").where("user_id", u.id())) {
                    if (!ids.contains(r.str("match_id"))) continue;
                    games++;
                    total += r.num(type);
                }
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("number", lm.str("number"));
                p.put("nickname", u.str("nickname"));
                p.put("avatar", Teams.file(b, u.str("avatar")));
                p.put("team_name", teamName(b, lm.str("team_id")));
                p.put("total", String.valueOf(total));
                p.put("avg", games == 0 ? "0" : String.format("%.1f", (double) total / games));
                list.add(p);
            }
            list.sort((x, y) -> Integer.parseInt((String) y.get("total")) - Integer.parseInt((String) x.get("total")));
            return list;
        });
        Teams.route(b, "league/sponsor", c -> {
            Store.Row l = league(b, c.need("l_id"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (String s : l.str("sponsor").split("[,，]")) {
                if (!s.trim().isEmpty()) list.add(Map.of("name", s.trim()));
            }
            return list;
        });
        Teams.route(b, "index/new_league_list", c -> {
            c.user();
            String area = c.get("area_id", "");
            List<Map<String, Object>> groups = new ArrayList<>();
            for (int type = 1; type < TYPE_NAMES.length; type++) {
                int t = type;
                List<Map<String, Object>> list = new ArrayList<>();
                for (Store.Row l : b.store.table("league").where(r -> r.num("type") == t)) {
                    if (!area.isEmpty() && !area.equals(l.str("area_id"))) continue;
                    list.add(row(b, l));
                }
                if (list.isEmpty()) continue;
                Map<String, Object> g = new LinkedHashMap<>();
                g.put("type", type);
                g.put("type_name", TYPE_NAMES[type]);
                g.put("list", list);
                groups.add(g);
            }
            Top top = new Top();
            top.put("league_list", groups);
            return top;
        });
        Teams.route(b, "index/league_search", c -> {
            c.user();
            int type = c.num("type", 0);
            String city = c.get("city_id", "");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Row l : b.store.table("league").all()) {
                if (type != 0 && l.num("type") != type) continue;
                if (!city.isEmpty() && !"0".equals(city) && !city.equals(l.str("area_id"))) continue;
                Map<String, Object> m = row(b, l);
                m.put("province", Teams.province(b, l.str("area_id")));
                m.put("city", Teams.city(b, l.str("area_id")));
                list.add(m);
            }
            return list;
        });
        Teams.route(b, "index/keywords_search", c -> {
            c.user();
            String k = c.get("keywords", "").trim();
            int type = c.num("type", 1);
            List<Map<String, Object>> list = new ArrayList<>();
            if (type != 3) {
                for (Store.Row t : b.store.table("team").all()) {
                    if (k.isEmpty() || t.str("name").contains(k)) list.add(hit(b, t, 2));
                }
            }
            if (type != 2) {
                for (Store.Row l : b.store.table("league").all()) {
                    if (k.isEmpty() || l.str("name").contains(k)) list.add(hit(b, l, 3));
                }
            }
            return list;
        });
        Teams.route(b, "match_service/index", c -> {
            Store.Row me = c.user();
            List<Map<String, Object>> teams = new ArrayList<>();
            for (Store.Row t : b.store.table("team").all()) {
                if (!Teams.manages(b, t, me.id())) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", Integer.parseInt(t.id()));
                m.put("name", t.str("name"));
                m.put("img", Teams.file(b, t.str("img")));
                m.put("address", Teams.address(b, t.str("area_id")));
                m.put("counts", String.valueOf(Teams.members(b, t.id()).size()));
                teams.add(m);
            }
            List<Map<String, Object>> leagues = new ArrayList<>();
            for (Store.Row l : b.store.table("league").all()) {
                if (!manages(b, l, me.id())) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", Integer.parseInt(l.id()));
                m.put("name", l.str("name"));
                m.put("img", Teams.file(b, l.str("img")));
                m.put("fans", String.valueOf(Teams.fans(b, "league", l.id())));
                m.put("match_count", String.valueOf(matches(b, l.id()).size()));
                m.put("team_counts", String.valueOf(teams(b, l.id()).size()));
                leagues.add(m);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("team_count", teams.size());
            d.put("league_count", leagues.size());
            d.put("team_list", teams);
            d.put("league_list", leagues);
            return d;
        });
        Teams.route(b, "user/honour", c -> {
            Store.Row me = c.user();
            String uid = c.get("uid", me.id());
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Row r : b.store.table("league_reward").all()) {
                boolean mine = r.num("kind") == 2 && uid.equals(r.str("detail_id"))
                        || r.num("kind") == 1 && !b.store.table("league_member").where(x -> r.str("league_id").equals(x.str("league_id"))
                        && r.str("detail_id").equals(x.str("team_id")) && uid.equals(x.str("user_id"))).isEmpty();
                if (!mine) continue;
                Store.Row l = b.store.table("league").get(r.str("league_id"));
                if (l == null) continue;
                // the award's place among its league's awards picks the medal (1..6)
                List<Store.Row> all = b.store.table("league_reward").where("league_id", l.id());
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("type", all.indexOf(r) + 1);
                m.put("name", l.str("name"));
                m.put("r_name", r.str("r_name"));
                m.put("avatar", Teams.file(b, l.str("img")));
                m.put("address", Teams.province(b, l.str("area_id")) + Teams.city(b, l.str("area_id")));
                list.add(m);
            }
            return c.page(list).get("list");
        });
    }

    static Store.Row league(Backend b, String id) {
        Store.Row l = b.store.table("league").get(id);
        if (l == null) throw new Reply("联赛不存在");
        return l;
    }

    /** The creator and the managers who accepted manage a league. */
    static boolean manages(Backend b, Store.Row l, String uid) {
        return l.str("creator").equals(uid) || !b.store.table("league_manager").where(r -> l.id().equals(r.str("league_id"))
                && uid.equals(r.str("user_id"))).isEmpty();
    }

    static void mustManage(Backend b, Store.Row l, String uid) {
        if (!manages(b, l, uid)) throw new Reply("没有权限");
    }

    /** 0 not begun, 1 signing up, 2 under way, 3 over. */
    static int status(Store.Row l) {
        long now = Teams.now();
        if (Teams.seconds(l.str("end_time")) > 0 && now > Teams.seconds(l.str("end_time")) + 24 * 3600) return 3;
        if (enrolling(l)) return 1;
        return now >= Teams.seconds(l.str("start_time")) ? 2 : 0;
    }

    /** Sign-up is open and its deadline has not passed. */
    static boolean enrolling(Store.Row l) {
        long deadline = Teams.seconds(l.str("enroll_end_time"));
        return l.num("open") == 1 && (deadline == 0 || Teams.now() <= deadline);
    }

    /** As many teams entered as the enrolment allows. */
    static boolean full(Backend b, Store.Row l) {
        int max = (int) Teams.seconds(l.str("team_num"));
        return max > 0 && teams(b, l.id()).size() >= max;
    }

    /** "min,max" or one number (the least) as the enrolment screen keeps people_num. */
    static int[] range(String peopleNum) {
        String[] p = peopleNum.split(",");
        int min = p.length > 0 ? (int) Teams.seconds(p[0].trim()) : 0;
        int max = p.length > 1 ? (int) Teams.seconds(p[1].trim()) : 0;
        return new int[] {min, max};
    }

    /** The teams entered in a league. */
    static List<Store.Row> teams(Backend b, String leagueId) {
        List<Store.Row> out = new ArrayList<>();
        for (Store.Row lt : b.store.table("league_team").where(r -> leagueId.equals(r.str("league_id")) && r.num("status") == 1)) {
            Store.Row t = b.store.table("team").get(lt.str("team_id"));
            if (t != null) out.add(t);
        }
        return out;
    }

    static Store.Row leagueTeam(Backend b, String leagueId, String teamId) {
        List<Store.Row> l = b.store.table("league_team").where(r -> leagueId.equals(r.str("league_id"))
                && teamId.equals(r.str("team_id")) && r.num("status") == 1);
        return l.isEmpty() ? null : l.get(0);
    }

    static Store.Row leagueMember(Backend b, String leagueId, String teamId, String uid) {
        List<Store.Row> l = b.store.table("league_member").where(r -> leagueId.equals(r.str("league_id"))
                && teamId.equals(r.str("team_id")) && uid.equals(r.str("user_id")));
        return l.isEmpty() ? null : l.get(0);
    }

    /** A team the user belongs to is entered in the league. */
    static boolean entered(Backend b, String leagueId, String uid) {
        for (Store.Row t : Teams.teamsOf(b, uid)) if (leagueTeam(b, leagueId, t.id()) != null) return true;
        return false;
    }

    /** The league's matches in the matches area's table. */
    static List<Store.Row> matches(Backend b, String leagueId) {
        return b.store.table("match").where(r -> "league".equals(r.str("kind")) && leagueId.equals(r.str("league_id")));
    }

    /** Groups of a league in an area ("0" none) of a schedule tab: 1, 2, or 3 (types 3 to 5). */
    static List<Store.Row> groups(Backend b, String leagueId, String areaId, int type) {
        return b.store.table("league_group").where(r -> leagueId.equals(r.str("league_id"))
                && areaId.equals(r.str("area_id")) && (type == 3 ? r.num("type") >= 3 : r.num("type") == type));
    }

    static Store.Row group(Backend b, String id) {
        Store.Row g = b.store.table("league_group").get(id);
        if (g == null) throw new Reply("分组不存在");
        return g;
    }

    /** A group as an area_list row (the schedule tabs without areas). */
    static Map<String, Object> group(Backend b, Store.Row g) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", Integer.parseInt(g.id()));
        m.put("type", g.num("type"));
        m.put("area_name", "");
        m.put("group_name", g.str("group_name"));
        m.put("group_num", 0);
        m.put("team_num", Teams.ids(g.str("team_ids")).size());
        m.put("match_num", groupMatches(b, List.of(g)));
        return m;
    }

    static int groupMatches(Backend b, List<Store.Row> groups) {
        int n = 0;
        for (Store.Row g : groups) n += b.store.table("match").where(r -> "league".equals(r.str("kind")) && g.id().equals(r.str("group_id"))).size();
        return n;
    }

    static Store.Row groupMatch(Backend b, String groupId) {
        List<Store.Row> l = b.store.table("match").where(r -> "league".equals(r.str("kind")) && groupId.equals(r.str("group_id")));
        return l.isEmpty() ? null : l.get(0);
    }

    /** Staff rows of the league's matches (matches area's match_worker), by user and type when given. */
    static List<Store.Row> workers(Backend b, String leagueId, String uid, int type) {
        Set<String> ids = new LinkedHashSet<>();
        for (Store.Row m : matches(b, leagueId)) ids.add(m.id());
        return b.store.table("match_worker").where(r -> ids.contains(r.str("match_id")) && r.num("type") == type
                && (uid == null || uid.equals(r.str("user_id"))));
    }

    static String teamName(Backend b, String id) {
        Store.Row t = b.store.table("team").get(id);
        return t == null ? "" : t.str("name");
    }

    static String teamImg(Backend b, String id) {
        Store.Row t = b.store.table("team").get(id);
        return t == null ? "" : Teams.file(b, t.str("img"));
    }

    static String winner(Backend b, Store.Row reward) {
        if (reward.num("kind") == 1) return teamName(b, reward.str("detail_id"));
        if (reward.num("kind") == 2) return Teams.nickname(b, reward.str("detail_id"));
        return "";
    }

    static Map<String, Object> manager(Backend b, String uid, String auth) {
        Store.Row u = b.store.table("user").get(uid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", Integer.parseInt(uid));
        m.put("nickname", u == null ? "" : u.str("nickname"));
        m.put("avatar", u == null ? "" : Teams.file(b, u.str("avatar")));
        m.put("auth_name", auth);
        return m;
    }

    /** A league in the lists: id, name, img, start_time, end_time, status. */
    static Map<String, Object> row(Backend b, Store.Row l) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", l.id());
        m.put("name", l.str("name"));
        m.put("img", Teams.file(b, l.str("img")));
        m.put("start_time", Teams.date(l.str("start_time"), "yyyy.MM.dd"));
        m.put("end_time", Teams.date(l.str("end_time"), "yyyy.MM.dd"));
        m.put("status", status(l));
        return m;
    }

    static Map<String, Object> hit(Backend b, Store.Row r, int type) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", r.id());
        m.put("name", r.str("name"));
        m.put("img", Teams.file(b, r.str("img")));
        m.put("type", type);
        return m;
    }
}
