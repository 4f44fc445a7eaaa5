/*
 * Part of the backend stand-in (see Backend): matches — single matches between two teams
 * (competition/*, kind "competition") and the league matches the leagues area schedules (match/*,
 * league/match_*, kind "league"): set-up, rosters, officials, start and end, live streams and
 * highlight cuts, replays, and the players' statistics computed from the scoring log (Scoring).
 *
 * Tables (this area writes them; others read):
 *   match: id, kind, league_id, z_team_id, k_team_id, z_score, k_score, status on the app's routing
 *     scale (0 not started, 2 under way, 3 over), begin_time (seconds), times ("HH:mm"), address,
 *     m_type (1 3v3, 2 5v5; a league match takes its league's l_type), creator, k_status (the away
 *     team's answer to the invitation: 0 pending, 1 agreed, 2 refused), statistic (goods position),
 *     z_color, k_color (kit colour 1..7), forfeit (the team that gave up), play_url (the replay),
 *     roster_init, start_time, end_time, and Scoring's fields. The leagues area inserts league
 *     matches and starts them (league/setting).
 *   match_member: a match's roster — match_id, team_id, user_id ("" for a temporary player),
 *     nickname (a temporary player's), number, is_arrive, is_first (starter) and the player's
 *     totals, kept up to date from the scoring log: total_point, rebounds, assists, blocks, steals,
 *     divider, three_score, penalty (shots made), break_rule, miss (turnovers), dunk.
 *   match_worker: match_id, user_id, type 1..9 (SelectStaffActivity's positions, 5 the scorer),
 *     add_time.
 *   live: match_id, user_id, push_url, rtmp_url, status (1 pushing, 2 stopped, 3 done), start, end.
 *   mv: match_id, user_id, coverUrl, playUrl, add_time — the highlight cuts.
 * Read from others: user, team/team_member (Teams), league/league_member/league_manager (Leagues),
 * goods (Goods: a single match that starts with a statistic uses up one bought match of the home
 * side's goods), message (Messages).
 */
package backend;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.Predicate;
import javax.imageio.ImageIO;

/**
 * Registers the HTTP routes for single and league matches on the Backend passed to register, so
 * those routes serve nothing until it runs. Each handler reads the call's parameters and looks up
 * rows in the backend's store. A handler that changes a match first passes managed or canManage.
 * The handlers return maps shaped for the app's beans, and errors surface as Reply exceptions
 * carrying the message shown to the user. The roster() method fills a match's rosters lazily the
 * first time they are needed, guarded by the roster_init flag. Scoring.state supplies the scores,
 * replay timelines and per-player lines. Forfeiting, starting a match and deleting a record call
 * Scoring.changed. Times are stored as epoch seconds, read by secs and shown by fmt, both in
 * GMT+8.
 */
final class Matches {
    /** SelectStaffActivity's roles, by type 1..9, and the keys WorkersListBean reads them under. */
    static final String[] STAFF = {"主裁判", "第一副裁判", "第二副裁判", "技术代表", "记录员", "助理记录员", "计时员",
            "进攻计时员", "直播记录员"};
    static final String[] STAFF_KEYS = {"zcp", "dyfcp", "drfcp", "jsdb", "jly", "zljly", "jsy", "jgjsy", "zbjlu"};
    static final String[] G_TYPES = {"", "小组赛", "淘汰赛", "热身赛", "全明星赛", "其他"};
    /** match.status, as the routing of competition_options reads it. */
    static final int NOT_STARTED = 0;
    static final int UNDER_WAY = 2;
    static final int OVER = 3;

    static final TimeZone CHINA = TimeZone.getTimeZone("GMT+8");

    private Matches() {
    }

    static void register(Backend b) {
        singles(b);
        rosters(b);
        staff(b);
        live(b);
        lists(b);
        statistics(b);
        records(b);
    }

    // ---- creating and setting up single matches ----

    private static void singles(Backend b) {
        b.route("competition/team_list", c -> {
            String uid = c.user().id();
            String type = c.get("type", "2");
            String words = c.get("keywords", "");
            List<Map<String, Object>> all = new ArrayList<>();
            for (Store.Row t : b.store.table("team").all()) {
                if ("1".equals(type) && !isTeamAdmin(b, t.id(), uid)) continue;
                if (!t.str("name").contains(words)) continue;
                Map<String, Object> one = t.pick("id", "name");
                one.put("img", Teams.file(b, t.str("img")));
                all.add(one);
            }
            return c.page(all);
        });
        b.route("competition/create_competition", c -> {
            String uid = c.user().id();
            String z = c.need("z_team_id");
            String k = c.need("k_team_id");
            if (team(b, z) == null || team(b, k) == null) throw new Reply("球队不存在");
            if (z.equals(k)) throw new Reply("主队和客队不能相同");
            if (!isTeamAdmin(b, z, uid)) throw new Reply("你不是主队的管理员");
            long begin = secs(c.need("begin_time"));
            if (begin <= 0) throw new Reply("比赛时间不对");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("kind", "competition");
            m.put("league_id", "");
            m.put("z_team_id", z);
            m.put("k_team_id", k);
            m.put("z_score", 0);
            m.put("k_score", 0);
            m.put("status", NOT_STARTED);
            m.put("begin_time", begin);
            m.put("times", fmt(begin, "HH:mm"));
            m.put("address", c.need("address"));
            m.put("m_type", c.num("m_type", 2));
            m.put("creator", uid);
            m.put("add_time", System.currentTimeMillis() / 1000);
            m.put("k_status", isTeamAdmin(b, k, uid) ? 1 : 0);
            Store.Row match = b.store.table("match").insert(m);
            roster(b, match);
            if (match.num("k_status") == 0) {
                String content = nickname(b, uid) + "邀请" + teamName(b, k) + "参加与" + teamName(b, z) + "的比赛，时间"
                        + fmt(begin, "yyyy-MM-dd HH:mm") + "，地点" + match.str("address");
                for (String admin : Teams.managers(b, team(b, k))) {
                    Messages.send(b, admin, uid, Messages.MATCH_INVITE, "球队比赛邀请", content,
                            Map.of("match_id", match.id(), "team_id", k));
                }
            }
            c.message = "创建成功";
            return Map.of("c_id", match.id());
        });
        b.route("competition/competition_page", c -> {
            Store.Row msg = Messages.open(b, c);
            Store.Row m = b.store.table("match").get(msg.str("match_id"));
            if (m == null) throw new Reply("邀请不存在");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("name", nickname(b, msg.str("from_user_id")));
            d.put("z_name", teamName(b, m.str("z_team_id")));
            d.put("k_name", teamName(b, m.str("k_team_id")));
            d.put("address", m.str("address"));
            d.put("begin_time", fmt(secs(m.get("begin_time")), "yyyy-MM-dd HH:mm"));
            d.put("m_type", m.num("m_type"));
            d.put("c_status", msg.num("c_status"));
            return d;
        });
        b.route("competition/is_join_competition", c -> {
            String uid = c.user().id();
            Store.Row msg = Messages.open(b, c);
            Store.Row m = b.store.table("match").get(msg.str("match_id"));
            if (m == null) throw new Reply("邀请不存在");
            int status = c.num("status", 0);
            if (status != 1 && status != 2) throw new Reply("status 只能是 1 或 2");
            if (msg.num("c_status") != 0) throw new Reply("该邀请已处理");
            // every admin of the away team got the invitation: one answer settles them all
            for (Store.Row other : b.store.table("message").where("match_id", m.id())) {
                if (other.num("cate_id") == Messages.MATCH_INVITE) other.put("c_status", status);
            }
            m.put("k_status", status);
            Messages.send(b, m.str("creator"), uid, Messages.MATCH_NOTICE, "比赛邀请回复",
                    teamName(b, m.str("k_team_id")) + (status == 1 ? "接受了" : "拒绝了") + "比赛邀请",
                    Map.of("match_id", m.id()));
            c.message = "审核成功";
            return null;
        });
        b.route("competition/competition_options", c -> options(b, c, "c_id"));
        b.route("league/match_start", c -> options(b, c, "m_id"));
        b.route("competition/update_competition", c -> update(b, c, "c_id"));
        b.route("match/update_match", c -> update(b, c, "m_id"));
        b.route("competition/chance_statistic", c -> statistic(b, c, "c_id"));
        b.route("match/chance_statistic", c -> statistic(b, c, "m_id"));
        b.route("competition/competition_start", c -> {
            String uid = c.user().id();
            Store.Row m = managed(b, c, "c_id");
            if (m.num("status") != NOT_STARTED) throw new Reply(m.num("status") == OVER ? "比赛已结束" : "比赛已开始");
            if (m.num("k_status") == 2) throw new Reply("客队已拒绝比赛邀请");
            if (m.num("statistic") > 0) {
                Store.Row goods = Goods.byPosition(b, m.num("statistic"));
                if (goods == null) throw new Reply("统计模式不存在");
                String side = Teams.manages(b, team(b, m.str("k_team_id")), uid)
                        && !Teams.manages(b, team(b, m.str("z_team_id")), uid) ? m.str("k_team_id") : m.str("z_team_id");
                Goods.use(b, "team", side, goods.id(), m.id());
            }
            start(b, m);
            c.message = "比赛开始";
            return null;
        });
        b.route("competition/end_competition", c -> forfeit(b, c, "c_id"));
        b.route("league/end_match", c -> forfeit(b, c, "m_id"));
        b.route("competition/competition_end", c -> ending(b, match(b, c.need("c_id"))));
        b.route("match/match_end", c -> ending(b, match(b, c.need("m_id"))));
        b.route("competition/intro", c -> intro(b, match(b, c.get("c_id", c.get("m_id", "")))));
        b.route("match/intro", c -> intro(b, match(b, c.get("m_id", c.get("c_id", "")))));
        b.route("competition/show_page", c -> show(b, match(b, c.get("c_id", c.get("m_id", "")))));
        b.route("match/show_page", c -> show(b, match(b, c.get("m_id", c.get("c_id", "")))));
        b.route("competition/competition_history", c -> history(b, match(b, c.get("c_id", c.get("m_id", "")))));
        b.route("match/match_history", c -> history(b, match(b, c.get("m_id", c.get("c_id", "")))));
    }

    /** CompetitionOptionsBean: which screen the user gets (0 set-up, 1 waiting, 2 live, 3 over). */
    private static Object options(Backend b, Call c, String key) {
        String uid = c.user().id();
        Store.Row m = match(b, c.need(key));
        int status = m.num("status");
        long begin = secs(m.get("begin_time"));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("status", status == NOT_STARTED ? (canManage(b, m, uid) ? 0 : 1) : status);
        d.put("begin_time", fmt(begin, league(m) ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm"));
        d.put("times", fmt(begin, "HH:mm"));
        d.put("address", m.str("address"));
        d.put("g_type_name", gTypeName(m));
        d.put("statistic", statisticName(b, m));
        d.put("rtmp_url", rtmpUrl(b, m));
        d.put("z_team_id", num(m.str("z_team_id")));
        d.put("k_team_id", num(m.str("k_team_id")));
        d.put("z_team_name", teamName(b, m.str("z_team_id")));
        d.put("k_team_name", teamName(b, m.str("k_team_id")));
        return d;
    }

    private static Object update(Backend b, Call c, String key) {
        Store.Row m = managed(b, c, key);
        if (m.num("status") != NOT_STARTED) throw new Reply("比赛已开始，不能修改");
        String field = c.need("field");
        String data = c.need("data");
        if (field.equals("begin_time")) {
            long t = secs(data);
            if (t <= 0) throw new Reply("比赛时间不对");
            m.put("begin_time", t);
            m.put("times", fmt(t, "HH:mm"));
        } else if (field.equals("address")) {
            m.put("address", data);
        } else {
            throw new Reply("不能修改 " + field);
        }
        c.message = "设置成功";
        return null;
    }

    private static Object statistic(Backend b, Call c, String key) {
        Store.Row m = managed(b, c, key);
        int type = c.num("type", 0);
        if (type <= 0) throw new Reply("missing type");
        m.put("statistic", type);
        c.message = "设置成功";
        return null;
    }

    /** A team gives up its match: the match is over, 20:0 for the other team. */
    private static Object forfeit(Backend b, Call c, String key) {
        Store.Row m = managed(b, c, key);
        String team = c.need("team_id");
        if (!team.equals(m.str("z_team_id")) && !team.equals(m.str("k_team_id"))) throw new Reply("球队不在本场比赛");
        if (m.num("status") == OVER) throw new Reply("比赛已结束");
        m.put("forfeit", team);
        m.put("status", OVER);
        m.put("end_time", System.currentTimeMillis() / 1000);
        Scoring.changed(b, m);
        c.message = teamName(b, team) + "已弃权";
        return null;
    }

    /** CompetitionEndBean: both teams with their final score. */
    private static Object ending(Backend b, Store.Row m) {
        return Map.of("team_info", teamInfo(b, m));
    }

    private static List<Map<String, Object>> teamInfo(Backend b, Store.Row m) {
        Scoring.State s = Scoring.state(b, m);
        List<Map<String, Object>> teams = new ArrayList<>();
        for (String t : new String[] {s.z, s.k}) {
            Map<String, Object> one = new LinkedHashMap<>();
            one.put("name", teamName(b, t));
            one.put("img", teamImg(b, t));
            one.put("score", s.score(t));
            teams.add(one);
        }
        return teams;
    }

    private static Object intro(Backend b, Store.Row m) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("title", title(b, m));
        d.put("z_team_name", teamName(b, m.str("z_team_id")));
        d.put("k_team_name", teamName(b, m.str("k_team_id")));
        d.put("begin_time", fmt(secs(m.get("begin_time")), "yyyy-MM-dd HH:mm"));
        d.put("address", m.str("address"));
        d.put("m_type", matchType(b, m));
        d.put("status", listStatus(m));
        d.put("workers", workers(b, m));
        return d;
    }

    private static Object show(Backend b, Store.Row m) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("status", listStatus(m));
        d.put("team_info", teamInfo(b, m));
        d.put("rtmp_url", rtmpUrl(b, m));
        d.put("playUrl", m.str("play_url"));
        return d;
    }

    /** MatchHistoryBean's shape: each team's finished matches and the two teams' meetings. */
    private static Object history(Backend b, Store.Row m) {
        String a = m.str("z_team_id");
        String bt = m.str("k_team_id");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("a_log", teamImg(b, a));
        d.put("b_log", teamImg(b, bt));
        List<Map<String, Object>> both = new ArrayList<>();
        int aWin = 0;
        int bWin = 0;
        for (Store.Row o : finished(b, r -> plays(r, a) && plays(r, bt))) {
            both.add(historyRow(b, o));
            String w = winner(b, o);
            if (w.equals(a)) aWin++;
            else if (w.equals(bt)) bWin++;
        }
        d.put("a_win", aWin);
        d.put("b_win", bWin);
        d.put("a_list", teamHistory(b, a, "a_list"));
        d.put("b_list", teamHistory(b, bt, "b_list"));
        d.put("list", both);
        return d;
    }

    private static Map<String, Object> teamHistory(Backend b, String team, String key) {
        List<Map<String, Object>> rows = new ArrayList<>();
        int win = 0;
        for (Store.Row o : finished(b, r -> plays(r, team))) {
            rows.add(historyRow(b, o));
            if (winner(b, o).equals(team)) win++;
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("count", rows.size());
        d.put("win", win);
        d.put("team_log", teamImg(b, team));
        d.put("team_name", teamName(b, team));
        d.put(key, rows);
        return d;
    }

    private static Map<String, Object> historyRow(Backend b, Store.Row o) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", num(o.id()));
        r.put("m_id", num(o.id()));
        r.put("a_team_id", num(o.str("z_team_id")));
        r.put("b_team_id", num(o.str("k_team_id")));
        r.put("a_score", o.num("z_score"));
        r.put("b_score", o.num("k_score"));
        r.put("win_team_id", num(winner(b, o)));
        r.put("add_time", (int) secs(o.get("begin_time")));
        r.put("sub", o.num("sub"));
        r.put("status", listStatus(o));
        r.put("l_id", num(o.str("league_id")));
        r.put("sign", "");
        r.put("times", fmt(secs(o.get("begin_time")), "yyyy-MM-dd HH:mm"));
        r.put("title", title(b, o));
        r.put("a_team_name", teamName(b, o.str("z_team_id")));
        r.put("b_team_name", teamName(b, o.str("k_team_id")));
        r.put("type", league(o) ? 1 : 2);
        return r;
    }

    // ---- rosters ----

    private static void rosters(Backend b) {
        for (String[] v : new String[][] {{"competition", "c_id"}, {"league", "m_id"}}) {
            String p = v[0] + "/";
            String key = v[1];
            b.route(v[0].equals("competition") ? "competition/match_member_list" : "league/match_member_list",
                    c -> memberList(b, c, key));
            b.route(v[0].equals("competition") ? "competition/competition_member_list" : "league/match_member",
                    c -> candidates(b, c, key));
            b.route(v[0].equals("competition") ? "competition/add_member" : "league/add_league_member", c -> {
                Store.Row m = managed(b, c, key);
                String team = side(m, c.need("team_id"));
                String uid = c.need("uid");
                Store.Row tm = teamMember(b, team, uid);
                if (tm == null) throw new Reply("该用户不是本队队员");
                for (Store.Row r : players(b, m, team)) {
                    if (r.str("user_id").equals(uid)) throw new Reply("该队员已在名单中");
                }
                addPlayer(b, m, team, uid, "", freeNumber(b, m, team, tm.num("number")));
                c.message = "添加成功";
                return null;
            });
            b.route(p + "add_temp_member", c -> {
                Store.Row m = managed(b, c, key);
                String team = side(m, c.need("team_id"));
                String name = c.need("name");
                int number;
                try {
                    number = Integer.parseInt(c.need("num").trim());
                } catch (NumberFormatException e) {
                    throw new Reply("号码只能是数字");
                }
                numberFree(b, m, team, number, null);
                addPlayer(b, m, team, "", name, number);
                c.message = "添加成功";
                return null;
            });
            b.route(v[0].equals("competition") ? "competition/delet_member" : "league/delete_member", c -> {
                Store.Row m = managed(b, c, key);
                Store.Row r = player(b, m, c.need("uid"));
                b.store.table("match_member").remove(r.id());
                c.message = "删除成功";
                return null;
            });
            b.route(p + "edit_member_number", c -> {
                Store.Row m = managed(b, c, key);
                Store.Row r = player(b, m, c.need("uid"));
                int number = c.num("number", -1);
                if (number < 0) throw new Reply("号码只能是数字");
                numberFree(b, m, r.str("team_id"), number, r.id());
                r.put("number", number);
                c.message = "设置成功";
                return null;
            });
            b.route(v[0].equals("competition") ? "competition/team_starter" : "league/team_starter", c -> {
                Store.Row m = managed(b, c, key);
                Store.Row r = player(b, m, c.need("uid"));
                boolean first = c.num("select", 0) == 1;
                if (first) {
                    int max = matchType(b, m) == 1 ? 3 : 5;
                    int n = 0;
                    for (Store.Row o : players(b, m, r.str("team_id"))) if (o.num("is_first") == 1) n++;
                    if (n >= max && r.num("is_first") != 1) throw new Reply("首发最多" + max + "人");
                }
                r.put("is_first", first ? 1 : 0);
                c.message = "设置成功";
                return null;
            });
            b.route(p + "is_arrive", c -> {
                Store.Row m = managed(b, c, key);
                Store.Row r = player(b, m, c.need("uid"));
                r.put("is_arrive", c.num("select", 0) == 1 ? 1 : 0);
                c.message = "设置成功";
                return null;
            });
            b.route(v[0].equals("competition") ? "competition/team_color" : "league/match_color", c -> {
                Store.Row m = managed(b, c, key);
                String team = side(m, c.need("team_id"));
                int color = c.num("color_id", 0);
                if (color < 1 || color > 7) throw new Reply("没有这种颜色");
                m.put(team.equals(m.str("z_team_id")) ? "z_color" : "k_color", color);
                c.message = "设置成功";
                return null;
            });
        }
    }

    /** MatchMemberListBean: a team's players in the match, its coach and its kit colour. */
    private static Object memberList(Backend b, Call c, String key) {
        c.user();
        Store.Row m = match(b, c.need(key));
        String team = side(m, c.need("team_id"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Row r : players(b, m, team)) {
            Map<String, Object> one = new LinkedHashMap<>();
            one.put("id", num(r.id()));
            one.put("nickname", playerName(b, r));
            one.put("avatar", playerAvatar(b, r));
            one.put("number", r.num("number"));
            one.put("is_arrive", r.num("is_arrive"));
            one.put("is_first", r.num("is_first"));
            list.add(one);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("nickname", coachName(b, team));
        d.put("color", m.num(team.equals(m.str("z_team_id")) ? "z_color" : "k_color"));
        d.put("list", list);
        return d;
    }

    /** The team's members not yet on the match's roster. */
    private static Object candidates(Backend b, Call c, String key) {
        c.user();
        Store.Row m = match(b, c.need(key));
        String team = side(m, c.need("team_id"));
        Set<String> taken = new LinkedHashSet<>();
        for (Store.Row r : players(b, m, team)) taken.add(r.str("user_id"));
        List<Map<String, Object>> all = new ArrayList<>();
        for (Store.Row tm : b.store.table("team_member").where("team_id", team)) {
            String uid = tm.str("user_id");
            if (taken.contains(uid) || user(b, uid) == null) continue;
            Map<String, Object> one = new LinkedHashMap<>();
            one.put("id", num(uid));
            one.put("nickname", nickname(b, uid));
            one.put("avatar", Teams.file(b, user(b, uid).str("avatar")));
            all.add(one);
        }
        return c.page(all);
    }

    /** Puts the teams' members (coaches aside) on a match's roster the first time it is needed. */
    static void roster(Backend b, Store.Row m) {
        if (m.num("roster_init") == 1) return;
        m.put("roster_init", 1);
        if (!b.store.table("match_member").where("match_id", m.id()).isEmpty()) return;
        for (String team : new String[] {m.str("z_team_id"), m.str("k_team_id")}) {
            // a league match: the players the team entered the league with, else the team's members
            List<Store.Row> entered = !league(m) ? List.of() : b.store.table("league_member").where(
                    r -> r.str("league_id").equals(m.str("league_id")) && r.str("team_id").equals(team));
            for (Store.Row tm : entered.isEmpty() ? b.store.table("team_member").where("team_id", team) : entered) {
                if (tm.num("role") == 2 || user(b, tm.str("user_id")) == null) continue;
                addPlayer(b, m, team, tm.str("user_id"), "", freeNumber(b, m, team, tm.num("number")));
            }
        }
    }

    private static void addPlayer(Backend b, Store.Row m, String team, String uid, String name, int number) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("match_id", m.id());
        r.put("team_id", team);
        r.put("user_id", uid);
        r.put("nickname", name);
        r.put("number", number);
        r.put("is_arrive", 0);
        r.put("is_first", 0);
        for (String stat : Scoring.TOTALS) r.put(stat, 0);
        r.put("add_time", System.currentTimeMillis() / 1000);
        b.store.table("match_member").insert(r);
    }

    private static List<Store.Row> players(Backend b, Store.Row m, String team) {
        roster(b, m);
        List<Store.Row> out = b.store.table("match_member").where(
                r -> r.str("match_id").equals(m.id()) && r.str("team_id").equals(team));
        out.sort(Comparator.comparingInt((Store.Row r) -> r.num("number")).thenComparingInt(r -> r.num("id")));
        return out;
    }

    private static Store.Row player(Backend b, Store.Row m, String id) {
        Store.Row r = b.store.table("match_member").get(id);
        if (r == null || !r.str("match_id").equals(m.id())) throw new Reply("队员不在本场比赛名单中");
        return r;
    }

    private static void numberFree(Backend b, Store.Row m, String team, int number, String except) {
        for (Store.Row r : players(b, m, team)) {
            if (r.num("number") == number && !r.id().equals(except)) throw new Reply(number + "号已有队员");
        }
    }

    /** The wanted number if no one in the team has it yet, else the smallest free one. */
    private static int freeNumber(Backend b, Store.Row m, String team, int wanted) {
        Set<Integer> used = new LinkedHashSet<>();
        for (Store.Row r : b.store.table("match_member").where(
                r -> r.str("match_id").equals(m.id()) && r.str("team_id").equals(team))) {
            used.add(r.num("number"));
        }
        if (!used.contains(wanted)) return wanted;
        int n = 0;
        while (used.contains(n)) n++;
        return n;
    }

    // ---- officials ----

    private static void staff(Backend b) {
        b.route("competition/a_workers_list", c -> {
            c.user();
            return workers(b, match(b, c.need("c_id")));
        });
        b.route("match/a_workers_list", c -> {
            c.user();
            return workers(b, match(b, c.need("m_id")));
        });
        b.route("competition/invite_worker", c -> invite(b, c, "c_id"));
        b.route("league/invite_match_workers", c -> invite(b, c, "m_id"));
    }

    /** WorkersListBean: the name of each role's official, "" when none. */
    private static Map<String, Object> workers(Backend b, Store.Row m) {
        Map<String, Object> d = new LinkedHashMap<>();
        for (int type = 1; type <= STAFF.length; type++) {
            String name = "";
            for (Store.Row s : b.store.table("match_worker").where("match_id", m.id())) {
                if (s.num("type") == type) name = nickname(b, s.str("user_id"));
            }
            d.put(STAFF_KEYS[type - 1], name);
        }
        return d;
    }

    private static Object invite(Backend b, Call c, String key) {
        Store.Row m = managed(b, c, key);
        String uid = c.need("uid");
        if (user(b, uid) == null) throw new Reply("用户不存在");
        int type = c.num("type", 0);
        if (type < 1 || type > STAFF.length) throw new Reply("没有这个职位");
        if (m.num("status") == OVER) throw new Reply("比赛已结束");
        Store.Table staff = b.store.table("match_worker");
        for (Store.Row s : staff.where("match_id", m.id())) {
            if (s.num("type") == type) staff.remove(s.id());
        }
        staff.insert(Map.of("match_id", m.id(), "user_id", uid, "type", type,
                "add_time", System.currentTimeMillis() / 1000));
        String from = c.user().id();
        Messages.send(b, uid, from, Messages.USER_NOTICE, "比赛工作",
                nickname(b, from) + "请你担任" + title(b, m) + "（" + teamName(b, m.str("z_team_id")) + " vs "
                        + teamName(b, m.str("k_team_id")) + "）的" + STAFF[type - 1],
                Map.of("match_id", m.id(), "type", type));
        c.message = "设置成功";
        return null;
    }

    // ---- live streams and highlight cuts ----

    private static void live(Backend b) {
        b.route("competition/start_live", c -> startLive(b, c, "c_id"));
        b.route("league/start_live", c -> startLive(b, c, "m_id"));
        b.route("competition/mv_cut", c -> cut(b, c, "c_id"));
        b.route("match/mv_cut", c -> cut(b, c, "m_id"));
        b.route("competition/mv_list", c -> cuts(b, match(b, c.need("c_id"))));
        b.route("league/mv_list", c -> cuts(b, match(b, c.need("m_id"))));
        b.route("team/competition_info", c -> replay(b, match(b, c.need("c_id"))));
        b.route("league/match_info", c -> replay(b, match(b, c.need("m_id"))));
    }

    /** BsStartLiveBean: where to push the stream (this machine) and where it is watched. */
    private static Object startLive(Backend b, Call c, String key) {
        String uid = c.user().id();
        Store.Row m = match(b, c.need(key));
        if (!canManage(b, m, uid) && !isStaff(b, m, uid)) throw new Reply("你不是本场比赛的工作人员");
        if (m.num("status") == OVER) throw new Reply("比赛已结束");
        Store.Row live = null;
        for (Store.Row l : b.store.table("live").where("match_id", m.id())) {
            if (l.str("user_id").equals(uid) && l.num("status") == 1) live = l;
        }
        if (live == null) {
            Map<String, Object> l = new LinkedHashMap<>();
            l.put("match_id", m.id());
            l.put("user_id", uid);
            l.put("status", 1);
            l.put("start", System.currentTimeMillis());
            l.put("end", 0);
            live = b.store.table("live").insert(l);
            live.put("rtmp_url", "rtmp://127.0.0.1:1935/live/" + m.str("kind") + "_" + m.id());
            live.put("push_url", live.str("rtmp_url") + "?key=" + live.id());
        }
        // pictures shown over a league's stream: the league's own
        List<Map<String, Object>> images = new ArrayList<>();
        Store.Row l = league(m) ? b.store.table("league").get(m.str("league_id")) : null;
        for (String img : l == null ? new String[0] : new String[] {l.str("img"), l.str("back_img")}) {
            if (!img.isEmpty()) images.add(Map.of("img", Teams.file(b, img)));
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("push_url", live.str("push_url"));
        d.put("rtmp_url", live.str("rtmp_url"));
        d.put("is_screen", 1);
        d.put("list", images);
        return d;
    }

    /** live\\Index stop: stop pauses the user's stream, stop_over ends it; publish_done keeps its recording as the replay. */
    static void stopLive(Backend b, String uid, String type) {
        Store.Row live = null;
        for (Store.Row l : b.store.table("live").where("user_id", uid)) {
            if (l.num("status") == 1 || (type.equals("publish_done") && l.num("status") == 2)) live = l;
        }
        if (live == null) return;
        long now = System.currentTimeMillis();
        if (type.equals("stop")) { // paused: the stream goes on when the pusher resumes
            live.put("paused", now);
            return;
        }
        if (live.num("status") == 1) live.put("end", now);
        if (type.equals("stop_over")) {
            live.put("status", 2);
            return;
        }
        live.put("status", 3);
        Store.Row m = b.store.table("match").get(live.str("match_id"));
        if (m == null) return;
        String name = b.store.saveFile("live" + live.id() + ".mp4",
                ("recording of match " + m.id() + " from " + live.get("start") + " to " + live.get("end")).getBytes());
        m.put("play_url", b.url() + "/files/" + name);
    }

    private static Object cut(Backend b, Call c, String key) {
        String uid = c.user().id();
        Store.Row m = match(b, c.need(key));
        if (!canManage(b, m, uid) && !isStaff(b, m, uid)) throw new Reply("你不是本场比赛的工作人员");
        long now = System.currentTimeMillis();
        String video = b.store.saveFile("cut.mp4", ("highlight of match " + m.id() + " at " + now).getBytes());
        String cover = b.store.saveFile("cut.png", cover(new Color(0x36, 0x51, 0x86)));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("match_id", m.id());
        r.put("user_id", uid);
        r.put("coverUrl", b.url() + "/files/" + cover);
        r.put("playUrl", b.url() + "/files/" + video);
        r.put("add_time", now / 1000);
        b.store.table("mv").insert(r);
        c.message = "剪辑成功";
        return null;
    }

    /** MvListBean: the match's highlight cuts, newest first. */
    private static Object cuts(Backend b, Store.Row m) {
        List<Store.Row> rows = b.store.table("mv").where("match_id", m.id());
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = rows.size() - 1; i >= 0; i--) out.add(rows.get(i).pick("coverUrl", "playUrl"));
        return out;
    }

    /** A placeholder cover: one solid colour. */
    private static byte[] cover(Color color) {
        BufferedImage img = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 320, 180);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** CompetitionInfoBean / MatchInfoBean: the running score and the periods, in seconds into the recording. */
    private static Object replay(Backend b, Store.Row m) {
        Scoring.State s = Scoring.state(b, m);
        long base = Long.MAX_VALUE;
        for (Store.Row l : b.store.table("live").where("match_id", m.id())) base = Math.min(base, Scoring.ms(l.get("start")));
        for (Store.Row p : s.periods) base = Math.min(base, Scoring.ms(p.get("start")));
        if (base == Long.MAX_VALUE) base = secs(m.get("begin_time")) * 1000;
        String a = teamName(b, s.z);
        String bn = teamName(b, s.k);
        int as = 0;
        int bs = 0;
        List<Map<String, Object>> scores = new ArrayList<>();
        for (Store.Row e : s.events) {
            Scoring.Word w = Scoring.word(e.str("kind"));
            if (w == null || w.points() == 0) continue;
            if (e.str("team_id").equals(s.z)) as += w.points();
            else bs += w.points();
            Map<String, Object> one = new LinkedHashMap<>();
            one.put("a_team_name", a);
            one.put("a_team_score", as);
            one.put("b_team_name", bn);
            one.put("b_team_score", bs);
            one.put("time_point", (int) Math.max(0, (Scoring.ms(e.get("time")) - base) / 1000));
            scores.add(one);
        }
        List<Map<String, Object>> subs = new ArrayList<>();
        for (Store.Row p : s.periods) {
            Map<String, Object> one = new LinkedHashMap<>();
            one.put("sub", p.num("sub"));
            one.put("jie", p.str("sub"));
            one.put("time_point", (int) Math.max(0, (Scoring.ms(p.get("start")) - base) / 1000));
            subs.add(one);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("score_data", scores);
        d.put("jie_data", subs);
        return d;
    }

    // ---- lists of matches ----

    private static void lists(Backend b) {
        b.route("index/myCompetition", c -> {
            String uid = c.user().id();
            boolean over = "2".equals(c.get("type", "1"));
            List<Store.Row> mine = new ArrayList<>();
            int open = 0;
            int ended = 0;
            for (Store.Row m : b.store.table("match").all()) {
                if (myTeam(b, m, uid).isEmpty()) continue;
                if (m.num("status") == OVER) ended++;
                else open++;
                if ((m.num("status") == OVER) == over) mine.add(m);
            }
            sortByTime(mine, over);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.Row m : mine) rows.add(myRow(b, m, uid));
            Map<String, Object> page = c.page(rows);
            Top top = new Top();
            top.put("more", page.get("more"));
            top.put("start_count", open);
            top.put("end_count", ended);
            top.put("list", page.get("list"));
            return top;
        });
        b.route("team/competition_list", c -> {
            c.user();
            String team = c.need("team_id");
            boolean over = "2".equals(c.get("type", "1"));
            List<Store.Row> rows = b.store.table("match").where(
                    m -> !league(m) && plays(m, team) && (m.num("status") == OVER) == over);
            sortByTime(rows, over);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Row m : rows) {
                long t = secs(m.get("begin_time"));
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("id", num(m.id()));
                r.put("time", fmt(t, "yyyy.MM.dd") + "-" + fmt(t, "HH:mm"));
                r.put("m_type", matchType(b, m));
                r.put("status", listStatus(m));
                teams(b, m, r, "z", "k", "_log");
                r.put("playUrl", m.str("play_url"));
                list.add(r);
            }
            return c.page(list);
        });
        b.route("league/match_list", c -> {
            c.user();
            String league = c.need("l_id");
            boolean over = "2".equals(c.get("type", "1"));
            List<Store.Row> rows = b.store.table("match").where(
                    m -> league(m) && m.str("league_id").equals(league) && (m.num("status") == OVER) == over);
            sortByTime(rows, false);
            Map<String, List<Map<String, Object>>> days = new LinkedHashMap<>();
            for (Store.Row m : rows) {
                long t = secs(m.get("begin_time"));
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("id", num(m.id()));
                r.put("a_team_id", num(m.str("z_team_id")));
                r.put("b_team_id", num(m.str("k_team_id")));
                r.put("begin_time", fmt(t, "HH:mm"));
                r.put("g_type", m.num("g_type"));
                r.put("status", listStatus(m));
                r.put("a_team_name", teamName(b, m.str("z_team_id")));
                r.put("b_team_name", teamName(b, m.str("k_team_id")));
                r.put("a_team_log", teamImg(b, m.str("z_team_id")));
                r.put("b_team_log", teamImg(b, m.str("k_team_id")));
                r.put("g_type_name", gTypeName(m));
                r.put("a_score", m.num("z_score"));
                r.put("b_score", m.num("k_score"));
                r.put("win_team_id", num(m.num("status") == OVER ? winner(b, m) : ""));
                r.put("times", fmt(t, "HH:mm"));
                r.put("playUrl", m.str("play_url"));
                days.computeIfAbsent(fmt(t, "yyyy-MM-dd"), d -> new ArrayList<>()).add(r);
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map.Entry<String, List<Map<String, Object>>> e : days.entrySet()) {
                Map<String, Object> day = new LinkedHashMap<>();
                day.put("id", e.getKey());
                day.put("begin_time", e.getKey());
                day.put("match_info", e.getValue());
                out.add(day);
            }
            return out;
        });
        b.route("user/competition", c -> {
            String uid = c.user().id();
            List<Map<String, Object>> games = new ArrayList<>();
            List<Store.Row> mine = b.store.table("match").where(m -> !league(m) && !myTeam(b, m, uid).isEmpty());
            sortByTime(mine, false);
            for (Store.Row m : mine) {
                long t = secs(m.get("begin_time"));
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("id", num(m.id()));
                r.put("z_team_id", num(m.str("z_team_id")));
                r.put("z_team_name", teamName(b, m.str("z_team_id")));
                r.put("z_team_img", teamImg(b, m.str("z_team_id")));
                r.put("k_team_id", num(m.str("k_team_id")));
                r.put("k_team_name", teamName(b, m.str("k_team_id")));
                r.put("k_team_img", teamImg(b, m.str("k_team_id")));
                r.put("begin_time", (int) t);
                r.put("time", fmt(t, "HH:mm"));
                r.put("day", fmt(t, "MM-dd"));
                games.add(r);
            }
            List<Map<String, Object>> work = new ArrayList<>();
            for (Store.Row[] sm : work(b, uid, false)) {
                Store.Row m = sm[1];
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("c_id", num(m.id()));
                r.put("type", sm[0].num("type"));
                r.put("status", listStatus(m));
                r.put("z_team_name", teamName(b, m.str("z_team_id")));
                r.put("k_team_name", teamName(b, m.str("k_team_id")));
                r.put("begin_time", fmt(secs(m.get("begin_time")), "MM-dd HH:mm"));
                work.add(r);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("competition_count", games.size());
            d.put("c_workers_count", work.size());
            d.put("competition", games);
            d.put("c_workers_list", work);
            return d;
        });
        b.route("user/join_league", c -> {
            String uid = c.user().id();
            List<Map<String, Object>> work = new ArrayList<>();
            Set<String> leagues = new LinkedHashSet<>();
            for (Store.Row[] sm : work(b, uid, true)) {
                Store.Row m = sm[1];
                Store.Row l = b.store.table("league").get(m.str("league_id"));
                leagues.add(m.str("league_id"));
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("m_id", num(m.id()));
                r.put("name", l == null ? "" : l.str("name"));
                r.put("area_name", teamName(b, m.str("z_team_id")) + " vs " + teamName(b, m.str("k_team_id")));
                r.put("begin_time", fmt(secs(m.get("begin_time")), "MM-dd HH:mm"));
                r.put("type", sm[0].num("type"));
                r.put("status", listStatus(m));
                work.add(r);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("league_count", leagues.size());
            d.put("workers_count", work.size());
            d.put("league_workers", work);
            return d;
        });
        b.route("user/judgment", c -> {
            String uid = c.get("uid", c.user().id());
            int[] counts = new int[STAFF.length + 1];
            long first = 0;
            Map<String, Map<String, Object>> singles = new LinkedHashMap<>();
            Map<String, Map<String, Object>> leagues = new LinkedHashMap<>();
            for (Store.Row[] sm : work(b, uid, null)) {
                Store.Row s = sm[0];
                Store.Row m = sm[1];
                int type = s.num("type");
                counts[type]++;
                long added = secs(s.get("add_time"));
                if (first == 0 || added < first) first = added;
                Map<String, Object> r;
                if (league(m)) {
                    Store.Row l = b.store.table("league").get(m.str("league_id"));
                    r = leagues.computeIfAbsent(m.str("league_id"), k -> officiated(uid, added));
                    r.put("name", l == null ? "" : l.str("name"));
                    r.put("img", l == null ? "" : Teams.file(b, l.str("img")));
                    String ids = (String) r.getOrDefault("m_ids", "");
                    if (!("," + ids + ",").contains("," + m.id() + ",")) r.put("m_ids", ids.isEmpty() ? m.id() : ids + "," + m.id());
                } else {
                    r = singles.computeIfAbsent(m.id(), k -> officiated(uid, added));
                    r.put("c_id", num(m.id()));
                    r.put("z_team_id", num(m.str("z_team_id")));
                    r.put("k_team_id", num(m.str("k_team_id")));
                    r.put("type", "1");
                    r.put("img", user(b, uid) == null ? "" : Teams.file(b, user(b, uid).str("avatar")));
                    r.put("z_team_name", teamName(b, m.str("z_team_id")));
                    r.put("k_team_name", teamName(b, m.str("k_team_id")));
                    r.put("z_team_log", teamImg(b, m.str("z_team_id")));
                    r.put("k_team_log", teamImg(b, m.str("k_team_id")));
                }
                String role = type == 1 ? "referee" : type == 2 ? "first_referee" : type == 3 ? "second_referee"
                        : type == 5 ? "recorder" : null;
                if (role != null) r.put(role, (Integer) r.get(role) + 1);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("begin_time", first == 0 ? "0" : fmt(first, "yyyy年M月d日"));
            d.put("referee", counts[1]);
            d.put("first_referee", counts[2]);
            d.put("second_referee", counts[3]);
            d.put("recorder", counts[5]);
            d.put("count", singles.size());
            d.put("c_list", new ArrayList<>(singles.values()));
            d.put("l_list", new ArrayList<>(leagues.values()));
            return d;
        });
    }

    private static Map<String, Object> officiated(String uid, long added) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("uid", num(uid));
        r.put("add_time", (int) added);
        r.put("referee", 0);
        r.put("first_referee", 0);
        r.put("second_referee", 0);
        r.put("recorder", 0);
        r.put("match_type", 1);
        return r;
    }

    /** The user's posts as an official: {staff row, match}, by the match's time; league null for both kinds. */
    static List<Store.Row[]> work(Backend b, String uid, Boolean league) {
        List<Store.Row[]> out = new ArrayList<>();
        for (Store.Row s : b.store.table("match_worker").where("user_id", uid)) {
            Store.Row m = b.store.table("match").get(s.str("match_id"));
            if (m == null || (league != null && league(m) != league)) continue;
            out.add(new Store.Row[] {s, m});
        }
        out.sort(Comparator.comparingLong(sm -> secs(sm[1].get("begin_time"))));
        return out;
    }

    /** MyCompetitionBean's row: type 1 a single match (z/k), 2 a league match (a/b). */
    private static Map<String, Object> myRow(Backend b, Store.Row m, String uid) {
        long t = secs(m.get("begin_time"));
        Map<String, Object> r = new LinkedHashMap<>();
        boolean league = league(m);
        Store.Row l = league ? b.store.table("league").get(m.str("league_id")) : null;
        r.put("type", league ? 2 : 1);
        r.put("c_id", league ? 0 : num(m.id()));
        r.put("m_id", league ? num(m.id()) : 0);
        r.put("l_id", num(m.str("league_id")));
        r.put("l_name", l == null ? "" : l.str("name"));
        r.put("status", listStatus(m));
        r.put("date", fmt(t, "yyyy.MM.dd"));
        r.put("week", null);
        r.put("time", fmt(t, "yyyy.MM.dd"));
        r.put("sec", fmt(t, "HH:mm"));
        r.put("times", fmt(t, "HH:mm"));
        r.put("g_type_name", gTypeName(m));
        r.put("team_id", myTeam(b, m, uid));
        teams(b, m, r, "z", "k", "_log");
        teams(b, m, r, "a", "b", "_team_log");
        r.put("a_log", r.get("a_team_log"));
        r.put("b_log", r.get("b_team_log"));
        r.put("playUrl", m.str("play_url"));
        return r;
    }

    /** Both teams' ids, names, logos and scores under the prefixes p and q. */
    private static void teams(Backend b, Store.Row m, Map<String, Object> r, String p, String q, String logo) {
        String z = m.str("z_team_id");
        String k = m.str("k_team_id");
        r.put(p + "_team_id", num(z));
        r.put(q + "_team_id", num(k));
        r.put(p + "_team_name", teamName(b, z));
        r.put(q + "_team_name", teamName(b, k));
        r.put(p + logo, teamImg(b, z));
        r.put(q + logo, teamImg(b, k));
        r.put(p + "_score", m.num("z_score"));
        r.put(q + "_score", m.num("k_score"));
    }

    private static void sortByTime(List<Store.Row> rows, boolean newestFirst) {
        Comparator<Store.Row> byTime = Comparator.comparingLong(m -> secs(m.get("begin_time")));
        rows.sort(newestFirst ? byTime.reversed() : byTime);
    }

    // ---- players' statistics ----

    /** One finished match a user played: its state and the user's line. */
    record Played(Store.Row match, Scoring.State state, Scoring.Line line) {
    }

    private static final String[][] SUMMARY = {{"pts", "得分"}, {"reb", "篮板"}, {"ast", "助攻"}, {"stl", "抢断"},
            {"blk", "盖帽"}, {"fg2m", "两分球"}, {"fg3m", "三分球"}, {"ftm", "罚球"}, {"dunk", "扣篮"}, {"tov", "失误"},
            {"foul", "犯规"}};

    private static void statistics(Backend b) {
        b.route("user/career", c -> {
            String uid = c.get("uid", c.user().id());
            int type = c.num("m_type", 1);
            return summary(played(b, uid, m -> matchType(b, m) == type), c.num("score_type", 1) == 2);
        });
        b.route("user/league_list", c -> {
            String uid = c.get("uid", c.user().id());
            Map<String, Map<String, Object>> leagues = new LinkedHashMap<>();
            for (Played p : played(b, uid, Matches::league)) {
                Store.Row l = b.store.table("league").get(p.match().str("league_id"));
                if (l != null) leagues.put(l.id(), Map.of("id", num(l.id()), "name", l.str("name")));
            }
            return new ArrayList<>(leagues.values());
        });
        b.route("user/my_data", c -> {
            String uid = c.get("uid", c.user().id());
            String league = c.get("l_id", "");
            List<Played> games = played(b, uid, m -> league(m) && m.str("league_id").equals(league));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("match_data", summary(games, c.num("score_type", 1) == 2));
            d.put("match_list", gameRows(b, games, "a", "b"));
            return d;
        });
        b.route("user/competition_data", c -> {
            String uid = c.get("uid", c.user().id());
            int type = c.num("m_type", 1);
            List<Played> games = played(b, uid, m -> !league(m) && matchType(b, m) == type);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("list", summary(games, c.num("score_type", 1) == 2));
            d.put("competition_list", gameRows(b, games, "z", "k"));
            return d;
        });
        b.route("user/highest", c -> {
            String uid = c.get("uid", c.user().id());
            List<Played> games = played(b, uid, m -> true);
            List<Map<String, Object>> best = new ArrayList<>();
            for (String[] stat : new String[][] {{"pts", "得分"}, {"reb", "篮板"}, {"ast", "助攻"}, {"stl", "抢断"}, {"blk", "盖帽"}}) {
                Played top = null;
                for (Played p : games) {
                    if (p.line().get(stat[0]) > 0 && (top == null || p.line().get(stat[0]) > top.line().get(stat[0]))) top = p;
                }
                if (top == null) continue;
                Store.Row m = top.match();
                Scoring.Line l = top.line();
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("type", league(m) ? 1 : 2);
                r.put("type_name", "单场最高" + stat[1]);
                r.put("begin_time", fmt(secs(m.get("begin_time")), "yyyy-MM-dd"));
                teams(b, m, r, "z", "k", "_log");
                teams(b, m, r, "a", "b", "_log");
                r.put("c_id", num(m.id()));
                r.put("total_score", l.pts);
                r.put("rebounds", l.reb);
                r.put("assists", l.ast);
                r.put("steals", l.stl);
                r.put("blocks", l.blk);
                r.put("self_key", stat[0]);
                r.put("self_value", l.get(stat[0]));
                best.add(r);
            }
            return c.page(best).get("list");
        });
        b.route("index/index222", c -> {
            Store.Row u = c.user();
            List<Played> games = played(b, u.id(), m -> true);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("nickname", u.str("nickname"));
            info.put("avatar", Teams.file(b, u.str("avatar")));
            info.put("total_point", String.valueOf(total(games, "pts")));
            info.put("game_num", String.valueOf(games.size()));
            info.put("rebounds", String.valueOf(total(games, "reb")));
            info.put("assists", String.valueOf(total(games, "ast")));
            info.put("steals", String.valueOf(total(games, "stl")));
            info.put("blocks", String.valueOf(total(games, "blk")));
            info.put("three_score", String.valueOf(total(games, "fg3m")));
            info.put("dunk", String.valueOf(total(games, "dunk")));
            info.put("fans", String.valueOf(b.store.table("follow").where(
                    f -> f.str("type").equals("user") && f.str("target_id").equals(u.id())).size()));
            Store.Row tm = b.store.table("team_member").first("user_id", u.id());
            Store.Row team = tm == null ? null : team(b, tm.str("team_id"));
            info.put("is_have_team", team == null ? 0 : 1);
            info.put("team_id", team == null ? 0 : num(team.id()));
            info.put("team_name", team == null ? "" : team.str("name"));
            Set<String> teams = new LinkedHashSet<>();
            for (Store.Row r : b.store.table("team_member").where("user_id", u.id())) teams.add(r.str("team_id"));
            List<Map<String, Object>> clips = new ArrayList<>();
            List<Store.Row> cuts = b.store.table("mv").all();
            for (int i = cuts.size() - 1; i >= 0; i--) {
                Store.Row m = b.store.table("match").get(cuts.get(i).str("match_id"));
                if (m == null || !(teams.contains(m.str("z_team_id")) || teams.contains(m.str("k_team_id")))) continue;
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("name", title(b, m));
                r.put("begin_time", fmt(secs(m.get("begin_time")), "yyyy-MM-dd"));
                r.put("z_team_name", teamName(b, m.str("z_team_id")));
                r.put("k_team_name", teamName(b, m.str("k_team_id")));
                r.put("z_score", m.str("z_score"));
                r.put("k_score", m.str("k_score"));
                r.put("coverUrl", cuts.get(i).str("coverUrl"));
                r.put("playUrl", cuts.get(i).str("playUrl"));
                clips.add(r);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("info", info);
            d.put("list", clips);
            return d;
        });
    }

    /** The finished matches the user played (was on the roster of) that pass the filter, oldest first. */
    static List<Played> played(Backend b, String uid, Predicate<Store.Row> filter) {
        List<Played> out = new ArrayList<>();
        for (Store.Row r : b.store.table("match_member").where("user_id", uid)) {
            Store.Row m = b.store.table("match").get(r.str("match_id"));
            if (m == null || m.num("status") != OVER || !filter.test(m)) continue;
            Scoring.State s = Scoring.state(b, m);
            Scoring.Line l = s.lines.get(r.id());
            if (l != null) out.add(new Played(m, s, l));
        }
        out.sort(Comparator.comparingLong(p -> secs(p.match().get("begin_time"))));
        return out;
    }

    private static int total(List<Played> games, String stat) {
        int n = 0;
        for (Played p : games) n += p.line().get(stat);
        return n;
    }

    /** {name, val} pairs: the games played, then each stat as a total or a per-game average. */
    private static List<Map<String, Object>> summary(List<Played> games, boolean average) {
        List<Map<String, Object>> out = new ArrayList<>();
        out.add(Map.of("name", "场次", "val", String.valueOf(games.size())));
        for (String[] stat : SUMMARY) {
            int n = total(games, stat[0]);
            String val = !average ? String.valueOf(n)
                    : games.isEmpty() ? "0" : String.format("%.1f", (double) n / games.size());
            out.add(Map.of("name", stat[1], "val", val));
        }
        return out;
    }

    private static List<Map<String, Object>> gameRows(Backend b, List<Played> games, String p, String q) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = games.size() - 1; i >= 0; i--) {
            Played g = games.get(i);
            Scoring.Line l = g.line();
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("begin_time", fmt(secs(g.match().get("begin_time")), "yyyy-MM-dd"));
            r.put(p + "_team_name", teamName(b, g.match().str("z_team_id")));
            r.put(q + "_team_name", teamName(b, g.match().str("k_team_id")));
            r.put("total_score", String.valueOf(l.pts));
            r.put("three_score", l.fg3m + "/" + l.fg3a);
            r.put("penalty", l.ftm + "/" + l.fta);
            r.put("rebounds", String.valueOf(l.reb));
            r.put("assists", String.valueOf(l.ast));
            r.put("steals", String.valueOf(l.stl));
            r.put("blocks", String.valueOf(l.blk));
            r.put("miss", String.valueOf(l.tov));
            r.put("divider", l.fg2m + "/" + l.fg2a);
            r.put("break_rule", String.valueOf(l.fouls()));
            out.add(r);
        }
        return out;
    }

    // ---- the scorer's HTTP calls ----

    private static void records(Backend b) {
        b.route("other/statistics_list", c -> Scoring.vocabulary());
        b.route("other/delete_record", c -> {
            String uid = c.user().id();
            Store.Row e = b.store.table("match_event").get(c.need("r_id"));
            Store.Row m = e == null ? null : b.store.table("match").get(e.str("match_id"));
            if (m == null) throw new Reply("记录不存在");
            if (!canScore(b, m, uid)) throw new Reply("你不是本场比赛的记录员");
            b.store.table("match_event").remove(e.id());
            Scoring.changed(b, m);
            c.message = "删除成功";
            return null;
        });
        b.route("other/break_rules", c -> {
            c.user();
            Store.Row m = match(b, c.need("m_id"));
            Scoring.State s = Scoring.state(b, m);
            Store.Row r = s.byNumber(c.need("team_id"), c.num("number", -1));
            if (r == null) return null;
            List<Map<String, Object>> list = new ArrayList<>();
            for (int sub = 1; sub <= Math.max(1, m.num("sub")); sub++) {
                int[] n = new int[5];
                for (Store.Row e : s.events) {
                    if (!e.str("player_id").equals(r.id()) || e.num("sub") != sub) continue;
                    Scoring.Word w = Scoring.word(e.str("kind"));
                    if (w == null) continue;
                    n[0] += w.points();
                    int i = List.of("foul", "tech", "unsp", "disq").indexOf(w.kind());
                    if (i >= 0) n[i + 1]++;
                }
                Map<String, Object> one = new LinkedHashMap<>();
                one.put("sub", sub);
                one.put("score", String.valueOf(n[0]));
                one.put("break_rule", String.valueOf(n[1]));
                one.put("skill_break_rule", String.valueOf(n[2]));
                one.put("body_break_rule", String.valueOf(n[3]));
                one.put("violation_rule", String.valueOf(n[4]));
                list.add(one);
            }
            Map<String, Object> who = new LinkedHashMap<>();
            who.put("nickname", playerName(b, r));
            who.put("member", String.valueOf(r.num("number")));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("user_info", who);
            d.put("list", list);
            return d;
        });
    }

    // ---- shared helpers ----

    /** Starts a match (its roster taken, the first period ready); league/setting may call it for league matches. */
    static void start(Backend b, Store.Row m) {
        roster(b, m);
        m.put("status", UNDER_WAY);
        m.put("sub", 1);
        m.put("sub_status", 0);
        m.put("start_time", System.currentTimeMillis() / 1000);
        Scoring.changed(b, m);
    }

    static Store.Row match(Backend b, String id) {
        Store.Row m = b.store.table("match").get(id);
        if (m == null) throw new Reply("比赛不存在");
        return m;
    }

    /** The match named by key, which the caller must be allowed to set up. */
    private static Store.Row managed(Backend b, Call c, String key) {
        String uid = c.user().id();
        Store.Row m = match(b, c.need(key));
        if (!canManage(b, m, uid)) throw new Reply("你没有管理本场比赛的权限");
        return m;
    }

    /** The team id if it plays in the match. */
    private static String side(Store.Row m, String team) {
        if (!team.equals(m.str("z_team_id")) && !team.equals(m.str("k_team_id"))) throw new Reply("球队不在本场比赛");
        return team;
    }

    static boolean league(Store.Row m) {
        return "league".equals(m.str("kind"));
    }

    static boolean plays(Store.Row m, String team) {
        return m.str("z_team_id").equals(team) || m.str("k_team_id").equals(team);
    }

    private static List<Store.Row> finished(Backend b, Predicate<Store.Row> p) {
        List<Store.Row> rows = b.store.table("match").where(m -> m.num("status") == OVER && p.test(m));
        sortByTime(rows, true);
        return rows;
    }

    private static String winner(Backend b, Store.Row m) {
        int z = m.num("z_score");
        int k = m.num("k_score");
        return z > k ? m.str("z_team_id") : k > z ? m.str("k_team_id") : "";
    }

    /** Who sets a match up: a single match's creator and the two teams' admins, a league's admins, the referees. */
    static boolean canManage(Backend b, Store.Row m, String uid) {
        if (uid == null || uid.isEmpty()) return false;
        if (league(m)) {
            Store.Row l = b.store.table("league").get(m.str("league_id"));
            if (l != null && Leagues.manages(b, l, uid)) return true;
        } else if (m.str("creator").equals(uid) || isTeamAdmin(b, m.str("z_team_id"), uid)
                || isTeamAdmin(b, m.str("k_team_id"), uid)) {
            return true;
        }
        for (Store.Row s : b.store.table("match_worker").where("match_id", m.id())) {
            if (s.str("user_id").equals(uid) && s.num("type") <= 4) return true;
        }
        return false;
    }

    static boolean isStaff(Backend b, Store.Row m, String uid) {
        for (Store.Row s : b.store.table("match_worker").where("match_id", m.id())) {
            if (s.str("user_id").equals(uid)) return true;
        }
        return false;
    }

    /** Who may record events: the officials and whoever sets the match up. */
    static boolean canScore(Backend b, Store.Row m, String uid) {
        return canManage(b, m, uid) || isStaff(b, m, uid);
    }

    /** The team's creator and admins (Teams.manages). */
    static boolean isTeamAdmin(Backend b, String team, String uid) {
        Store.Row t = team(b, team);
        return t != null && Teams.manages(b, t, uid);
    }

    private static Store.Row teamMember(Backend b, String team, String uid) {
        for (Store.Row tm : b.store.table("team_member").where("team_id", team)) {
            if (tm.str("user_id").equals(uid)) return tm;
        }
        return null;
    }

    /** The user's team in the match: one the user plays for or else manages ("" when neither). */
    private static String myTeam(Backend b, Store.Row m, String uid) {
        for (String team : new String[] {m.str("z_team_id"), m.str("k_team_id")}) {
            if (teamMember(b, team, uid) != null) return team;
        }
        for (String team : new String[] {m.str("z_team_id"), m.str("k_team_id")}) {
            if (isTeamAdmin(b, team, uid)) return team;
        }
        return "";
    }

    static Store.Row team(Backend b, String id) {
        return b.store.table("team").get(id);
    }

    static Store.Row user(Backend b, String id) {
        return b.store.table("user").get(id);
    }

    static String teamName(Backend b, String id) {
        Store.Row t = team(b, id);
        return t == null ? "" : t.str("name");
    }

    static String teamImg(Backend b, String id) {
        Store.Row t = team(b, id);
        return t == null ? "" : Teams.file(b, t.str("img"));
    }

    static String nickname(Backend b, String uid) {
        Store.Row u = user(b, uid);
        return u == null ? "" : u.str("nickname");
    }

    /** The team's coach (team_member role 2), "" when it has none. */
    static String coachName(Backend b, String team) {
        for (Store.Row tm : b.store.table("team_member").where("team_id", team)) {
            if (tm.num("role") == 2) return nickname(b, tm.str("user_id"));
        }
        return "";
    }

    static String playerName(Backend b, Store.Row player) {
        String uid = player.str("user_id");
        return uid.isEmpty() ? player.str("nickname") : nickname(b, uid);
    }

    static String playerAvatar(Backend b, Store.Row player) {
        Store.Row u = user(b, player.str("user_id"));
        return u == null ? "" : Teams.file(b, u.str("avatar"));
    }

    /** A single match is a friendly ("友谊赛"); a league match carries its league's name. */
    private static String title(Backend b, Store.Row m) {
        if (!league(m)) return "友谊赛";
        Store.Row l = b.store.table("league").get(m.str("league_id"));
        return l == null ? "联赛" : l.str("name");
    }

    /** 1 3v3, 2 5v5: the match's own, else its league's (l_type), else 5v5. */
    static int matchType(Backend b, Store.Row m) {
        if (m.num("m_type") > 0) return m.num("m_type");
        Store.Row l = league(m) ? b.store.table("league").get(m.str("league_id")) : null;
        return l != null && l.num("l_type") > 0 ? l.num("l_type") : 2;
    }

    /** The lists' scale: 0 not started, 1 under way, 2 over. */
    static int listStatus(Store.Row m) {
        int s = m.num("status");
        return s == OVER ? 2 : s == UNDER_WAY ? 1 : 0;
    }

    private static String gTypeName(Store.Row m) {
        int g = m.num("g_type");
        return g > 0 && g < G_TYPES.length ? G_TYPES[g] : "";
    }

    /** The statistics mode picked (chance_statistic): the name of the goods at that position. */
    private static String statisticName(Backend b, Store.Row m) {
        int type = m.num("statistic");
        Store.Row goods = type > 0 ? Goods.byPosition(b, type) : null;
        return goods == null ? "未选择" : goods.str("name");
    }

    /** Where the match is watched: the stream being pushed, else the match's own address. */
    private static String rtmpUrl(Backend b, Store.Row m) {
        String url = "rtmp://127.0.0.1:1935/live/" + m.str("kind") + "_" + m.id();
        for (Store.Row l : b.store.table("live").where("match_id", m.id())) {
            if (l.num("status") == 1) url = l.str("rtmp_url");
        }
        return url;
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Seconds since the epoch from a number, a numeric string or a date text ("yyyy-MM-dd HH:mm" ...). */
    static long secs(Object v) {
        if (v instanceof Number) return ((Number) v).longValue();
        String s = v == null ? "" : String.valueOf(v).trim();
        if (s.matches("\\d+")) return Long.parseLong(s);
        for (String p : new String[] {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd,HH:mm", "yyyy-MM-dd"}) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(p);
                f.setLenient(false);
                f.setTimeZone(CHINA);
                return f.parse(s).getTime() / 1000;
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return 0;
    }

    /** Seconds shown in China time, as the other areas show them; "" when unset. */
    static String fmt(long secs, String pattern) {
        if (secs <= 0) return "";
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(CHINA);
        return f.format(new Date(secs * 1000));
    }
}
