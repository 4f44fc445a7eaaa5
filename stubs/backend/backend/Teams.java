/*
 * Part of the backend stand-in (see Backend): teams — create, home page, follow, settings, details,
 * QR code, admins, leader and coach, members, invitations (message cate 1) and join requests
 * (cate 5, from the QR code or search), dissolving; the user's teams (user/join_team) and the
 * matches and leagues a user coaches (user/coaching).
 *
 * Tables (this area writes them; others read):
 *   team: id, name, img (an uploaded file's name or a full URL), area_id (city code, table
 *     "area"), intro, realname (the founder's real name), creator (user id), add_time (founding
 *     day, seconds), create_time (seconds).
 *   team_member: team_id, user_id, role (1 leader, 2 coach, 3 player), number (shirt, "" unset),
 *     is_admin (0/1), join_time (seconds). The creator is a member (player) from the start; the
 *     creator and admins manage the team (is_auth).
 *   follow (shared): user_id, type "team", target_id.
 * Read from others: user, area (id, name, province), message (Messages.send, c_status 0 pending,
 * 1 agreed, 2 refused), and the matches area's "match" (z_team_id, k_team_id, z_score, k_score,
 * status: 3 ended) and "match_member" (match_id, team_id, user_id and one number per statistic:
 * total_point, rebounds, assists, blocks, steals, divider, three_score, penalty, break_rule, miss)
 * for games, wins and player totals.
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

final class Teams {
    /** The statistics team/member ranks by (MemberFragment's categories). */
    static final List<String> STATS = List.of("total_point", "rebounds", "assists", "blocks", "steals",
            "divider", "three_score", "penalty", "break_rule", "miss");

    private Teams() {
    }

    static void register(Backend b) {
        route(b, "team/create_team", c -> {
            Store.Row me = c.user();
            String name = c.need("name");
            if (!b.store.table("team").where(r -> name.equals(r.str("name"))).isEmpty()) {
                throw new Reply("球队名称已存在");
            }
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("name", name);
            t.put("img", image(c, "img", ""));
            t.put("area_id", c.get("area_id", ""));
            t.put("intro", "");
            t.put("realname", c.get("realname", ""));
            t.put("creator", me.id());
            t.put("add_time", c.get("add_time", String.valueOf(now())));
            t.put("create_time", now());
            Store.Row team = b.store.table("team").insert(t);
            if (me.str("real_name").isEmpty() && !c.get("realname", "").isEmpty()) {
                me.put("real_name", c.get("realname", ""));
            }
            addMember(b, team.id(), me.id(), 3);
            c.message = "创建成功";
            return null;
        });
        route(b, "competition/team_index", c -> {
            Store.Row me = c.user();
            Store.Row team = team(b, c.need("team_id"));
            int[] record = record(b, team.id());
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("id", Integer.parseInt(team.id()));
            d.put("name", team.str("name"));
            d.put("img", file(b, team.str("img")));
            d.put("address", address(b, team.str("area_id")));
            d.put("rounds", String.valueOf(record[0]));
            d.put("wins", String.valueOf(record[1]));
            d.put("fails", String.valueOf(record[2]));
            d.put("fans", String.valueOf(fans(b, "team", team.id())));
            d.put("is_follow", followOf(b, me.id(), "team", team.id()) == null ? 0 : 1);
            d.put("is_auth", manages(b, team, me.id()) ? 1 : 0);
            return d;
        });
        route(b, "competition/follow", c -> {
            Store.Row me = c.user();
            Store.Row team = team(b, c.need("team_id"));
            follow(b, me.id(), "team", team.id(), c.need("type"));
            c.message = "1".equals(c.get("type", "")) ? "已关注" : "已取消关注";
            return null;
        });
        route(b, "user/join_team", c -> {
            Store.Row me = c.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Row t : teamsOf(b, me.id())) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", Integer.parseInt(t.id()));
                m.put("name", t.str("name"));
                m.put("img", file(b, t.str("img")));
                m.put("area_name", city(b, t.str("area_id")));
                m.put("counts", String.valueOf(members(b, t.id()).size()));
                list.add(m);
            }
            return c.page(list);
        });
        route(b, "team/team_setting", c -> {
            c.user();
            Store.Row team = team(b, c.need("team_id"));
            List<String> admins = new ArrayList<>();
            String leader = "";
            String coach = "";
            for (Store.Row m : members(b, team.id())) {
                String n = nickname(b, m.str("user_id"));
                if (m.num("is_admin") == 1) admins.add(n);
                if (m.num("role") == 1) leader = n;
                if (m.num("role") == 2) coach = n;
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("team_name", team.str("name"));
            d.put("leader", leader);
            d.put("manager_name", String.join(",", admins));
            d.put("train", coach);
            d.put("counts", String.valueOf(members(b, team.id()).size()));
            return d;
        });
        route(b, "team/details", c -> {
            c.user();
            Store.Row team = team(b, c.need("team_id"));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("name", team.str("name"));
            d.put("img", file(b, team.str("img")));
            d.put("intro", team.str("intro"));
            d.put("area", city(b, team.str("area_id")));
            d.put("area_id", team.str("area_id"));
            return d;
        });
        route(b, "team/intro", c -> {
            Store.Row team = team(b, c.need("team_id"));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("name", team.str("name"));
            d.put("img", file(b, team.str("img")));
            d.put("intro", team.str("intro"));
            d.put("address", address(b, team.str("area_id")));
            d.put("add_time", date(team.str("add_time"), "yyyy-MM-dd"));
            d.put("creator", nickname(b, team.str("creator")));
            d.put("counts", String.valueOf(members(b, team.id()).size()));
            return d;
        });
        route(b, "team/change_details", c -> {
            Store.Row me = c.user();
            Store.Row team = team(b, c.need("team_id"));
            mustManage(b, team, me.id());
            String name = c.need("name");
            if (!b.store.table("team").where(r -> name.equals(r.str("name")) && !r.id().equals(team.id())).isEmpty()) {
                throw new Reply("球队名称已存在");
            }
            team.put("name", name);
            team.put("area_id", c.get("area_id", team.str("area_id")));
            team.put("intro", c.get("intro", ""));
            team.put("img", image(c, "img", team.str("img")));
            c.message = "修改成功";
            return null;
        });
        route(b, "team/get_team_qcode", c -> {
            c.user();
            Store.Row team = team(b, c.need("team_id"));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("name", team.str("name"));
            d.put("img", file(b, team.str("img")));
            d.put("qrcode", qrImage(b, "lxrq_1_" + team.id()));
            return d;
        });
        route(b, "team/dissolution", c -> {
            Store.Row me = c.user();
            Store.Row team = team(b, c.need("team_id"));
            if (!team.str("creator").equals(me.id())) throw new Reply("只有创建者可以解散球队");
            for (Store.Row m : members(b, team.id())) b.store.table("team_member").remove(m.id());
            for (Store.Row f : b.store.table("follow").where(r -> "team".equals(r.str("type"))
                    && team.id().equals(r.str("target_id")))) {
                b.store.table("follow").remove(f.id());
            }
            b.store.table("team").remove(team.id());
            c.message = "球队已解散";
            return null;
        });
        route(b, "team/team_list", c -> {
            Store.Row me = c.user();
            Store.Row team = team(b, c.need("team_id"));
            List<Map<String, Object>> current = new ArrayList<>();
            List<Map<String, Object>> others = new ArrayList<>();
            for (Store.Row m : members(b, team.id())) {
                Map<String, Object> p = player(b, m);
                if (m.num("is_admin") == 1) {
                    p.put("id", Integer.parseInt(m.str("user_id")));
                    current.add(p);
                } else {
                    p.put("check", false);
                    others.add(p);
                }
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("current", current);
            d.put("list", c.page(others).get("list"));
            return d;
        });
        route(b, "team/set_gly", c -> {
            Store.Row me = c.user();
            Store.Row team = team(b, c.need("team_id"));
            mustManage(b, team, me.id());
            int n = 0;
            for (String uid : ids(c.need("uid"))) {
                Store.Row m = member(b, team.id(), uid);
                if (m == null) continue;
                m.put("is_admin", 1);
                n++;
            }
            if (n == 0) throw new Reply("请选择队员");
            c.message = "设置成功";
            return null;
        });
        route(b, "team/delete_manager", c -> {
            Store.Row me = c.user();
            Store.Row team = team(b, c.need("team_id"));
            mustManage(b, team, me.id());
            Store.Row m = member(b, team.id(), c.need("uid"));
            if (m == null || m.num("is_admin") != 1) throw new Reply("该用户不是管理员");
            m.put("is_admin", 0);
            c.message = "删除成功";
            return null;
        });
        route(b, "team/team_member", c -> {
            c.user();
            Store.Row team = team(b, c.need("team_id"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Row m : members(b, team.id())) {
                Map<String, Object> p = player(b, m);
                p.put("id", Integer.parseInt(m.str("user_id")));
                p.put("check", false);
                list.add(p);
            }
            return Map.of("member_list", c.page(list).get("list"));
        });
        route(b, "team/member_search", c -> {
            c.user();
            String k = c.get("keywords", "").trim();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Row u : b.store.table("user").all()) {
                if (!k.isEmpty() && !u.str("nickname").contains(k) && !u.str("phone").contains(k)
                        && !u.id().equals(k)) {
                    continue;
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", Integer.parseInt(u.id()));
                m.put("nickname", u.str("nickname"));
                m.put("avatar", file(b, u.str("avatar")));
                list.add(m);
            }
            return c.page(list);
        });
        route(b, "team/set_team_member", c -> {
            Store.Row me = c.user();
            Store.Row team = team(b, c.need("team_id"));
            mustManage(b, team, me.id());
            String uid = c.need("uid");
            if (b.store.table("user").get(uid) == null) throw new Reply("用户不存在");
            // the screen sends 3 for the leader and 2 for the coach
            int role = "3".equals(c.need("type")) ? 1 : "2".equals(c.get("type", "")) ? 2 : 0;
            if (role == 0) throw new Reply("类型不正确");
            for (Store.Row m : members(b, team.id())) {
                if (m.num("role") == role) m.put("role", 3);
            }
            Store.Row m = member(b, team.id(), uid);
            if (m == null) m = addMember(b, team.id(), uid, role);
            m.put("role", role);
            c.message = "设置成功";
            return null;
        });
        route(b, "team/delet_member", c -> {
            Store.Row me = c.user();
            Store.Row team = team(b, c.need("team_id"));
            mustManage(b, team, me.id());
            int n = 0;
            for (String uid : ids(c.need("ids"))) {
                if (uid.equals(team.str("creator"))) throw new Reply("不能删除球队创建者");
                Store.Row m = member(b, team.id(), uid);
                if (m == null) continue;
                b.store.table("team_member").remove(m.id());
                n++;
            }
            if (n == 0) throw new Reply("请选择队员");
            c.message = "删除成功";
            return null;
        });
        route(b, "team/member", c -> {
            c.user();
            Store.Row team = team(b, c.need("team_id"));
            String type = c.get("type", "total_point");
            if (!STATS.contains(type)) throw new Reply("统计类型不正确");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Row m : members(b, team.id())) {
                Map<String, Integer> s = stats(b, m.str("user_id"), team.id());
                int games = s.get("game_num");
                int total = s.get(type);
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("number", m.str("number"));
                p.put("nickname", nickname(b, m.str("user_id")));
                p.put("avatar", file(b, b.store.table("user").get(m.str("user_id")) == null ? ""
                        : b.store.table("user").get(m.str("user_id")).str("avatar")));
                p.put("total", String.valueOf(total));
                p.put("avg", games == 0 ? "0" : String.format("%.1f", (double) total / games));
                list.add(p);
            }
            list.sort((x, y) -> Integer.parseInt((String) y.get("total")) - Integer.parseInt((String) x.get("total")));
            return list;
        });
        route(b, "team/invite_member", c -> {
            Store.Row me = c.user();
            Store.Row team = team(b, c.need("team_id"));
            mustManage(b, team, me.id());
            Store.Row who = b.store.table("user").get(c.need("id"));
            if (who == null) throw new Reply("用户不存在");
            if (member(b, team.id(), who.id()) != null) throw new Reply("该用户已是球队成员");
            if (!pending(b, 1, who.id(), r -> team.id().equals(r.str("team_id"))).isEmpty()) {
                throw new Reply("已邀请该用户,等待对方同意");
            }
            Messages.send(b, who.id(), me.id(), 1, "球队邀请",
                    me.str("nickname") + "邀请你加入" + team.str("name"), Map.of("team_id", team.id(), "c_status", 0));
            c.message = "邀请成功";
            return null;
        });
        route(b, "team/add_team_page", c -> {
            Store.Row me = c.user();
            Store.Row msg = message(b, c, me, 1);
            Store.Row team = b.store.table("team").get(msg.str("team_id"));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("title", msg.str("content"));
            d.put("img", team == null ? "" : file(b, team.str("img")));
            d.put("c_status", msg.num("c_status"));
            return d;
        });
        route(b, "team/add_team", c -> {
            Store.Row me = c.user();
            Store.Row msg = message(b, c, me, 1);
            int answer = answer(c.need("is_agree"));
            if (msg.num("c_status") != 0) throw new Reply("该邀请已处理");
            Store.Row team = b.store.table("team").get(msg.str("team_id"));
            if (team == null) throw new Reply("球队已解散");
            if (answer == 1 && member(b, team.id(), me.id()) == null) addMember(b, team.id(), me.id(), 3);
            msg.put("c_status", answer);
            msg.put("is_read", 1);
            c.message = answer == 1 ? "已加入球队" : "已拒绝";
            return null;
        });
        route(b, "team/qr_add_team", c -> {
            Store.Row me = c.user();
            Store.Row team = team(b, c.need("team_id"));
            if (member(b, team.id(), me.id()) != null) throw new Reply("您已是该球队成员");
            if (!pending(b, 5, null, r -> team.id().equals(r.str("team_id")) && me.id().equals(r.str("from_user_id"))).isEmpty()) {
                throw new Reply("已申请,等待球队审核");
            }
            for (String uid : managers(b, team)) {
                Messages.send(b, uid, me.id(), 5, "入队申请", me.str("nickname") + "申请加入" + team.str("name"),
                        Map.of("team_id", team.id(), "c_status", 0));
            }
            c.message = "申请成功";
            return null;
        });
        route(b, "team/is_join_team", c -> {
            Store.Row me = c.user();
            Store.Row msg = message(b, c, me, 5);
            Store.Row u = b.store.table("user").get(msg.str("from_user_id"));
            if (u == null) throw new Reply("用户不存在");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("nickname", u.str("nickname"));
            d.put("avatar", file(b, u.str("avatar")));
            d.put("sex", "1".equals(u.str("sex")) ? "男" : "2".equals(u.str("sex")) ? "女" : u.str("sex"));
            d.put("birth_time", u.get("birth_time") == null || u.str("birth_time").isEmpty() ? null : u.str("birth_time"));
            d.put("phone", u.str("phone"));
            d.put("height", u.str("height"));
            d.put("weight", u.str("weight"));
            d.put("c_status", msg.num("c_status"));
            return d;
        });
        route(b, "team/sh_join", c -> {
            Store.Row me = c.user();
            Store.Row msg = message(b, c, me, 5);
            int answer = answer(c.need("status"));
            if (msg.num("c_status") != 0) throw new Reply("该申请已处理");
            Store.Row team = b.store.table("team").get(msg.str("team_id"));
            if (team == null) throw new Reply("球队已解散");
            if (!manages(b, team, me.id())) throw new Reply("没有权限");
            String applicant = msg.str("from_user_id");
            if (answer == 1 && member(b, team.id(), applicant) == null) addMember(b, team.id(), applicant, 3);
            // the same request went to every manager of the team: all copies are answered
            for (Store.Row m : pending(b, 5, null, r -> team.id().equals(r.str("team_id")) && applicant.equals(r.str("from_user_id")))) {
                m.put("c_status", answer);
            }
            msg.put("is_read", 1);
            c.message = answer == 1 ? "已同意" : "已拒绝";
            return null;
        });
        route(b, "team/reward", c -> {
            Store.Row team = team(b, c.need("team_id"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Row r : b.store.table("league_reward").where(r -> r.num("kind") == 1 && team.id().equals(r.str("detail_id")))) {
                Store.Row l = b.store.table("league").get(r.str("league_id"));
                if (l == null) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("r_name", r.str("r_name"));
                m.put("name", l.str("name"));
                m.put("img", file(b, l.str("img")));
                list.add(m);
            }
            return list;
        });
        route(b, "user/coaching", c -> {
            Store.Row me = c.user();
            String uid = c.get("uid", me.id());
            Set<String> teams = new LinkedHashSet<>();
            for (Store.Row m : b.store.table("team_member").where(r -> uid.equals(r.str("user_id")) && r.num("role") == 2)) {
                teams.add(m.str("team_id"));
            }
            List<Map<String, Object>> cList = new ArrayList<>();
            long first = 0;
            for (Store.Row m : b.store.table("match").all()) {
                if (!teams.contains(m.str("z_team_id")) && !teams.contains(m.str("k_team_id"))) continue;
                Store.Row z = b.store.table("team").get(m.str("z_team_id"));
                Store.Row k = b.store.table("team").get(m.str("k_team_id"));
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("referee", 0);
                e.put("first_referee", 0);
                e.put("second_referee", 0);
                e.put("recorder", 0);
                e.put("z_team_name", z == null ? "" : z.str("name"));
                e.put("k_team_name", k == null ? "" : k.str("name"));
                e.put("z_team_log", z == null ? "" : file(b, z.str("img")));
                e.put("k_team_log", k == null ? "" : file(b, k.str("img")));
                cList.add(e);
                long t = seconds(m.str("begin_time"));
                if (t > 0 && (first == 0 || t < first)) first = t;
            }
            List<Map<String, Object>> lList = new ArrayList<>();
            Set<String> leagues = new LinkedHashSet<>();
            for (Store.Row lt : b.store.table("league_team").where(r -> teams.contains(r.str("team_id")) && r.num("status") == 1)) {
                Store.Row l = b.store.table("league").get(lt.str("league_id"));
                if (l == null || !leagues.add(l.id())) continue;
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("name", l.str("name"));
                e.put("img", file(b, l.str("img")));
                e.put("referee", 0);
                e.put("first_referee", 0);
                e.put("second_referee", 0);
                e.put("recorder", 0);
                lList.add(e);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("begin_time", first == 0 ? "0" : date(String.valueOf(first), "yyyy年M月d日"));
            d.put("count", cList.size());
            d.put("c_list", cList);
            d.put("l_list", lList);
            return d;
        });
    }

    // ---- helpers shared by Teams, Leagues and Goods ----

    /** Registers a route of these areas. */
    static void route(Backend b, String path, Backend.Handler h) {
        b.route(path, h);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Seconds from a stored time (seconds as a number or string); 0 when unset. */
    static long seconds(String v) {
        try {
            return (long) Double.parseDouble(v);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** A stored time in seconds, shown in China time with the pattern; "" when unset. */
    static String date(String secs, String pattern) {
        long s = seconds(secs);
        if (s <= 0) return "";
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return f.format(new Date(s * 1000));
    }

    /** Seconds of a "yyyy-MM-dd,HH:mm"-like text in China time; 0 when it does not parse. */
    static long parse(String text, String pattern) {
        try {
            SimpleDateFormat f = new SimpleDateFormat(pattern);
            f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            return f.parse(text).getTime() / 1000;
        } catch (Exception e) {
            return 0;
        }
    }

    /** A stored image (file name under /files/ or full URL) as the URL the app loads. */
    static String file(Backend b, String v) {
        if (v == null || v.isEmpty()) return "";
        return v.startsWith("http") ? v : b.url() + "/files/" + v;
    }

    /** The uploaded file of a multipart field, else the text sent in it (the URL kept), else old. */
    static String image(Call c, String field, String old) {
        String f = c.files.get(field);
        if (f != null) return f;
        return c.get(field, old);
    }

    /** The ids of a comma list such as "5,9," or "4,7,9". */
    static List<String> ids(String list) {
        List<String> out = new ArrayList<>();
        for (String s : list.split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }

    static String nickname(Backend b, String uid) {
        Store.Row u = b.store.table("user").get(uid);
        return u == null ? "" : u.str("nickname");
    }

    static String city(Backend b, String areaId) {
        Store.Row a = b.store.table("area").get(areaId);
        return a == null ? "" : a.str("name");
    }

    static String province(Backend b, String areaId) {
        Store.Row a = b.store.table("area").get(areaId);
        return a == null ? "" : a.str("province");
    }

    /** "province,city" as the team screens split it. */
    static String address(Backend b, String areaId) {
        Store.Row a = b.store.table("area").get(areaId);
        return a == null ? "" : a.str("province") + "," + a.str("name");
    }

    static Store.Row team(Backend b, String id) {
        Store.Row t = b.store.table("team").get(id);
        if (t == null) throw new Reply("球队不存在");
        return t;
    }

    static List<Store.Row> members(Backend b, String teamId) {
        return b.store.table("team_member").where("team_id", teamId);
    }

    static Store.Row member(Backend b, String teamId, String uid) {
        List<Store.Row> l = b.store.table("team_member").where(r -> teamId.equals(r.str("team_id"))
                && uid.equals(r.str("user_id")));
        return l.isEmpty() ? null : l.get(0);
    }

    static Store.Row addMember(Backend b, String teamId, String uid, int role) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("team_id", teamId);
        m.put("user_id", uid);
        m.put("role", role);
        m.put("number", "");
        m.put("is_admin", 0);
        m.put("join_time", now());
        return b.store.table("team_member").insert(m);
    }

    /** The teams the user belongs to. */
    static List<Store.Row> teamsOf(Backend b, String uid) {
        List<Store.Row> out = new ArrayList<>();
        for (Store.Row m : b.store.table("team_member").where("user_id", uid)) {
            Store.Row t = b.store.table("team").get(m.str("team_id"));
            if (t != null) out.add(t);
        }
        return out;
    }

    /** The creator and the admins manage a team. */
    static boolean manages(Backend b, Store.Row team, String uid) {
        if (team.str("creator").equals(uid)) return true;
        Store.Row m = member(b, team.id(), uid);
        return m != null && m.num("is_admin") == 1;
    }

    static void mustManage(Backend b, Store.Row team, String uid) {
        if (!manages(b, team, uid)) throw new Reply("没有权限");
    }

    /** The users who manage the team: the creator first, then the admins. */
    static List<String> managers(Backend b, Store.Row team) {
        List<String> out = new ArrayList<>();
        out.add(team.str("creator"));
        for (Store.Row m : members(b, team.id())) {
            if (m.num("is_admin") == 1 && !out.contains(m.str("user_id"))) out.add(m.str("user_id"));
        }
        return out;
    }

    /** A player row as the member lists show it (nickname, avatar, team_age, game_num, total_point). */
    static Map<String, Object> player(Backend b, Store.Row m) {
        Store.Row u = b.store.table("user").get(m.str("user_id"));
        Map<String, Integer> s = stats(b, m.str("user_id"), m.str("team_id"));
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("id", m.str("user_id"));
        p.put("nickname", u == null ? "" : u.str("nickname"));
        p.put("avatar", u == null ? "" : file(b, u.str("avatar")));
        p.put("team_age", String.valueOf((now() - seconds(m.str("join_time"))) / (365L * 24 * 3600)));
        p.put("game_num", String.valueOf(s.get("game_num")));
        p.put("total_point", String.valueOf(s.get("total_point")));
        return p;
    }

    /** A user's totals (game_num and each of STATS) over the matches area's match_member rows. */
    static Map<String, Integer> stats(Backend b, String uid, String teamId) {
        Map<String, Integer> s = new LinkedHashMap<>();
        s.put("game_num", 0);
        for (String k : STATS) s.put(k, 0);
        Set<String> games = new LinkedHashSet<>();
        for (Store.Row r : b.store.table("match_member").where("user_id", uid)) {
            if (teamId != null && !teamId.equals(r.str("team_id"))) continue;
            games.add(r.str("match_id"));
            for (String k : STATS) s.put(k, s.get(k) + r.num(k));
        }
        s.put("game_num", games.size());
        return s;
    }

    /** {games, wins, losses} of a team over the ended matches (status 3) of the matches area. */
    static int[] record(Backend b, String teamId) {
        int[] r = new int[3];
        for (Store.Row m : b.store.table("match").all()) {
            boolean home = teamId.equals(m.str("z_team_id"));
            if (!home && !teamId.equals(m.str("k_team_id"))) continue;
            if (m.num("status") != 3) continue;
            r[0]++;
            int mine = home ? m.num("z_score") : m.num("k_score");
            int theirs = home ? m.num("k_score") : m.num("z_score");
            if (mine > theirs) r[1]++;
            else if (mine < theirs) r[2]++;
        }
        return r;
    }

    static int fans(Backend b, String type, String id) {
        return b.store.table("follow").where(r -> type.equals(r.str("type")) && id.equals(r.str("target_id"))).size();
    }

    static Store.Row followOf(Backend b, String uid, String type, String id) {
        List<Store.Row> l = b.store.table("follow").where(r -> uid.equals(r.str("user_id"))
                && type.equals(r.str("type")) && id.equals(r.str("target_id")));
        return l.isEmpty() ? null : l.get(0);
    }

    /** how: "1" follow, "2" stop following. */
    static void follow(Backend b, String uid, String type, String id, String how) {
        Store.Row f = followOf(b, uid, type, id);
        if ("1".equals(how)) {
            if (f != null) throw new Reply("已关注");
            b.store.table("follow").insert(Map.of("user_id", uid, "type", type, "target_id", id));
        } else if ("2".equals(how)) {
            if (f == null) throw new Reply("未关注");
            b.store.table("follow").remove(f.id());
        } else {
            throw new Reply("类型不正确");
        }
    }

    /** The caller's message of a category named by message_id. */
    static Store.Row message(Backend b, Call c, Store.Row me, int cate) {
        Store.Row m = b.store.table("message").get(c.need("message_id"));
        if (m == null || !me.id().equals(m.str("user_id")) || m.num("cate_id") != cate) throw new Reply("消息不存在");
        return m;
    }

    /** Unanswered messages of a category, to a user (or anyone when null), that match. */
    static List<Store.Row> pending(Backend b, int cate, String to, java.util.function.Predicate<Store.Row> p) {
        return b.store.table("message").where(r -> r.num("cate_id") == cate && r.num("c_status") == 0
                && (to == null || to.equals(r.str("user_id"))) && p.test(r));
    }

    /** An answer to an invitation or request: 1 agree, 2 refuse. */
    static int answer(String v) {
        if ("1".equals(v)) return 1;
        if ("2".equals(v)) return 2;
        throw new Reply("参数错误");
    }

    /**
     * The picture of a share code for the text, kept under /files/ and answered as its URL: a
     * 25x25 grid of dark and light cells drawn from the text's digest, with finder squares in three
     * corners. The stand-in's scanner takes the text itself (CaptureActivity.scan), not the picture.
     */
    static String qrImage(Backend b, String text) {
        String name = "qr_" + text + ".png";
        if (!b.store.files.containsKey(name)) {
            int n = 25;
            int cell = 8;
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(n * cell, n * cell,
                    java.awt.image.BufferedImage.TYPE_INT_RGB);
            byte[] bits;
            try {
                bits = java.security.MessageDigest.getInstance("SHA-512").digest(text.getBytes("UTF-8"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            for (int y = 0; y < n; y++) {
                for (int x = 0; x < n; x++) {
                    boolean dark;
                    int fx = x < 7 ? x : x >= n - 7 ? x - (n - 7) : -1;
                    int fy = y < 7 ? y : y >= n - 7 ? y - (n - 7) : -1;
                    if (fx >= 0 && fy >= 0 && !(x >= n - 7 && y >= n - 7)) {
                        int d = Math.max(Math.abs(fx - 3), Math.abs(fy - 3));
                        dark = d != 2;
                    } else {
                        int i = (y * n + x) % (bits.length * 8);
                        dark = (bits[i / 8] >> (i % 8) & 1) == 1;
                    }
                    int rgb = dark ? 0x000000 : 0xFFFFFF;
                    for (int dy = 0; dy < cell; dy++) {
                        for (int dx = 0; dx < cell; dx++) img.setRGB(x * cell + dx, y * cell + dy, rgb);
                    }
                }
            }
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            try {
                javax.imageio.ImageIO.write(img, "png", out);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            b.store.files.put(name, out.toByteArray());
        }
        return b.url() + "/files/" + name;
    }
}
