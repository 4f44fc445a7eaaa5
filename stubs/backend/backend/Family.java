/*
 * Part of the backend stand-in (see Backend): the family side of the training system — binding a
 * child (center/*), and the parent's view of the child's institution (parent_ext/*): the home feed
 * and growth records, notices, lessons with ratings, leave requests, arrival and pick-up notices,
 * the "tomorrow's stars" posts and the child's matches.
 *
 * Tables: child_bind (parent_id, child_id: user ids; selected 0 | 1), praise (post_id, user_id),
 * comment (post_id, user_id, reply_parent_id, content), evaluate (lesson_id, student_id, user_id,
 * name = the teacher named, star, content), cookbook (title, image, video, type 1 images | 2 video).
 * A child is a user whose account has student rows (see Training); a parent works on the selected
 * child, a child's own account on itself.
 */
package backend;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Family {
    private Family() {
    }

    static void register(Backend b) {
        binding(b);
        feed(b);
        lessons(b);
        notices(b);
        matches(b);
    }

    /** The child the family screens show: the caller itself if it is a student, else the selected child. */
    static Store.Row child(Backend b, Store.Row u) {
        if (!b.store.table("student").where("user_id", u.id()).isEmpty()) return u;
        List<Store.Row> binds = b.store.table("child_bind").where("parent_id", u.id());
        if (binds.isEmpty()) throw new Reply("请先绑定孩子");
        Store.Row pick = binds.get(0);
        for (Store.Row r : binds) if (r.num("selected") == 1) pick = r;
        Store.Row child = b.store.table("user").get(pick.str("child_id"));
        if (child == null) throw new Reply("孩子不存在");
        return child;
    }

    static List<Store.Row> studentsOf(Backend b, Store.Row child) {
        return b.store.table("student").where("user_id", child.id());
    }

    static Set<String> orgsOf(Backend b, Store.Row child) {
        Set<String> ids = new LinkedHashSet<>();
        for (Store.Row st : studentsOf(b, child)) ids.add(st.str("organization_id"));
        return ids;
    }

    static String phoneOf(Backend b, Store.Row child) {
        if (!child.str("phone").isEmpty()) return child.str("phone");
        for (Store.Row st : studentsOf(b, child)) if (!st.str("phone").isEmpty()) return st.str("phone");
        return "";
    }

    static String childName(Backend b, Store.Row child) {
        for (Store.Row st : studentsOf(b, child)) return st.str("student_name");
        return child.str("nickname");
    }

    static Store.Row bind(Backend b, String parentId, String childId) {
        for (Store.Row r : b.store.table("child_bind").where("parent_id", parentId)) {
            if (r.str("child_id").equals(childId)) return r;
        }
        return null;
    }

    // ---- center: binding children ----

    private static void binding(Backend b) {
        b.route("center/searchChild", c -> {
            Store.Row u = c.user();
            String sn = c.need("member_sn");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Store.Row child : b.store.table("user").where("member_sn", sn)) {
                if (child.id().equals(u.id())) continue;
                List<Store.Row> sts = studentsOf(b, child);
                Store.Row st = sts.isEmpty() ? null : sts.get(0);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("student_name", childName(b, child));
                m.put("avatar", st == null ? Training.url(b, child.str("avatar")) : Training.avatarOf(b, st));
                m.put("member_sn", sn);
                m.put("class_name", st == null ? "" : Training.className(b, st));
                m.put("organization_name", st == null ? "" : Training.name(b, "organization", st.str("organization_id"), "name"));
                m.put("is_bind", bind(b, u.id(), child.id()) == null ? 0 : 1);
                out.add(m);
            }
            return out;
        });
        b.route("center/bindChild", c -> {
            Store.Row u = c.user();
            Store.Row child;
            if (!c.get("member_sn", "").isEmpty()) {
                child = b.store.table("user").first("member_sn", c.get("member_sn", ""));
                if (child == null) throw new Reply("未找到该会员");
            } else {
                String phone = c.need("phone");
                Accounts.checkCode(b, phone, "5", c.need("code"));
                child = null;
                for (Store.Row st : b.store.table("student").all()) {
                    Store.Row owner = b.store.table("user").get(st.str("user_id"));
                    if (owner != null && (phone.equals(st.str("phone")) || phone.equals(owner.str("phone")))) child = owner;
                }
                if (child == null) throw new Reply("未找到该手机号的学员");
            }
            if (child.id().equals(u.id())) throw new Reply("不能绑定自己");
            if (bind(b, u.id(), child.id()) != null) throw new Reply("已绑定该孩子");
            boolean first = b.store.table("child_bind").where("parent_id", u.id()).isEmpty();
            b.store.table("child_bind").insert(Map.of("parent_id", u.id(), "child_id", child.id(),
                    "selected", first ? 1 : 0));
            u.put("is_parent", 1);
            c.message = "绑定成功";
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("nickname", childName(b, child));
            m.put("avatar", Training.url(b, child.str("avatar")));
            return m;
        });
        b.route("center/bindList", c -> {
            Store.Row u = c.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Row r : b.store.table("child_bind").where("parent_id", u.id())) {
                Store.Row child = b.store.table("user").get(r.str("child_id"));
                if (child == null) continue;
                List<Store.Row> sts = studentsOf(b, child);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("child_id", (int) Training.lid(child.id()));
                m.put("student_name", childName(b, child));
                m.put("avatar", sts.isEmpty() ? Training.url(b, child.str("avatar")) : Training.avatarOf(b, sts.get(0)));
                list.add(m);
            }
            return Training.slice(c, list);
        });
        b.route("center/untyingChild", c -> {
            Store.Row u = c.user();
            Store.Row r = bind(b, u.id(), c.need("child_id"));
            if (r == null) throw new Reply("未绑定该孩子");
            b.store.table("child_bind").remove(r.id());
            if (r.num("selected") == 1) {
                List<Store.Row> rest = b.store.table("child_bind").where("parent_id", u.id());
                if (!rest.isEmpty()) rest.get(0).put("selected", 1);
            }
            c.message = "解绑成功";
            return null;
        });
        b.route("center/select_child", c -> {
            Store.Row u = c.user();
            Store.Row r = bind(b, u.id(), c.need("child_id"));
            if (r == null) throw new Reply("未绑定该孩子");
            for (Store.Row x : b.store.table("child_bind").where("parent_id", u.id())) x.put("selected", 0);
            r.put("selected", 1);
            c.message = "切换成功";
            return null;
        });
        b.route("center/switchAccount", c -> {
            Store.Row u = c.user();
            if (b.store.table("child_bind").where("parent_id", u.id()).isEmpty()) throw new Reply("请先绑定孩子");
            Store.Row child = child(b, u);
            Map<String, Object> parent = new LinkedHashMap<>();
            parent.put("nickname", u.str("nickname"));
            parent.put("avatar", Training.url(b, u.str("avatar")));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("nickname", child.str("nickname").isEmpty() ? childName(b, child) : child.str("nickname"));
            info.put("avatar", Training.url(b, child.str("avatar")));
            info.put("phone", phoneOf(b, child));
            info.put("login_credential", child.id());
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("parent_info", parent);
            m.put("child_info", info);
            return m;
        });
    }

    // ---- the home feed and growth records ----

    private static void feed(Backend b) {
        b.route("parent_ext/index", c -> {
            Store.Row u = Training.net(c);
            Store.Row child = child(b, u);
            int unread = 0;
            String from = "";
            for (Store.Row n : Training.noticesTo(b, Set.of(child.id(), u.id()))) {
                if (!Training.isRead(b, n, child.id())) {
                    unread++;
                    if (from.isEmpty()) from = Training.url(b, Training.name(b, "user", n.str("user_id"), "avatar"));
                }
            }
            Map<String, Object> msg = new LinkedHashMap<>();
            msg.put("avatar", from);
            msg.put("count", unread);
            List<Store.Row> sts = studentsOf(b, child);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("avatar", sts.isEmpty() ? Training.url(b, child.str("avatar")) : Training.avatarOf(b, sts.get(0)));
            m.put("nickname", childName(b, child));
            m.put("new_message", msg);
            return m;
        });
        b.route("parent_ext/growthRecord", c -> {
            Store.Row u = Training.net(c);
            Store.Row child = child(b, u);
            Set<String> orgs = orgsOf(b, child);
            String who = c.get("publish_user", "");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Row p : Training.newestFirst(b.store.table("post").all())) {
                if (!orgs.contains(p.str("organization_id"))) continue;
                if (!who.isEmpty() && !who.equals(p.str("publish_user"))) continue;
                if (p.num("is_open") != 1 && !Training.split(p.str("student_ids")).contains(child.id())) continue;
                list.add(record(b, p, u));
            }
            return Training.page(c, list);
        });
        b.route("parent_ext/growPraise", c -> {
            Store.Row u = Training.net(c);
            Store.Row p = visiblePost(b, u, c.need("grow_id"));
            Store.Table praise = b.store.table("praise");
            for (Store.Row r : praise.where("post_id", p.id())) {
                if (r.str("user_id").equals(u.id())) {
                    praise.remove(r.id());
                    c.message = "已取消点赞";
                    return null;
                }
            }
            praise.insert(Map.of("post_id", p.id(), "user_id", u.id(), "create_time", Training.now()));
            c.message = "点赞成功";
            return null;
        });
        b.route("parent_ext/growComment", c -> {
            Store.Row u = Training.net(c);
            Store.Row p = visiblePost(b, u, c.need("grow_id"));
            String reply = c.get("reply_parent_id", "");
            if (!reply.isEmpty() && b.store.table("comment").get(reply) == null) throw new Reply("评论不存在");
            b.store.table("comment").insert(Map.of("post_id", p.id(), "user_id", u.id(), "reply_parent_id", reply,
                    "content", c.need("content"), "create_time", Training.now()));
            c.message = "评论成功";
            return null;
        });
        b.route("parent_ext/cookbook", c -> {
            c.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Row r : Training.newestFirst(b.store.table("cookbook").all())) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", Training.lid(r.id()));
                m.put("title", r.str("title"));
                m.put("image", Training.urls(b, r.str("image")));
                m.put("create_time", r.str("create_time"));
                m.put("video", Training.url(b, r.str("video")));
                m.put("type", r.num("type") == 2 ? 2 : 1);
                list.add(m);
            }
            return Training.page(c, list);
        });
    }

    static Store.Row visiblePost(Backend b, Store.Row u, String id) {
        Store.Row p = Training.need(b, "post", id, "动态");
        Store.Row child = child(b, u);
        if (!orgsOf(b, child).contains(p.str("organization_id"))) throw new Reply("动态不存在");
        return p;
    }

    /** FamRecordBean: a post with its likes and comments, as the caller sees it. */
    static Map<String, Object> record(Backend b, Store.Row p, Store.Row u) {
        List<Map<String, Object>> praises = new ArrayList<>();
        boolean mine = false;
        for (Store.Row r : b.store.table("praise").where("post_id", p.id())) {
            if (r.str("user_id").equals(u.id())) mine = true;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("praise_id", Training.lid(r.id()));
            m.put("parent_name", Training.name(b, "user", r.str("user_id"), "nickname"));
            praises.add(m);
        }
        List<Map<String, Object>> comments = new ArrayList<>();
        for (Store.Row r : b.store.table("comment").where("post_id", p.id())) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("parent_name", Training.name(b, "user", r.str("user_id"), "nickname"));
            m.put("content", r.str("content"));
            m.put("comment_id", Training.lid(r.id()));
            comments.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("organization_id", (int) Training.lid(p.str("organization_id")));
        m.put("content", p.str("content"));
        m.put("attachment", Training.urls(b, p.str("attachment")));
        m.put("attachment_type", p.num("attachment_type"));
        m.put("id", (int) Training.lid(p.id()));
        m.put("address_type", p.num("address_type"));
        m.put("is_praise", mine ? 1 : 0);
        m.put("address", p.str("address"));
        m.put("longitude", p.str("longitude"));
        m.put("latitude", p.str("latitude"));
        m.put("create_time", p.str("create_time"));
        m.put("organization_name", Training.name(b, "organization", p.str("organization_id"), "name"));
        m.put("praise_list", praises);
        m.put("comment_list", comments);
        return m;
    }

    // ---- lessons: attended, to come, ratings, leave ----

    /** The child's lessons with the student row each belongs to. */
    static List<Store.Row[]> lessonsOf(Backend b, Store.Row child) {
        List<Store.Row[]> out = new ArrayList<>();
        for (Store.Row st : studentsOf(b, child)) {
            Set<String> seen = new LinkedHashSet<>();
            for (Store.Row e : b.store.table("enrol").where("student_id", st.id())) {
                if (!seen.add(e.str("course_id"))) continue;
                for (Store.Row l : Training.lessonsOf(b, e.str("course_id"))) out.add(new Store.Row[] {st, l});
            }
            for (Store.Row s : b.store.table("signin").where("student_id", st.id())) {
                Store.Row l = b.store.table("lesson").get(s.str("lesson_id"));
                if (l != null && s.num("extra") == 1) out.add(new Store.Row[] {st, l});
            }
        }
        out.sort(Comparator.comparing(x -> Training.start(x[1])));
        return out;
    }

    static Store.Row evaluation(Backend b, Store.Row st, Store.Row l) {
        for (Store.Row e : b.store.table("evaluate").where("lesson_id", l.id())) {
            if (e.str("student_id").equals(st.id())) return e;
        }
        return null;
    }

    static Map<String, Object> courseItem(Backend b, Store.Row st, Store.Row l) {
        Store.Row e = evaluation(b, st, l);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("address", l.str("address"));
        m.put("start_time", Training.startText(l));
        m.put("course_name", Training.name(b, "course", l.str("course_id"), "name"));
        m.put("lesson_index", l.num("lesson_index"));
        m.put("lesson_id", Training.lid(l.id()));
        m.put("sign_type", Training.signType(b, l.id(), st.id()));
        m.put("evaluate_id", e == null ? 0L : Training.lid(e.id()));
        m.put("evaluate_flag", e == null ? 0 : 1);
        return m;
    }

    static boolean done(Store.Row l) {
        return l.num("over") == 1 || Training.start(l).isBefore(LocalDateTime.now());
    }

    private static void lessons(Backend b) {
        b.route("parent_ext/coursed", c -> {
            Store.Row child = child(b, Training.net(c));
            List<Map<String, Object>> list = new ArrayList<>();
            List<Store.Row[]> all = lessonsOf(b, child);
            for (int i = all.size() - 1; i >= 0; i--) {
                if (done(all.get(i)[1])) list.add(courseItem(b, all.get(i)[0], all.get(i)[1]));
            }
            return Training.page(c, list);
        });
        b.route("parent_ext/unCourse", c -> {
            Store.Row child = child(b, Training.net(c));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Row[] x : lessonsOf(b, child)) if (!done(x[1])) list.add(courseItem(b, x[0], x[1]));
            return Training.page(c, list);
        });
        b.route("parent_ext/courseRecord", c -> {
            Store.Row child = child(b, Training.net(c));
            int[] counts = new int[4];
            int coming = 0;
            for (Store.Row[] x : lessonsOf(b, child)) {
                if (!done(x[1])) coming++;
                counts[Math.max(0, Math.min(3, Training.signType(b, x[1].id(), x[0].id())))]++;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("leave_count", counts[3]);
            m.put("reach_course_count", counts[1]);
            m.put("late_course_count", counts[2]);
            m.put("un_course_count", coming);
            return m;
        });
        b.route("parent_ext/goEvaluate", c -> {
            Store.Row u = Training.net(c);
            Store.Row child = child(b, u);
            String lessonId = c.need("lesson_id");
            int star = c.num("star", -1);
            if (star < 1 || star > 5) throw new Reply("请选择评分");
            Store.Row[] hit = null;
            for (Store.Row[] x : lessonsOf(b, child)) if (x[1].id().equals(lessonId)) hit = x;
            if (hit == null) throw new Reply("课程不存在");
            if (evaluation(b, hit[0], hit[1]) != null) throw new Reply("已评价过该节课");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("lesson_id", lessonId);
            m.put("student_id", hit[0].id());
            m.put("user_id", u.id());
            m.put("teacher_id", hit[1].str("teacher_id"));
            m.put("name", c.need("name"));
            m.put("star", star);
            m.put("content", c.get("content", ""));
            m.put("create_time", Training.now());
            b.store.table("evaluate").insert(m);
            c.message = "评价成功";
            return null;
        });
        b.route("parent_ext/evaluateDetail", c -> {
            Store.Row child = child(b, Training.net(c));
            Store.Row e = Training.need(b, "evaluate", c.need("evaluate_id"), "评价");
            Store.Row st = b.store.table("student").get(e.str("student_id"));
            if (st == null || !st.str("user_id").equals(child.id())) throw new Reply("评价不存在");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", Training.lid(e.id()));
            m.put("name", e.str("name"));
            m.put("star", e.num("star"));
            m.put("create_time", e.str("create_time"));
            m.put("content", e.str("content"));
            return m;
        });
        b.route("parent_ext/goLeave", c -> {
            Store.Row u = Training.net(c);
            Store.Row child = child(b, u);
            String courseId = c.need("course_id");
            java.time.LocalDate day = Training.parseDay(c.need("leave_date"));
            if (day == null) throw new Reply("请选择请假时间");
            String reason = c.need("reason");
            Store.Row st = null;
            for (Store.Row s : studentsOf(b, child)) {
                for (Store.Row e : b.store.table("enrol").where("student_id", s.id())) {
                    if (e.str("course_id").equals(courseId)) st = s;
                }
            }
            if (st == null) throw new Reply("课程不存在");
            Store.Row course = b.store.table("course").get(courseId);
            Store.Row lesson = null;
            for (Store.Row l : Training.lessonsOf(b, courseId)) {
                if (l.str("date").equals(day.format(Training.DAY)) && l.num("over") != 1) {
                    lesson = l;
                    break;
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("kind", "student");
            m.put("student_id", st.id());
            m.put("user_id", u.id());
            m.put("lesson_id", lesson == null ? "" : lesson.id());
            m.put("course_id", courseId);
            m.put("teacher_id", lesson == null ? course.str("teacher_id") : lesson.str("teacher_id"));
            m.put("name", c.get("name", u.str("nickname")));
            m.put("type", c.get("type", "事假"));
            m.put("reason", reason);
            m.put("leave_date", day.format(Training.DAY));
            m.put("status", 1);
            m.put("create_time", Training.now());
            b.store.table("leave").insert(m);
            c.message = "提交成功";
            return null;
        });
        b.route("parent_ext/classSearch", c -> {
            Store.Row child = child(b, Training.net(c));
            String school = c.get("school_id", "");
            Set<String> ids = new LinkedHashSet<>();
            for (Store.Row st : studentsOf(b, child)) {
                for (Store.Row e : b.store.table("enrol").where("student_id", st.id())) ids.add(e.str("class_id"));
                ids.add(st.str("class_id"));
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Row k : Training.rows(b, "clazz", ids)) {
                if (!school.isEmpty() && !"0".equals(school) && !school.equals(k.str("school_id"))) continue;
                list.add(Training.classItem(k));
            }
            return Training.listOf(Training.slice(c, list));
        });
        b.route("parent_ext/courseSearch", c -> {
            Store.Row child = child(b, Training.net(c));
            Set<String> ids = new LinkedHashSet<>();
            for (Store.Row st : studentsOf(b, child)) {
                for (Store.Row e : b.store.table("enrol").where("student_id", st.id())) ids.add(e.str("course_id"));
            }
            return Training.listOf(Training.slice(c, Training.courseItems(b, Training.rows(b, "course", ids), c)));
        });
    }

    // ---- notices to the family, arrival and pick-up ----

    private static void notices(Backend b) {
        b.route("parent_ext/noticeList", c -> {
            Store.Row u = Training.net(c);
            Store.Row child = child(b, u);
            List<Map<String, Object>> list = new ArrayList<>();
            int unread = 0;
            for (Store.Row n : Training.noticesTo(b, Set.of(child.id(), u.id()))) {
                boolean read = Training.isRead(b, n, child.id());
                if (!read) unread++;
                list.add(Training.noticeItem(n, read ? 1 : 0));
            }
            Map<String, Object> m = Training.page(c, list);
            m.put("un_read", unread);
            return m;
        });
        b.route("parent_ext/noticeDetail", c -> {
            Store.Row u = Training.net(c);
            Store.Row child = child(b, u);
            Store.Row n = Training.need(b, "notice", c.need("id"), "通知");
            List<String> to = Training.split(n.str("recipients"));
            if (!to.contains(child.id()) && !to.contains(u.id())) throw new Reply("通知不存在");
            Training.markRead(b, n, child.id());
            return Training.noticeDetail(b, n);
        });
        b.route("parent_ext/reachClassMessage", c -> {
            Store.Row child = child(b, Training.net(c));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Row r : messages(b, child, "reach")) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("create_time", r.str("create_time"));
                m.put("attachment", Training.urls(b, r.str("attachment")));
                m.put("content", r.str("content"));
                m.put("student_name", Training.name(b, "student", r.str("student_id"), "student_name"));
                list.add(m);
            }
            return Training.page(c, list);
        });
        b.route("parent_ext/takeClassMessage", c -> {
            Store.Row child = child(b, Training.net(c));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Row r : messages(b, child, "take")) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("create_time", r.str("create_time"));
                m.put("content", r.str("content"));
                m.put("student_name", Training.name(b, "student", r.str("student_id"), "student_name"));
                list.add(m);
            }
            return Training.page(c, list);
        });
    }

    static List<Store.Row> messages(Backend b, Store.Row child, String kind) {
        Set<String> sts = new LinkedHashSet<>();
        for (Store.Row st : studentsOf(b, child)) sts.add(st.id());
        return Training.newestFirst(b.store.table("class_message").where(r -> kind.equals(r.str("kind"))
                && sts.contains(r.str("student_id"))));
    }

    // ---- the child's matches ----

    private static void matches(Backend b) {
        b.route("parent_ext/shouye", c -> {
            Store.Row child = child(b, c.user());
            Set<String> teams = new LinkedHashSet<>();
            for (Store.Row r : b.store.table("team_member").where("user_id", child.id())) teams.add(r.str("team_id"));
            boolean over = "2".equals(c.get("type", "1"));
            List<Store.Row> mine = new ArrayList<>();
            int started = 0;
            int ended = 0;
            for (Store.Row m : b.store.table("match").all()) {
                if (!teams.contains(m.str("z_team_id")) && !teams.contains(m.str("k_team_id"))) continue;
                boolean end = m.num("status") == 3;
                if (end) ended++;
                else started++;
                if (end == over) mine.add(m);
            }
            mine.sort(Comparator.comparing(m -> begin(m)));
            if (over) java.util.Collections.reverse(mine);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Row m : mine) list.add(matchItem(b, m, teams));
            Map<String, Object> page = Training.page(c, list);
            Top top = new Top();
            top.put("more", page.get("more"));
            top.put("start_count", started);
            top.put("end_count", ended);
            top.put("list", page.get("list"));
            return top;
        });
    }

    static LocalDateTime begin(Store.Row m) {
        LocalDateTime t = Training.parseTime(m.str("begin_time"));
        return t == null ? LocalDateTime.MIN : t;
    }

    /**
     * ShouyeBean.ListBean: type 1 a single match (z/k, c_id), type 2 a league match (a/b, m_id);
     * status on the list's scale (0 not started, 1 under way, 2 over) from the matches area's
     * (0, 2, 3).
     */
    static Map<String, Object> matchItem(Backend b, Store.Row m, Set<String> teams) {
        LocalDateTime at = begin(m);
        boolean known = !at.equals(LocalDateTime.MIN);
        String date = known ? at.format(java.time.format.DateTimeFormatter.ofPattern("yyyy.MM.dd")) : "";
        String week = known ? Training.week(at.toLocalDate()) : "";
        String clock = m.str("times").isEmpty() ? (known ? at.format(Training.HM) : "") : m.str("times");
        Store.Row z = b.store.table("team").get(m.str("z_team_id"));
        Store.Row k = b.store.table("team").get(m.str("k_team_id"));
        String zName = z == null ? "" : z.str("name");
        String kName = k == null ? "" : k.str("name");
        String zLog = z == null ? "" : Training.url(b, z.str("img"));
        String kLog = k == null ? "" : Training.url(b, k.str("img"));
        int zId = (int) Training.lid(m.str("z_team_id"));
        int kId = (int) Training.lid(m.str("k_team_id"));
        boolean league = "league".equals(m.str("kind"));
        Map<String, Object> x = new LinkedHashMap<>();
        int status = m.num("status");
        x.put("status", status == 3 ? 2 : status == 0 ? 0 : 1);
        x.put("type", league ? 2 : 1);
        x.put("m_id", league ? (int) Training.lid(m.id()) : 0);
        x.put("c_id", league ? 0 : (int) Training.lid(m.id()));
        x.put("l_id", (int) Training.lid(m.str("league_id")));
        x.put("l_name", Training.name(b, "league", m.str("league_id"), "name"));
        x.put("team_id", teams.contains(m.str("z_team_id")) ? m.str("z_team_id") : m.str("k_team_id"));
        x.put("date", date);
        x.put("week", week);
        x.put("times", clock);
        x.put("time", date + "-" + clock);
        x.put("g_type_name", league ? "联赛" : "比赛");
        x.put("z_team_id", zId);
        x.put("k_team_id", kId);
        x.put("a_team_id", zId);
        x.put("b_team_id", kId);
        x.put("z_team_name", zName);
        x.put("k_team_name", kName);
        x.put("a_team_name", zName);
        x.put("b_team_name", kName);
        x.put("z_log", zLog);
        x.put("k_log", kLog);
        x.put("a_log", zLog);
        x.put("b_log", kLog);
        x.put("a_team_log", zLog);
        x.put("b_team_log", kLog);
        x.put("z_score", m.num("z_score"));
        x.put("k_score", m.num("k_score"));
        x.put("a_score", m.num("z_score"));
        x.put("b_score", m.num("k_score"));
        x.put("playUrl", Training.url(b, m.str("play_url")));
        return x;
    }
}
