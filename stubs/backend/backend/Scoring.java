/*
 * Part of the backend stand-in (see Backend): live scoring over the websocket, for single matches
 * (class "Score\\Index", match id c_id) and league matches ("league\\Index", m_id), and the end of
 * a live stream ("live\\Index"). Each match keeps its event log in table "match_event" (match_id,
 * team_id, player_id = the match_member row, number, kind, sub, content, time in ms, add_time,
 * user_id; a substitution also out_id, in_id) and its periods in "match_period" (match_id, sub,
 * start, end in ms); the match row holds sub, sub_status (odd while a period runs), the time-outs
 * (z_stop, k_stop) and whether a team is in one (z_stop_status, k_stop_status). Scores, fouls,
 * who is on court and every player's line are computed from the log, so undoing an event is
 * deleting it. After each change the match row's scores and every roster row's totals follow the
 * log, and the new state goes to every socket that asked for the match.
 *
 * The words the scorer understands are the stand-in's own (WORDS): "<jersey number>号<word>", the
 * number in digits or Chinese numerals, e.g. "7号两分", "二十三号三分不中", "教练技术犯规".
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import okhttp3.WebSocket;

final class Scoring {
    private Scoring() {
    }

    /** One entry of the vocabulary: kind, the name other/statistics_list shows, points, what is said. */
    record Word(String kind, String rule, int points, String... says) {
        boolean foul() {
            return kind.equals("foul") || kind.equals("tech") || kind.equals("unsp") || kind.equals("disq");
        }

        boolean needsNumber() {
            return !kind.equals("coach");
        }
    }

    static final List<Word> WORDS = List.of(
            new Word("p2", "两分命中", 2, "两分", "二分", "两分命中", "两分球", "两分进"),
            new Word("p2x", "两分不中", 0, "两分不中", "两分没中", "两分未中", "二分不中"),
            new Word("p3", "三分命中", 3, "三分", "三分命中", "三分球", "三分进"),
            new Word("p3x", "三分不中", 0, "三分不中", "三分没中", "三分未中"),
            new Word("ft", "罚球命中", 1, "罚球", "罚球命中", "罚球进", "一分"),
            new Word("ftx", "罚球不中", 0, "罚球不中", "罚球没中", "罚球未中"),
            new Word("dunk", "扣篮", 2, "扣篮"),
            new Word("reb", "篮板", 0, "篮板", "篮板球", "前场篮板", "后场篮板"),
            new Word("ast", "助攻", 0, "助攻"),
            new Word("stl", "抢断", 0, "抢断"),
            new Word("blk", "盖帽", 0, "盖帽", "封盖"),
            new Word("tov", "失误", 0, "失误"),
            new Word("foul", "普通犯规", 0, "犯规", "普通犯规"),
            new Word("tech", "技术犯规", 0, "技术犯规"),
            new Word("unsp", "违体犯规", 0, "违体犯规", "违反体育道德犯规"),
            new Word("disq", "取消资格犯规", 0, "夺权犯规", "取消资格犯规", "取消比赛资格"),
            new Word("coach", "教练技术犯规", 0, "教练技术犯规", "教练犯规"));

    /** What was said: the jersey number (0 for the coach) and the word. */
    record Said(int number, Word word) {
        String content() {
            return word.needsNumber() ? number + "号" + word.says()[0] : word.says()[0];
        }
    }

    private static final String CN_DIGITS = "零〇一二两三四五六七八九";
    private static final int[] CN_VALUES = {0, 0, 1, 2, 2, 3, 4, 5, 6, 7, 8, 9};

    /** The phrase as the vocabulary reads it, or null when it is not one of its phrases. */
    static Said parse(String content) {
        if (content == null) return null;
        String s = content.replaceAll("[\\s，。,.!！?？、:：;；\"“”'‘’]", "");
        for (Word w : WORDS) {
            if (!w.needsNumber() && List.of(w.says()).contains(s)) return new Said(0, w);
        }
        int i = 0;
        int number;
        if (i < s.length() && Character.isDigit(s.charAt(i))) {
            while (i < s.length() && Character.isDigit(s.charAt(i))) i++;
            number = Integer.parseInt(s.substring(0, i));
            if (i < s.length() && s.charAt(i) == '号') i++;
        } else {
            int mark = s.indexOf('号');
            if (mark <= 0) return null;
            Integer n = chineseNumber(s.substring(0, mark));
            if (n == null) return null;
            number = n;
            i = mark + 1;
        }
        String rest = s.substring(i);
        for (Word w : WORDS) {
            if (w.needsNumber() && List.of(w.says()).contains(rest)) return new Said(number, w);
        }
        return null;
    }

    private static Integer chineseNumber(String s) {
        int ten = s.indexOf('十');
        if (ten >= 0) {
            Integer tens = ten == 0 ? Integer.valueOf(1) : digits(s.substring(0, ten));
            Integer ones = ten == s.length() - 1 ? Integer.valueOf(0) : digits(s.substring(ten + 1));
            return tens == null || ones == null ? null : tens * 10 + ones;
        }
        return digits(s);
    }

    private static Integer digits(String s) {
        if (s.isEmpty() || s.length() > 3) return null;
        int n = 0;
        for (char ch : s.toCharArray()) {
            int d = CN_DIGITS.indexOf(ch);
            if (d < 0) return null;
            n = n * 10 + CN_VALUES[d];
        }
        return n;
    }

    /** other/statistics_list: the vocabulary as the app's specification dialog shows it. */
    static List<Map<String, Object>> vocabulary() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Word w : WORDS) {
            String example = new Said(7, w).content();
            StringBuilder c = new StringBuilder("说“").append(example).append("”");
            if (w.points() > 0) c.append("，得").append(w.points()).append("分");
            if (w.says().length > 1) {
                c.append("；也可说：");
                for (int i = 1; i < w.says().length; i++) {
                    if (i > 1) c.append("、");
                    c.append(w.needsNumber() ? "7号" : "").append(w.says()[i]);
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("rule_name", w.rule());
            m.put("content", c.toString());
            out.add(m);
        }
        return out;
    }

    static Word word(String kind) {
        for (Word w : WORDS) if (w.kind().equals(kind)) return w;
        return null;
    }

    // ---- the state of one match, computed from its rows ----

    /** One player's line in one match. */
    static final class Line {
        final Store.Row player;
        int pts, fg2m, fg2a, fg3m, fg3a, ftm, fta, reb, ast, stl, blk, tov, dunk;
        int normal, tech, unsp, disq;
        long inMs;

        Line(Store.Row player) {
            this.player = player;
        }

        int fouls() {
            return normal + tech + unsp + disq;
        }

        int get(String stat) {
            switch (stat) {
                case "pts": return pts;
                case "reb": return reb;
                case "ast": return ast;
                case "stl": return stl;
                case "blk": return blk;
                case "fg2m": return fg2m;
                case "fg3m": return fg3m;
                case "ftm": return ftm;
                case "dunk": return dunk;
                case "tov": return tov;
                case "foul": return fouls();
                default: return 0;
            }
        }

        void add(Word w) {
            switch (w.kind()) {
                case "p2": fg2m++; fg2a++; break;
                case "p2x": fg2a++; break;
                case "p3": fg3m++; fg3a++; break;
                case "p3x": fg3a++; break;
                case "ft": ftm++; fta++; break;
                case "ftx": fta++; break;
                case "dunk": dunk++; fg2m++; fg2a++; break;
                case "reb": reb++; break;
                case "ast": ast++; break;
                case "stl": stl++; break;
                case "blk": blk++; break;
                case "tov": tov++; break;
                case "foul": normal++; break;
                case "tech": tech++; break;
                case "unsp": unsp++; break;
                case "disq": disq++; break;
                default: break;
            }
            pts += w.points();
        }
    }

    static final class State {
        final Store.Row match;
        final String z;
        final String k;
        final List<Store.Row> roster;
        final List<Store.Row> events;
        final List<Store.Row> periods;
        final Map<String, Line> lines = new LinkedHashMap<>();
        final Set<String> court = new LinkedHashSet<>();
        int zScore;
        int kScore;

        State(Store.Row match, List<Store.Row> roster, List<Store.Row> events, List<Store.Row> periods) {
            this.match = match;
            this.z = match.str("z_team_id");
            this.k = match.str("k_team_id");
            this.roster = roster;
            this.events = events;
            this.periods = periods;
        }

        List<Store.Row> team(String teamId) {
            List<Store.Row> out = new ArrayList<>();
            for (Store.Row r : roster) if (r.str("team_id").equals(teamId)) out.add(r);
            return out;
        }

        Store.Row byNumber(String teamId, int number) {
            for (Store.Row r : team(teamId)) if (r.num("number") == number) return r;
            return null;
        }

        boolean running() {
            return match.num("sub_status") % 2 == 1;
        }

        int score(String teamId) {
            return teamId.equals(z) ? zScore : teamId.equals(k) ? kScore : 0;
        }

        /** Points of a team in one period. */
        int points(String teamId, int sub) {
            int n = 0;
            for (Store.Row e : events) {
                Word w = word(e.str("kind"));
                if (w != null && e.num("sub") == sub && e.str("team_id").equals(teamId)) n += w.points();
            }
            return n;
        }

        int teamFouls(String teamId, int sub) {
            int n = 0;
            for (Store.Row e : events) {
                Word w = word(e.str("kind"));
                if (w != null && w.foul() && e.num("sub") == sub && e.str("team_id").equals(teamId)) n++;
            }
            return n;
        }

        int coachFouls(String teamId) {
            int n = 0;
            for (Store.Row e : events) {
                if (e.str("kind").equals("coach") && e.str("team_id").equals(teamId)) n++;
            }
            return n;
        }

        /** The periods played so far: at least 4 (1 for 3v3), more when overtime was started. */
        int lastSub() {
            int last = match.num("m_type") == 1 ? 1 : 4;
            for (Store.Row p : periods) last = Math.max(last, p.num("sub"));
            return last;
        }
    }

    static State state(Backend b, Store.Row match) {
        Matches.roster(b, match);
        String id = match.id();
        List<Store.Row> roster = b.store.table("match_member").where("match_id", id);
        roster.sort(Comparator.comparingInt((Store.Row r) -> r.num("number")).thenComparingInt(r -> r.num("id")));
        List<Store.Row> events = b.store.table("match_event").where("match_id", id);
        events.sort(Comparator.comparingLong((Store.Row r) -> ms(r.get("time"))).thenComparingInt(r -> r.num("id")));
        List<Store.Row> periods = b.store.table("match_period").where("match_id", id);
        periods.sort(Comparator.comparingInt(r -> r.num("sub")));
        State s = new State(match, roster, events, periods);
        for (Store.Row r : roster) s.lines.put(r.id(), new Line(r));
        int perSide = match.num("m_type") == 1 ? 3 : 5;
        for (String team : new String[] {s.z, s.k}) {
            List<Store.Row> players = s.team(team);
            boolean any = false;
            for (Store.Row r : players) {
                if (r.num("is_first") == 1) {
                    s.court.add(r.id());
                    any = true;
                }
            }
            if (!any) {
                for (int i = 0; i < players.size() && i < perSide; i++) s.court.add(players.get(i).id());
            }
        }
        // time on court: sweep period starts and ends and substitutions in time order
        List<long[]> marks = new ArrayList<>();
        for (Store.Row p : periods) {
            marks.add(new long[] {ms(p.get("start")), 2, 0});
            if (ms(p.get("end")) > 0) marks.add(new long[] {ms(p.get("end")), 0, 0});
        }
        for (int i = 0; i < events.size(); i++) {
            if (events.get(i).str("kind").equals("sub")) marks.add(new long[] {ms(events.get(i).get("time")), 1, i});
        }
        marks.sort(Comparator.comparingLong((long[] m) -> m[0]).thenComparingLong(m -> m[1]));
        boolean running = false;
        long last = 0;
        for (long[] m : marks) {
            if (running) credit(s, m[0] - last);
            last = m[0];
            if (m[1] == 2) running = true;
            else if (m[1] == 0) running = false;
            else {
                Store.Row e = events.get((int) m[2]);
                s.court.remove(e.str("out_id"));
                if (s.lines.containsKey(e.str("in_id"))) s.court.add(e.str("in_id"));
            }
        }
        if (running) credit(s, System.currentTimeMillis() - last);
        for (Store.Row e : events) {
            Word w = word(e.str("kind"));
            if (w == null) continue;
            if (e.str("team_id").equals(s.z)) s.zScore += w.points();
            else if (e.str("team_id").equals(s.k)) s.kScore += w.points();
            Line line = s.lines.get(e.str("player_id"));
            if (line != null) line.add(w);
        }
        String forfeit = match.str("forfeit");
        if (!forfeit.isEmpty()) {
            s.zScore = forfeit.equals(s.z) ? 0 : 20;
            s.kScore = forfeit.equals(s.k) ? 0 : 20;
        }
        return s;
    }

    private static void credit(State s, long ms) {
        if (ms <= 0) return;
        for (String id : s.court) {
            Line l = s.lines.get(id);
            if (l != null) l.inMs += ms;
        }
    }

    static long ms(Object v) {
        if (v instanceof Number) return ((Number) v).longValue();
        try {
            return Long.parseLong(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- what the app reads ----

    /** ZbjlDelBean's / ZbjlLsDelBean's data: both sides with p "z"/"k" or "a"/"b". */
    static Map<String, Object> record(Backend b, State s) {
        boolean league = "league".equals(s.match.str("kind"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(league ? "a_team" : "z_team", side(b, s, s.z, league ? "a" : "z", "z", league));
        data.put(league ? "b_team" : "k_team", side(b, s, s.k, league ? "b" : "k", "k", league));
        data.put("sub", Math.max(1, s.match.num("sub")));
        data.put("sub_status", s.match.num("sub_status"));
        return data;
    }

    private static Map<String, Object> side(Backend b, State s, String teamId, String p, String stored, boolean league) {
        String numberKey = league ? "l_number" : "c_number";
        List<Map<String, Object>> court = new ArrayList<>();
        List<Map<String, Object>> bench = new ArrayList<>();
        for (Store.Row r : s.team(teamId)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put(numberKey, r.num("number"));
            (s.court.contains(r.id()) ? court : bench).add(m);
        }
        Map<String, Object> t = new LinkedHashMap<>();
        t.put(p + "_team_id", Matches.num(teamId));
        t.put(p + "_team_color", s.match.num(stored + "_color"));
        t.put(p + "_team_log", Matches.teamImg(b, teamId));
        t.put(p + "_team_name", Matches.teamName(b, teamId));
        t.put(p + "_break_rule", s.teamFouls(teamId, Math.max(1, s.match.num("sub"))));
        t.put(p + "_train_name", Matches.coachName(b, teamId));
        t.put(p + "_train_break_rule", s.coachFouls(teamId));
        t.put(p + "_stop", s.match.num(stored + "_stop"));
        t.put(p + "_score", s.score(teamId));
        t.put(p + "_stop_status", s.match.num(stored + "_stop_status"));
        t.put(p + "_member", court);
        t.put(p + "_x_member", bench);
        return t;
    }

    /** HistoryListBean's / RecordListBean's data: the log, newest first. */
    static Map<String, Object> history(State s) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = s.events.size() - 1; i >= 0; i--) {
            Store.Row e = s.events.get(i);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", e.num("id"));
            m.put("team_id", e.num("team_id"));
            m.put("sub", e.num("sub"));
            m.put("content", e.str("content"));
            m.put("add_time", e.str("add_time"));
            list.add(m);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return data;
    }

    /** MatchEndQyDataBean: each player's line, points per period and each team's leaders. */
    static Map<String, Object> lines(Backend b, State s) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("z_member_info", memberInfo(b, s, s.z));
        data.put("k_member_info", memberInfo(b, s, s.k));
        Map<String, Object> subs = new LinkedHashMap<>();
        subs.put("z_log", Matches.teamImg(b, s.z));
        subs.put("k_log", Matches.teamImg(b, s.k));
        subs.put("z_total", String.valueOf(s.zScore));
        subs.put("k_total", String.valueOf(s.kScore));
        List<Map<String, Object>> zSub = new ArrayList<>();
        List<Map<String, Object>> kSub = new ArrayList<>();
        for (int sub = 1; sub <= s.lastSub(); sub++) {
            zSub.add(Map.of("sub_type", sub, "total", String.valueOf(s.points(s.z, sub))));
            kSub.add(Map.of("sub_type", sub, "total", String.valueOf(s.points(s.k, sub))));
        }
        subs.put("z_sub_info", zSub);
        subs.put("k_sub_info", kSub);
        data.put("z_k_sub_info", subs);
        Map<String, Object> leaders = new LinkedHashMap<>();
        for (String[] stat : new String[][] {{"score", "pts"}, {"assists", "ast"}, {"rebounds", "reb"}}) {
            leaders.put("z_max_" + stat[0], leader(b, s, s.z, stat[1]));
            leaders.put("k_max_" + stat[0], leader(b, s, s.k, stat[1]));
        }
        data.put("z_k_team_info", leaders);
        return data;
    }

    private static List<Map<String, Object>> memberInfo(Backend b, State s, String teamId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.Row r : s.team(teamId)) {
            Line l = s.lines.get(r.id());
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("number", r.num("number"));
            m.put("nickname", Matches.playerName(b, r));
            m.put("in_time", clock(l.inMs));
            m.put("total_score", String.valueOf(l.pts));
            m.put("rebounds", String.valueOf(l.reb));
            m.put("assists", String.valueOf(l.ast));
            m.put("steals", String.valueOf(l.stl));
            m.put("blocks", String.valueOf(l.blk));
            m.put("divider", l.fg2m + "/" + l.fg2a);
            m.put("three_score", l.fg3m + "/" + l.fg3a);
            m.put("penalty", l.ftm + "/" + l.fta);
            m.put("break_rule", String.valueOf(l.fouls()));
            m.put("miss", String.valueOf(l.tov));
            m.put("dunk", String.valueOf(l.dunk));
            out.add(m);
        }
        return out;
    }

    private static Map<String, Object> leader(Backend b, State s, String teamId, String stat) {
        Line best = null;
        for (Store.Row r : s.team(teamId)) {
            Line l = s.lines.get(r.id());
            if (best == null || l.get(stat) > best.get(stat)) best = l;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("nickname", best == null ? "" : Matches.playerName(b, best.player));
        m.put("avatar", best == null ? "" : Matches.playerAvatar(b, best.player));
        m.put("score", best == null ? 0 : best.get(stat));
        return m;
    }

    static String clock(long ms) {
        long sec = ms / 1000;
        return String.format("%d:%02d", sec / 60, sec % 60);
    }

    // ---- changes ----

    /** A spoken (or tapped) event for one team; null when applied, else why not. */
    static String speak(Backend b, Store.Row match, String teamId, String userId, String content) {
        String why = live(match, teamId);
        if (why != null) return why;
        Said said = parse(content);
        if (said == null) return "无法识别：" + content;
        State s = state(b, match);
        Store.Row player = null;
        if (said.word().needsNumber()) {
            player = s.byNumber(teamId, said.number());
            if (player == null) return "本队没有" + said.number() + "号球员";
        }
        Map<String, Object> e = event(match, teamId, userId, said.word().kind(), said.content());
        e.put("player_id", player == null ? "" : player.id());
        e.put("number", said.word().needsNumber() ? said.number() : 0);
        b.store.table("match_event").insert(e);
        return null;
    }

    /** A substitution "<on-court number>-<bench number>". */
    static String exchange(Backend b, Store.Row match, String teamId, String userId, String content) {
        String why = live(match, teamId);
        if (why != null) return why;
        String[] parts = content == null ? new String[0] : content.trim().split("-");
        if (parts.length != 2) return "换人格式不对：" + content;
        State s = state(b, match);
        Store.Row out;
        Store.Row in;
        try {
            out = s.byNumber(teamId, Integer.parseInt(parts[0].trim()));
            in = s.byNumber(teamId, Integer.parseInt(parts[1].trim()));
        } catch (NumberFormatException e) {
            return "换人格式不对：" + content;
        }
        if (out == null || !s.court.contains(out.id())) return parts[0] + "号不在场上";
        if (in == null || s.court.contains(in.id())) return parts[1] + "号不在替补席";
        Map<String, Object> e = event(match, teamId, userId, "sub",
                out.num("number") + "号换下，" + in.num("number") + "号换上");
        e.put("player_id", "");
        e.put("number", 0);
        e.put("out_id", out.id());
        e.put("in_id", in.id());
        b.store.table("match_event").insert(e);
        return null;
    }

    private static Map<String, Object> event(Store.Row match, String teamId, String userId, String kind, String content) {
        long now = System.currentTimeMillis();
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("match_id", match.id());
        e.put("team_id", teamId);
        e.put("kind", kind);
        e.put("sub", Math.max(1, match.num("sub")));
        e.put("content", content);
        e.put("time", now);
        SimpleDateFormat clock = new SimpleDateFormat("HH:mm:ss");
        clock.setTimeZone(Matches.CHINA);
        e.put("add_time", clock.format(new Date(now)));
        e.put("user_id", userId);
        return e;
    }

    private static String live(Store.Row match, String teamId) {
        if (match.num("status") == Matches.NOT_STARTED) return "比赛未开始";
        if (match.num("status") == Matches.OVER) return "比赛已结束";
        if (teamId != null && !teamId.equals(match.str("z_team_id")) && !teamId.equals(match.str("k_team_id"))) {
            return "球队不在本场比赛";
        }
        return null;
    }

    /** A team's time-out starts, or ends when it is in one. */
    static String timeout(Store.Row match, String teamId) {
        String why = live(match, teamId);
        if (why != null) return why;
        String side = teamId.equals(match.str("z_team_id")) ? "z" : "k";
        if (match.num(side + "_stop_status") == 1) {
            match.put(side + "_stop_status", 0);
        } else {
            match.put(side + "_stop_status", 1);
            match.put(side + "_stop", match.num(side + "_stop") + 1);
        }
        return null;
    }

    /** Starts the current period, or ends it and moves on to the next. */
    static String period(Backend b, Store.Row match, State s) {
        String why = live(match, null);
        if (why != null) return why;
        int sub = Math.max(1, match.num("sub"));
        long now = System.currentTimeMillis();
        Store.Table periods = b.store.table("match_period");
        if (!s.running()) {
            for (Store.Row p : s.periods) {
                if (p.num("sub") == sub) return "本节已结束，请结束比赛";
            }
            periods.insert(Map.of("match_id", match.id(), "sub", sub, "start", now, "end", 0));
        } else {
            for (Store.Row p : s.periods) if (p.num("sub") == sub) p.put("end", now);
            int regular = match.num("m_type") == 1 ? 1 : 4;
            // after regulation only a tie goes on to overtime
            if (sub < regular || s.zScore == s.kScore) match.put("sub", sub + 1);
            match.put("z_stop_status", 0);
            match.put("k_stop_status", 0);
        }
        match.put("sub_status", match.num("sub_status") + 1);
        return null;
    }

    /** Ends the match: a running period is closed and the final score kept. */
    static String end(Backend b, Store.Row match, State s) {
        String why = live(match, null);
        if (why != null) return why;
        long now = System.currentTimeMillis();
        if (s.running()) {
            for (Store.Row p : s.periods) if (p.num("sub") == Math.max(1, match.num("sub"))) p.put("end", now);
            match.put("sub_status", match.num("sub_status") + 1);
        }
        match.put("z_stop_status", 0);
        match.put("k_stop_status", 0);
        match.put("status", Matches.OVER);
        match.put("end_time", now / 1000);
        return null;
    }

    /** The totals each match_member row keeps (the teams and leagues areas add them up). */
    static final List<String> TOTALS = List.of("total_point", "rebounds", "assists", "blocks", "steals", "divider",
            "three_score", "penalty", "break_rule", "miss", "dunk");

    /** After a change: the match row's scores and the roster's totals follow the log; every socket of the match hears it. */
    static void changed(Backend b, Store.Row match) {
        State s = state(b, match);
        match.put("z_score", s.zScore);
        match.put("k_score", s.kScore);
        for (Line l : s.lines.values()) {
            int[] v = {l.pts, l.reb, l.ast, l.blk, l.stl, l.fg2m, l.fg3m, l.ftm, l.fouls(), l.tov, l.dunk};
            for (int i = 0; i < v.length; i++) l.player.put(TOTALS.get(i), v[i]);
        }
        boolean league = "league".equals(match.str("kind"));
        b.sockets.push("m:" + match.id(), Sockets.reply("0", league ? "record_online" : "record", "成功", record(b, s)));
        b.sockets.push("idx:" + match.id(), Sockets.reply("0", "index", "成功", lines(b, s)));
    }

    // ---- the websocket ----

    static void register(Backend b) {
        for (String clazz : new String[] {"Score\\Index", "league\\Index"}) {
            boolean league = clazz.startsWith("league");
            String record = league ? "record_online" : "record";
            String history = league ? "record_list" : "history_list";
            String said = league ? "speech" : "test";
            String undo = league ? "roll" : "withdraw";
            String exchange = league ? "league_exchange" : "competition_exchange";
            b.sockets.on(clazz, record, (socket, c) -> {
                Store.Row m = match(b, c);
                if (m == null) {
                    b.sockets.send(socket, Sockets.reply("1", record, "比赛不存在", null));
                    return;
                }
                b.sockets.join("m:" + m.id(), socket);
                b.sockets.send(socket, Sockets.reply("0", record, "成功", record(b, state(b, m))));
            });
            b.sockets.on(clazz, history, (socket, c) -> {
                Store.Row m = match(b, c);
                if (m == null) {
                    b.sockets.send(socket, Sockets.reply("1", history, "比赛不存在", null));
                    return;
                }
                b.sockets.send(socket, Sockets.reply("0", history, "成功", history(state(b, m))));
            });
            b.sockets.on(clazz, said, (socket, c) -> {
                Store.Row m = match(b, c);
                String userId = str(c, "userId");
                String why;
                if (m == null) {
                    why = "比赛不存在";
                } else if (!Matches.canScore(b, m, userId)) {
                    why = "你不是本场比赛的记录员";
                } else if (c.has("content")) {
                    why = speak(b, m, str(c, "team_id"), userId, str(c, "content"));
                } else {
                    switch (str(c, "type")) {
                        case "1": why = timeout(m, str(c, "team_id")); break;
                        case "2": why = period(b, m, state(b, m)); break;
                        case "3": why = end(b, m, state(b, m)); break;
                        default: why = "未知操作"; break;
                    }
                }
                answer(b, socket, said, why, m);
            });
            b.sockets.on(clazz, undo, (socket, c) -> {
                Store.Row e = b.store.table("match_event").get(str(c, "ord_id"));
                Store.Row m = e == null ? null : b.store.table("match").get(e.str("match_id"));
                String why;
                if (m == null) why = "记录不存在";
                else if (!Matches.canScore(b, m, str(c, "userId"))) why = "你不是本场比赛的记录员";
                else if (m.num("status") == Matches.OVER) why = "比赛已结束";
                else {
                    b.store.table("match_event").remove(e.id());
                    why = null;
                }
                answer(b, socket, undo, why, m);
            });
            b.sockets.on(clazz, exchange, (socket, c) -> {
                Store.Row m = match(b, c);
                String userId = str(c, "userId");
                String why = m == null ? "比赛不存在" : !Matches.canScore(b, m, userId) ? "你不是本场比赛的记录员"
                        : exchange(b, m, str(c, "team_id"), userId, str(c, "content"));
                if (why != null) {
                    b.sockets.send(socket, Sockets.reply("1", exchange, why, null));
                    return;
                }
                b.sockets.send(socket, Sockets.reply("0", exchange, "换人成功", Map.of("content", str(c, "content"))));
                changed(b, m);
            });
        }
        for (String action : new String[] {"index", "old"}) {
            b.sockets.on("Score\\Index", action, (socket, c) -> {
                Store.Row m = match(b, c);
                if (m == null) {
                    b.sockets.send(socket, Sockets.reply("1", action, "比赛不存在", null));
                    return;
                }
                if (action.equals("index")) b.sockets.join("idx:" + m.id(), socket);
                b.sockets.send(socket, Sockets.reply("0", action, "成功", lines(b, state(b, m))));
            });
        }
        b.sockets.on("live\\Index", "stop", (socket, c) -> {
            String type = str(c, "type");
            if (!type.equals("stop") && !type.equals("stop_over") && !type.equals("publish_done")) {
                b.sockets.send(socket, Sockets.reply("1", "stop", "未知操作", type));
                return;
            }
            Matches.stopLive(b, str(c, "userId"), type);
            b.sockets.send(socket, Sockets.reply("0", "stop", "成功", type));
        });
    }

    private static void answer(Backend b, WebSocket socket, String tabType, String why, Store.Row m) {
        if (why != null) {
            b.sockets.send(socket, Sockets.reply("1", tabType, why, null));
            return;
        }
        b.sockets.send(socket, Sockets.reply("0", tabType, "成功", Map.of("c_id", m.id())));
        changed(b, m);
    }

    /** The match a frame names: c_id (single matches), m_id or mid (league matches). */
    private static Store.Row match(Backend b, JsonObject c) {
        for (String key : new String[] {"c_id", "m_id", "mid"}) {
            String id = str(c, key);
            if (!id.isEmpty()) return b.store.table("match").get(id);
        }
        return null;
    }

    static String str(JsonObject o, String key) {
        if (o == null) return "";
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
