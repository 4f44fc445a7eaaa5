/*
 * Part of the backend stand-in (see Backend): the training system — training roles, the
 * institution's admin (campuses, classes, courses and their lessons, students, teachers, notices,
 * leave, roll call, statistics, timetables, recruitment posts, bills) and a teacher's view of the
 * same, plus the training uploads. The parent's side and child binding are in Family.
 *
 * Tables (ids are decimal strings; times "yyyy-MM-dd HH:mm:ss", dates "yyyy-MM-dd"):
 * organization (name, user_id = the admin), school (organization_id, school_name, school_address),
 * clazz (organization_id, school_id, class_name, type 1 group | 2 one-to-one, student_max_count),
 * course (organization_id, school_id, class_id, name, count, teacher_id, assist_teacher_id,
 * start_date, end_date, long_time minutes, address, not_arrived_flag, leave_flag, charge_price,
 * description), lesson (course_id, teacher_id, date, time "HH:mm", end_time, lesson_index,
 * extra 0 | 1 make-up, address, is_leave, over), teacher (organization_id, school_id, class_id,
 * user_id, name, position, entry_date, birth_date, address, phone, avatar, sex, enable),
 * position (name), student (organization_id, school_id, class_id, user_id = the child's account,
 * student_name, sex, birth_date, address, phone, avatar), enrol (student_id, course_id, class_id,
 * lesson_count, type 1 new | 2 renewal), signin (lesson_id, student_id, type 1 present | 2 absent
 * | 3 leave, extra, attachment), leave (kind "student" | "teacher", student_id, user_id,
 * lesson_id, course_id, teacher_id, name, type, reason, leave_date, status 1 waiting | 2 agreed |
 * 3 refused), notice (organization_id, user_id, title, content, type, attachment, recipients =
 * user ids), notice_read (notice_id, user_id), post (organization_id, user_id, publish_user
 * 1 institution | 2 teacher, content, address_type, is_open, address, longitude, latitude,
 * student_ids = user ids, attachment, attachment_type 1 images | 2 video), class_message
 * (student_id, kind "reach" | "take", content, attachment), finance (organization_id, school_id,
 * title, f_type 1 income | 2 expense, finance_type, price, realname, time, remark), finance_type
 * (name). Lists of files or ids are kept as comma-joined strings. On user rows: member_sn,
 * organization_id, is_parent, expire_time (seconds).
 */
package backend;

import com.google.gson.reflect.TypeToken;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Training {
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");
    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private static final Pattern TIME = Pattern.compile(
            "(\\d{4})-(\\d{1,2})(?:-(\\d{1,2}))?(?:[ T]+(\\d{1,2}):(\\d{1,2})(?::(\\d{1,2}))?)?");

    private Training() {
    }

    static void register(Backend b) {
        roles(b);
        organization(b);
        students(b);
        teachers(b);
        courses(b);
        rollCall(b);
        notices(b);
        leaves(b);
        posts(b);
        finance(b);
        uploads(b);
        tutor(b);
    }

    // ---- who is asking ----

    /** A NetApi call: the signing fields and a known user. */
    static Store.Row net(Call c) {
        c.signed();
        return c.user();
    }

    static Store.Row adminOrg(Backend b, String uid) {
        return b.store.table("organization").first("user_id", uid);
    }

    /** The caller's teacher row (enabled), or null. */
    static Store.Row teacherOf(Backend b, String uid) {
        for (Store.Row t : b.store.table("teacher").where("user_id", uid)) {
            if (t.num("enable") == 1) return t;
        }
        return null;
    }

    static Store.Row needTeacher(Backend b, Store.Row u) {
        Store.Row t = teacherOf(b, u.id());
        if (t == null) throw new Reply("您还不是老师");
        return t;
    }

    /** The institution the call works on: organization_id if sent, else the caller's own. */
    static Store.Row org(Backend b, Call c, Store.Row u) {
        Store.Table orgs = b.store.table("organization");
        Store.Row own = adminOrg(b, u.id());
        Store.Row t = teacherOf(b, u.id());
        String asked = c.get("organization_id", "");
        if (!asked.isEmpty()) {
            Store.Row o = orgs.get(asked);
            if (o != null && ((own != null && own.id().equals(o.id()))
                    || (t != null && t.str("organization_id").equals(o.id())))) {
                return o;
            }
        }
        if (own != null) return own;
        if (t != null) {
            Store.Row o = orgs.get(t.str("organization_id"));
            if (o != null) return o;
        }
        throw new Reply("您还不是机构管理员");
    }

    // ---- values ----

    static String now() {
        return LocalDateTime.now().format(STAMP);
    }

    static String today() {
        return LocalDate.now().format(DAY);
    }

    static long lid(String id) {
        try {
            return Long.parseLong(id);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static int toInt(String s, int otherwise) {
        if (s == null) return otherwise;
        Matcher m = Pattern.compile("-?\\d+").matcher(s);
        return m.find() ? Integer.parseInt(m.group()) : otherwise;
    }

    /** A time as the app sends it: "yyyy-MM-dd[ HH:mm[:ss]]" with - . or /, or epoch seconds/ms. */
    static LocalDateTime parseTime(String s) {
        if (s == null) return null;
        s = s.trim().replace('.', '-').replace('/', '-');
        if (s.isEmpty()) return null;
        if (s.matches("\\d{9,13}")) {
            long v = Long.parseLong(s);
            if (s.length() > 11) v /= 1000;
            return LocalDateTime.ofInstant(Instant.ofEpochSecond(v), ZoneId.systemDefault());
        }
        Matcher m = TIME.matcher(s);
        if (!m.lookingAt()) return null;
        try {
            int day = m.group(3) == null ? 1 : Integer.parseInt(m.group(3));
            int hour = m.group(4) == null ? 0 : Integer.parseInt(m.group(4));
            int min = m.group(5) == null ? 0 : Integer.parseInt(m.group(5));
            int sec = m.group(6) == null ? 0 : Integer.parseInt(m.group(6));
            return LocalDateTime.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), day, hour, min, sec);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static LocalDate parseDay(String s) {
        LocalDateTime t = parseTime(s);
        return t == null ? null : t.toLocalDate();
    }

    /** "yyyy-MM" (or any date in it); the current month when absent. */
    static YearMonth month(String s) {
        LocalDateTime t = parseTime(s);
        return t == null ? YearMonth.now() : YearMonth.from(t);
    }

    static String week(LocalDate d) {
        return WEEK[d.getDayOfWeek().getValue() - 1];
    }

    /** A stored file (name, /files/name or full address) as an address the app can load. */
    static String url(Backend b, String path) {
        if (path == null || path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) {
            return path == null ? "" : path;
        }
        String p = path.startsWith("/") ? path.substring(1) : path;
        if (p.startsWith("files/")) p = p.substring("files/".length());
        return b.url() + "/files/" + p;
    }

    static List<String> split(String csv) {
        List<String> out = new ArrayList<>();
        if (csv == null) return out;
        for (String s : csv.split(",")) {
            if (!s.trim().isEmpty()) out.add(s.trim());
        }
        return out;
    }

    static List<String> urls(Backend b, String csv) {
        List<String> out = new ArrayList<>();
        for (String s : split(csv)) out.add(url(b, s));
        return out;
    }

    /** The rows of a list the caller asked for: page from 1, pagesize 0 or absent = all. */
    static <T> List<T> slice(Call c, List<T> all) {
        int size = c.num("pagesize", 0);
        if (size <= 0) return new ArrayList<>(all);
        int page = Math.max(1, c.num("page", 1));
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** {list, more} as the NetApi lists answer. */
    static Map<String, Object> page(Call c, List<?> all) {
        List<?> part = slice(c, all);
        int size = c.num("pagesize", 0);
        int page = Math.max(1, c.num("page", 1));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", part);
        m.put("more", size > 0 && page * size < all.size() ? 1 : 0);
        return m;
    }

    static Map<String, Object> listOf(List<?> list) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", list);
        return m;
    }

    static Store.Row need(Backend b, String table, String id, String what) {
        Store.Row r = b.store.table(table).get(id);
        if (r == null) throw new Reply(what + "不存在");
        return r;
    }

    static Store.Row inOrg(Backend b, String table, String id, Store.Row org, String what) {
        Store.Row r = need(b, table, id, what);
        if (!org.id().equals(r.str("organization_id"))) throw new Reply(what + "不存在");
        return r;
    }

    static String name(Backend b, String table, String id, String key) {
        Store.Row r = b.store.table(table).get(id);
        return r == null ? "" : r.str(key);
    }

    static String classType(Backend b, String classId) {
        Store.Row k = b.store.table("clazz").get(classId);
        return k != null && k.num("type") == 2 ? "一对一" : "集体班";
    }

    static String teacherName(Backend b, String teacherId) {
        return name(b, "teacher", teacherId, "name");
    }

    /** A new account for a student or teacher the institution adds: its member number is set. */
    static Store.Row newUser(Backend b, String phone, String nickname, String avatar, String orgId) {
        Store.Table users = b.store.table("user");
        boolean taken = !phone.isEmpty() && users.first("phone", phone) != null;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("phone", taken ? "" : phone);
        m.put("password", "123456");
        m.put("nickname", nickname);
        m.put("avatar", avatar);
        m.put("type", 1);
        m.put("is_backreg", 0);
        m.put("organization_id", orgId);
        Store.Row u = users.insert(m);
        u.put("member_sn", String.valueOf(10000000 + lid(u.id())));
        return u;
    }

    // ---- courses, lessons, students ----

    static List<Store.Row> schools(Backend b, Store.Row org) {
        return b.store.table("school").where("organization_id", org.id());
    }

    static List<Store.Row> courses(Backend b, Store.Row org) {
        return b.store.table("course").where("organization_id", org.id());
    }

    /** The courses a teacher gives (main or assistant, or any lesson of theirs). */
    static List<Store.Row> coursesOf(Backend b, Store.Row teacher) {
        Set<String> ids = new LinkedHashSet<>();
        for (Store.Row k : b.store.table("course").where("organization_id", teacher.str("organization_id"))) {
            if (k.str("teacher_id").equals(teacher.id()) || k.str("assist_teacher_id").equals(teacher.id())) {
                ids.add(k.id());
            }
        }
        for (Store.Row l : b.store.table("lesson").where("teacher_id", teacher.id())) ids.add(l.str("course_id"));
        List<Store.Row> out = new ArrayList<>();
        for (String id : ids) {
            Store.Row k = b.store.table("course").get(id);
            if (k != null) out.add(k);
        }
        return out;
    }

    static LocalDateTime start(Store.Row lesson) {
        LocalDateTime t = parseTime(lesson.str("date") + " " + lesson.str("time"));
        return t == null ? LocalDateTime.MIN : t;
    }

    static String startText(Store.Row lesson) {
        return lesson.str("date") + " " + lesson.str("time");
    }

    static List<Store.Row> lessonsOf(Backend b, String courseId) {
        List<Store.Row> l = b.store.table("lesson").where("course_id", courseId);
        l.sort(Comparator.comparing(Training::start));
        return l;
    }

    /** The lessons of an institution, optionally narrowed (school, course, teacher). */
    static List<Store.Row> lessons(Backend b, Store.Row org, Predicate<Store.Row> keep) {
        List<Store.Row> out = new ArrayList<>();
        for (Store.Row k : courses(b, org)) {
            for (Store.Row l : lessonsOf(b, k.id())) if (keep.test(l)) out.add(l);
        }
        out.sort(Comparator.comparing(Training::start));
        return out;
    }

    static boolean teaches(Backend b, Store.Row teacher, Store.Row lesson) {
        if (lesson.str("teacher_id").equals(teacher.id())) return true;
        Store.Row k = b.store.table("course").get(lesson.str("course_id"));
        return k != null && k.str("assist_teacher_id").equals(teacher.id());
    }

    static List<Store.Row> lessonsOfTeacher(Backend b, Store.Row teacher) {
        List<Store.Row> out = new ArrayList<>();
        for (Store.Row l : b.store.table("lesson").all()) if (teaches(b, teacher, l)) out.add(l);
        out.sort(Comparator.comparing(Training::start));
        return out;
    }

    /** The lesson filter of the timetables: school_id, course_id, teacher_id when sent. */
    static Predicate<Store.Row> tableFilter(Backend b, Call c) {
        String school = c.get("school_id", "");
        String course = c.get("course_id", "");
        String teacher = c.get("teacher_id", "");
        return l -> {
            Store.Row k = b.store.table("course").get(l.str("course_id"));
            if (k == null) return false;
            if (!school.isEmpty() && !"0".equals(school) && !school.equals(k.str("school_id"))) return false;
            if (!course.isEmpty() && !"0".equals(course) && !course.equals(k.id())) return false;
            return teacher.isEmpty() || "0".equals(teacher) || teacher.equals(l.str("teacher_id"))
                    || teacher.equals(k.str("assist_teacher_id"));
        };
    }

    /** The students of a course (by their enrolments), in enrolment order. */
    static List<Store.Row> studentsOfCourse(Backend b, String courseId) {
        Set<String> ids = new LinkedHashSet<>();
        for (Store.Row e : b.store.table("enrol").where("course_id", courseId)) ids.add(e.str("student_id"));
        return rows(b, "student", ids);
    }

    static List<Store.Row> rows(Backend b, String table, Collection<String> ids) {
        List<Store.Row> out = new ArrayList<>();
        for (String id : ids) {
            Store.Row r = b.store.table(table).get(id);
            if (r != null) out.add(r);
        }
        return out;
    }

    /** The students of a lesson: the course's, then those signed in as extras. */
    static List<Store.Row> studentsOfLesson(Backend b, Store.Row lesson) {
        Set<String> ids = new LinkedHashSet<>();
        for (Store.Row s : studentsOfCourse(b, lesson.str("course_id"))) ids.add(s.id());
        for (Store.Row s : b.store.table("signin").where("lesson_id", lesson.id())) ids.add(s.str("student_id"));
        return rows(b, "student", ids);
    }

    /** The students a teacher teaches. */
    static List<Store.Row> studentsOfTeacher(Backend b, Store.Row teacher) {
        Set<String> ids = new LinkedHashSet<>();
        for (Store.Row k : coursesOf(b, teacher)) {
            for (Store.Row s : studentsOfCourse(b, k.id())) ids.add(s.id());
        }
        return rows(b, "student", ids);
    }

    static Store.Row signin(Backend b, String lessonId, String studentId) {
        for (Store.Row s : b.store.table("signin").where("lesson_id", lessonId)) {
            if (s.str("student_id").equals(studentId)) return s;
        }
        return null;
    }

    static int signType(Backend b, String lessonId, String studentId) {
        Store.Row s = signin(b, lessonId, studentId);
        return s == null ? 0 : s.num("type");
    }

    static int bought(Backend b, Store.Row student) {
        int n = 0;
        for (Store.Row e : b.store.table("enrol").where("student_id", student.id())) n += e.num("lesson_count");
        return n;
    }

    /** Lessons used: present, and absent or on leave where the course deducts those. */
    static int used(Backend b, Store.Row student) {
        int n = 0;
        for (Store.Row s : b.store.table("signin").where("student_id", student.id())) {
            Store.Row l = b.store.table("lesson").get(s.str("lesson_id"));
            Store.Row k = l == null ? null : b.store.table("course").get(l.str("course_id"));
            int type = s.num("type");
            if (type == 1 || (k != null && ((type == 2 && k.num("not_arrived_flag") == 1)
                    || (type == 3 && k.num("leave_flag") == 1)))) {
                n++;
            }
        }
        return n;
    }

    static int remain(Backend b, Store.Row student) {
        return Math.max(0, bought(b, student) - used(b, student));
    }

    static Store.Row lastEnrol(Backend b, Store.Row student) {
        List<Store.Row> e = b.store.table("enrol").where("student_id", student.id());
        return e.isEmpty() ? null : e.get(e.size() - 1);
    }

    static String className(Backend b, Store.Row student) {
        return name(b, "clazz", student.str("class_id"), "class_name");
    }

    static String avatarOf(Backend b, Store.Row student) {
        String a = student.str("avatar");
        if (a.isEmpty()) a = name(b, "user", student.str("user_id"), "avatar");
        return url(b, a);
    }

    static int age(String birth) {
        LocalDate d = parseDay(birth);
        return d == null ? 0 : Math.max(0, java.time.Period.between(d, LocalDate.now()).getYears());
    }

    /** StudentData: one student in the new/renewed lists. */
    static Map<String, Object> studentData(Backend b, Store.Row st, String createTime) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("student_id", lid(st.id()));
        m.put("student_name", st.str("student_name"));
        m.put("create_time", createTime);
        m.put("avatar", avatarOf(b, st));
        m.put("class_name", className(b, st));
        m.put("lesson_count", bought(b, st));
        m.put("remain_lesson_count", remain(b, st));
        return m;
    }

    /** The enrolments of a type made on a day, newest first, one per student. */
    static List<Store.Row> enrolsOn(Backend b, Collection<Store.Row> students, String type, Predicate<LocalDate> when) {
        Set<String> ids = new LinkedHashSet<>();
        for (Store.Row s : students) ids.add(s.id());
        List<Store.Row> out = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        List<Store.Row> all = b.store.table("enrol").all();
        for (int i = all.size() - 1; i >= 0; i--) {
            Store.Row e = all.get(i);
            LocalDate d = parseDay(e.str("create_time"));
            if (!ids.contains(e.str("student_id")) || d == null || !when.test(d)) continue;
            if (!type.isEmpty() && !type.equals(e.str("type"))) continue;
            if (seen.add(e.str("student_id"))) out.add(e);
        }
        return out;
    }

    static List<Store.Row> studentsOf(Backend b, Store.Row org) {
        return b.store.table("student").where("organization_id", org.id());
    }

    static int leavesOn(Backend b, Predicate<Store.Row> which, Predicate<LocalDate> when) {
        int n = 0;
        for (Store.Row l : b.store.table("leave").all()) if (leaveOn(l, when) && which.test(l)) n++;
        return n;
    }

    /** A leave counts on the day it is asked for and on the day it was asked. */
    static boolean leaveOn(Store.Row l, Predicate<LocalDate> when) {
        LocalDate asked = parseDay(l.str("create_time"));
        LocalDate day = parseDay(l.str("leave_date"));
        return (asked != null && when.test(asked)) || (day != null && when.test(day));
    }

    // ---- roles ----

    private static void roles(Backend b) {
        b.route("role/index", c -> {
            Store.Row u = c.user();
            Map<String, Object> m = new LinkedHashMap<>();
            int role = 0;
            long expire = 0;
            int bind = 0;
            if (adminOrg(b, u.id()) != null) {
                role = 1;
            } else if (teacherOf(b, u.id()) != null) {
                role = 2;
            } else {
                List<Store.Row> children = b.store.table("child_bind").where("parent_id", u.id());
                boolean student = !b.store.table("student").where("user_id", u.id()).isEmpty();
                if (u.num("is_parent") == 1 || !children.isEmpty() || student) {
                    role = 3;
                    expire = lid(u.str("expire_time"));
                    bind = children.size();
                    if (bind == 0 && student) {
                        // a child's own account: itself, paid for by its parents
                        bind = 1;
                        for (Store.Row cb : b.store.table("child_bind").where("child_id", u.id())) {
                            expire = Math.max(expire, lid(name(b, "user", cb.str("parent_id"), "expire_time")));
                        }
                    }
                }
            }
            m.put("role_id", role);
            m.put("expire_time", (int) Math.min(Integer.MAX_VALUE, expire));
            m.put("bind_num", bind);
            return m;
        });
    }

    // ---- institution: campuses, classes, dashboard ----

    private static void organization(Backend b) {
        b.route("organization/index", c -> {
            Store.Row org = org(b, c, net(c));
            List<Store.Row> students = studentsOf(b, org);
            LocalDate today = LocalDate.now();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("organization_name", org.str("name"));
            m.put("today_add_total", enrolsOn(b, students, "1", today::equals).size());
            m.put("today_renew_total", enrolsOn(b, students, "2", today::equals).size());
            m.put("today_leave_total", leavesOn(b, l -> org.id().equals(orgOfLeave(b, l)), today::equals));
            return m;
        });
        b.route("organization/todayAdd", c -> {
            Store.Row org = org(b, c, net(c));
            String type = c.get("type", "1");
            LocalDate today = LocalDate.now();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Store.Row sc : schools(b, org)) {
                List<Store.Row> in = b.store.table("student").where(s -> sc.id().equals(s.str("school_id")));
                List<Map<String, Object>> list = new ArrayList<>();
                int remain = 0;
                for (Store.Row e : enrolsOn(b, in, type, today::equals)) {
                    Store.Row st = b.store.table("student").get(e.str("student_id"));
                    list.add(studentData(b, st, e.str("create_time")));
                    remain += remain(b, st);
                }
                if (list.isEmpty()) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("school_id", lid(sc.id()));
                m.put("school_name", sc.str("school_name"));
                m.put("student_list", list);
                m.put("student_count", list.size());
                m.put("remain_lesson_count", remain);
                out.add(m);
            }
            return slice(c, out);
        });
        b.route("organization/addSchool", c -> {
            Store.Row org = org(b, c, net(c));
            String name = c.need("school_name");
            if (b.store.table("school").where(s -> org.id().equals(s.str("organization_id"))
                    && name.equals(s.str("school_name"))).size() > 0) {
                throw new Reply("该校区已存在");
            }
            b.store.table("school").insert(Map.of("organization_id", org.id(), "school_name", name,
                    "school_address", c.get("school_address", ""), "create_time", now()));
            c.message = "添加成功";
            return null;
        });
        b.route("organization/schoolSearch", c -> {
            Store.Row org = org(b, c, c.user());
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Row s : schools(b, org)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("school_id", lid(s.id()));
                m.put("school_name", s.str("school_name"));
                m.put("school_address", s.str("school_address"));
                list.add(m);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("school_list", slice(c, list));
            return data;
        });
        b.route("organization/addClass", c -> {
            Store.Row org = org(b, c, net(c));
            Store.Row sc = inOrg(b, "school", c.need("school_id"), org, "校区");
            String name = c.need("class_name");
            int type = c.num("type", 1) == 2 ? 2 : 1;
            int max = type == 2 ? 1 : c.num("student_max_count", 0);
            b.store.table("clazz").insert(Map.of("organization_id", org.id(), "school_id", sc.id(),
                    "class_name", name, "type", type, "student_max_count", max, "create_time", now()));
            c.message = "创建成功";
            return null;
        });
        b.route("organization/classSearch", c -> {
            Store.Row org = org(b, c, c.user());
            String school = c.get("school_id", "");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Row k : b.store.table("clazz").where("organization_id", org.id())) {
                if (!school.isEmpty() && !"0".equals(school) && !school.equals(k.str("school_id"))) continue;
                list.add(classItem(k));
            }
            return listOf(slice(c, list));
        });
        b.route("organization/courseSearch", c -> {
            Store.Row org = org(b, c, net(c));
            return listOf(slice(c, courseItems(b, courses(b, org), c)));
        });
        b.route("Organization/classManage", c -> {
            Store.Row org = org(b, c, net(c));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Store.Row sc : schools(b, org)) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Store.Row k : b.store.table("course").where("school_id", sc.id())) list.add(courseManageItem(b, k));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("school_id", lid(sc.id()));
                m.put("school_name", sc.str("school_name"));
                m.put("course_list", list);
                m.put("course_count", list.size());
                out.add(m);
            }
            return slice(c, out);
        });
        // The class list's rows are courses: the app sends the row's course_id as class_id.
        b.route("organization/classDelete", c -> {
            Store.Row org = org(b, c, net(c));
            Store.Row k = inOrg(b, "course", c.need("class_id"), org, "课程");
            deleteCourse(b, k);
            c.message = "删除成功";
            return null;
        });
        b.route("organization/classDetail", c -> {
            Store.Row org = org(b, c, net(c));
            return courseDetailOfClass(b, inOrg(b, "course", c.need("course_id"), org, "课程"));
        });
        b.route("organization/changeClassList", c -> {
            Store.Row org = org(b, c, c.user());
            Store.Row st = inOrg(b, "student", c.need("student_id"), org, "学员");
            Set<String> mine = new LinkedHashSet<>();
            for (Store.Row e : b.store.table("enrol").where("student_id", st.id())) mine.add(e.str("course_id"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Row k : b.store.table("clazz").where("school_id", st.str("school_id"))) {
                List<Map<String, Object>> cs = new ArrayList<>();
                for (Store.Row co : b.store.table("course").where("class_id", k.id())) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("course_id", lid(co.id()));
                    m.put("name", co.str("name"));
                    m.put("check", mine.contains(co.id()));
                    cs.add(m);
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("class_id", lid(k.id()));
                m.put("class_name", k.str("class_name"));
                m.put("course", cs);
                list.add(m);
            }
            return listOf(list);
        });
        b.route("organization/changeClass", c -> {
            Store.Row org = org(b, c, c.user());
            Store.Row st = inOrg(b, "student", c.need("student_id"), org, "学员");
            Store.Row k = inOrg(b, "clazz", c.need("class_id"), org, "班级");
            Store.Row co = inOrg(b, "course", c.need("course_id"), org, "课程");
            if (!co.str("class_id").equals(k.id())) throw new Reply("该课程不属于所选班级");
            Store.Row e = lastEnrol(b, st);
            if (e == null) throw new Reply("该学员尚未报名课程");
            if (e.str("course_id").equals(co.id())) throw new Reply("学员已在该课程");
            e.put("course_id", co.id());
            e.put("class_id", k.id());
            st.put("class_id", k.id());
            st.put("school_id", k.str("school_id"));
            c.message = "转班成功";
            return null;
        });
        b.route("organization/positionSearch", c -> {
            net(c);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Row p : b.store.table("position").all()) {
                list.add(Map.of("id", lid(p.id()), "name", p.str("name")));
            }
            return listOf(slice(c, list));
        });
        b.route("organization/dataStat", c -> {
            Store.Row org = org(b, c, net(c));
            YearMonth month = month(c.get("search_date", ""));
            String school = c.get("school_id", "");
            String position = c.get("position", "");
            String teacher = c.get("teacher_id", "");
            String[] keys = {"follow_student", "course_cancel_actual", "course_cancel_all", "complete_lesson",
                "add_student_count", "continue_student_count", "loss_count", "leave_count", "comment_star", "grow_up_build"};
            Map<String, Integer> totals = new LinkedHashMap<>();
            for (String k : keys) totals.put(k, 0);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Row t : b.store.table("teacher").where("organization_id", org.id())) {
                if (!school.isEmpty() && !"0".equals(school) && !school.equals(t.str("school_id"))) continue;
                if (!position.isEmpty() && !"0".equals(position) && !position.equals(t.str("position"))) continue;
                if (!teacher.isEmpty() && !"0".equals(teacher) && !teacher.equals(t.id())) continue;
                Map<String, Integer> s = teacherStat(b, t, month);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("teacher_id", (int) lid(t.id()));
                m.put("teacher_name", t.str("name"));
                m.put("complete_lesson", s.get("complete_lesson"));
                m.put("course_cancel_all", s.get("course_cancel_all"));
                m.put("course_cancel_actual", s.get("course_cancel_actual"));
                m.put("follow_student_count", s.get("follow_student"));
                m.put("add_student_count", s.get("add_student_count"));
                m.put("continue_student_count", s.get("continue_student_count"));
                m.put("loss_count", s.get("loss_count"));
                m.put("leave_count", s.get("leave_count"));
                m.put("comment_star", s.get("comment_star"));
                m.put("grow_up_build", s.get("grow_up_build"));
                list.add(m);
                for (String k : keys) totals.put(k, totals.get(k) + s.get(k));
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("follow_student_total", totals.get("follow_student"));
            m.put("course_cancel_actual_total", totals.get("course_cancel_actual"));
            m.put("course_cancel_all_total", totals.get("course_cancel_all"));
            m.put("complete_lesson_total", totals.get("complete_lesson"));
            m.put("add_student_count_total", totals.get("add_student_count"));
            m.put("continue_student_count_total", totals.get("continue_student_count"));
            m.put("loss_count_total", totals.get("loss_count"));
            m.put("leave_count_total", totals.get("leave_count"));
            m.put("comment_star_total", totals.get("comment_star"));
            m.put("grow_up_build_total", totals.get("grow_up_build"));
            m.put("list", list);
            return m;
        });
        // recipients for notices and posts, by campus
        b.route("organization/schoolStudent", c -> {
            Store.Row org = org(b, c, net(c));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Store.Row sc : schools(b, org)) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Store.Row st : b.store.table("student").where("school_id", sc.id())) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("member_id", lid(st.str("user_id")));
                    m.put("student_name", st.str("student_name"));
                    m.put("isCheck", false);
                    m.put("avatar", avatarOf(b, st));
                    list.add(m);
                }
                out.add(campus(sc, "student_list", list, "student_count", list.size()));
            }
            return slice(c, out);
        });
        b.route("organization/schoolClass", c -> {
            Store.Row org = org(b, c, net(c));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Store.Row sc : schools(b, org)) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Store.Row k : b.store.table("clazz").where("school_id", sc.id())) list.add(canSeeItem(b, k));
                out.add(campus(sc, "class_list", list, "student_count",
                        b.store.table("student").where("school_id", sc.id()).size()));
            }
            return slice(c, out);
        });
        b.route("organization/schoolWork", c -> {
            Store.Row org = org(b, c, net(c));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Store.Row sc : schools(b, org)) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Store.Row t : b.store.table("teacher").where("school_id", sc.id())) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("member_id", lid(t.str("user_id")));
                    m.put("name", t.str("name"));
                    m.put("isCheck", false);
                    m.put("avatar", url(b, t.str("avatar")));
                    list.add(m);
                }
                out.add(campus(sc, "teacher_list", list, "teacher_count", list.size()));
            }
            return slice(c, out);
        });
    }

    static Map<String, Object> campus(Store.Row sc, String listKey, Object list, String countKey, int count) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("school_name", sc.str("school_name"));
        m.put("id", lid(sc.id()));
        m.put(listKey, list);
        m.put(countKey, count);
        return m;
    }

    static Map<String, Object> classItem(Store.Row k) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("class_id", lid(k.id()));
        m.put("class_name", k.str("class_name"));
        m.put("type", k.num("type") == 2 ? 2 : 1);
        return m;
    }

    /** A class as the who-can-see and recipient pickers read it (CanSeeChildItem, ClzCkChildItem). */
    static Map<String, Object> canSeeItem(Backend b, Store.Row k) {
        List<String> ids = new ArrayList<>();
        for (Store.Row st : b.store.table("student").where("class_id", k.id())) ids.add(st.str("user_id"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("class_name", k.str("class_name"));
        m.put("id", lid(k.id()));
        m.put("student_ids", String.join(",", ids));
        m.put("text", "");
        m.put("childCheck", false);
        m.put("isVisible", false);
        m.put("mIds", "");
        m.put("isCheck", false);
        return m;
    }

    /** SelectCourseBean rows, narrowed by school_id and class_id when sent. */
    static List<Map<String, Object>> courseItems(Backend b, List<Store.Row> courses, Call c) {
        String school = c.get("school_id", "");
        String clazz = c.get("class_id", "");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Row k : courses) {
            if (!school.isEmpty() && !"0".equals(school) && !school.equals(k.str("school_id"))) continue;
            if (!clazz.isEmpty() && !"0".equals(clazz) && !clazz.equals(k.str("class_id"))) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("course_id", lid(k.id()));
            m.put("course_name", k.str("name"));
            m.put("address", k.str("address"));
            m.put("course_count", k.str("count"));
            list.add(m);
        }
        return list;
    }

    static int takenLessons(Backend b, Store.Row course) {
        int n = 0;
        LocalDateTime now = LocalDateTime.now();
        for (Store.Row l : lessonsOf(b, course.id())) {
            if (l.num("over") == 1 || start(l).isBefore(now)) n++;
        }
        return n;
    }

    /** ClzManageChildBean and TcClzManageBean in one. */
    static Map<String, Object> courseManageItem(Backend b, Store.Row k) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", classType(b, k.str("class_id")));
        m.put("course_id", lid(k.id()));
        m.put("course_name", k.str("name"));
        m.put("start_date", k.str("start_date"));
        m.put("end_date", k.str("end_date"));
        m.put("count", k.num("count"));
        m.put("teacher_name", teacherName(b, k.str("teacher_id")));
        m.put("student_count", studentsOfCourse(b, k.id()).size());
        m.put("take_class_count", takenLessons(b, k));
        return m;
    }

    /** ClzDetailBean: the course, its students, roll calls and lessons used. */
    static Map<String, Object> courseDetailOfClass(Backend b, Store.Row k) {
        List<Store.Row> students = studentsOfCourse(b, k.id());
        List<Map<String, Object>> sl = new ArrayList<>();
        for (Store.Row st : students) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("avatar", avatarOf(b, st));
            m.put("student_name", st.str("student_name"));
            m.put("lesson_count", bought(b, st));
            m.put("remain", remain(b, st));
            sl.add(m);
        }
        List<Map<String, Object>> points = new ArrayList<>();
        List<Map<String, Object>> cancels = new ArrayList<>();
        LocalDateTime now = LocalDateTime.now();
        for (Store.Row l : lessonsOf(b, k.id())) {
            if (l.num("over") != 1 && !start(l).isBefore(now)) continue;
            List<Store.Row> in = studentsOfLesson(b, l);
            int present = 0;
            for (Store.Row st : in) if (signType(b, l.id(), st.id()) == 1) present++;
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("time", startText(l));
            p.put("count", present);
            p.put("student_should_arrive", in.size());
            LocalDate d = parseDay(l.str("date"));
            p.put("week_day", d == null ? "" : week(d));
            points.add(p);
            Map<String, Object> x = new LinkedHashMap<>();
            x.put("id", lid(l.id()));
            x.put("name", "第" + l.num("lesson_index") + "节 " + startText(l));
            x.put("should_up", in.size());
            x.put("actual_up", present);
            cancels.add(x);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", lid(k.id()));
        m.put("type", classType(b, k.str("class_id")));
        m.put("course_name", k.str("name"));
        m.put("start_date", k.str("start_date"));
        m.put("end_date", k.str("end_date"));
        m.put("teacher_name", teacherName(b, k.str("teacher_id")));
        m.put("student_list", sl);
        m.put("point_to_list", points);
        m.put("cancel_course_list", cancels);
        return m;
    }

    static void deleteCourse(Backend b, Store.Row k) {
        for (Store.Row l : b.store.table("lesson").where("course_id", k.id())) b.store.table("lesson").remove(l.id());
        for (Store.Row e : b.store.table("enrol").where("course_id", k.id())) b.store.table("enrol").remove(e.id());
        b.store.table("course").remove(k.id());
    }

    /** One teacher's month: lessons given and used, students, leave, ratings, posts. */
    static Map<String, Integer> teacherStat(Backend b, Store.Row t, YearMonth month) {
        Map<String, Integer> s = new HashMap<>();
        int complete = 0;
        int all = 0;
        int actual = 0;
        int stars = 0;
        LocalDateTime now = LocalDateTime.now();
        for (Store.Row l : b.store.table("lesson").where("teacher_id", t.id())) {
            LocalDateTime at = start(l);
            if (!YearMonth.from(at).equals(month) || (l.num("over") != 1 && !at.isBefore(now))) continue;
            complete++;
            for (Store.Row st : studentsOfLesson(b, l)) {
                all++;
                if (signType(b, l.id(), st.id()) == 1) actual++;
            }
            for (Store.Row e : b.store.table("evaluate").where("lesson_id", l.id())) stars += e.num("star");
        }
        List<Store.Row> students = studentsOfTeacher(b, t);
        int loss = 0;
        int follow = 0;
        for (Store.Row st : students) {
            int r = remain(b, st);
            if (r == 0) loss++;
            else if (r <= 3) follow++;
        }
        Predicate<LocalDate> inMonth = d -> YearMonth.from(d).equals(month);
        Set<String> courseIds = new LinkedHashSet<>();
        for (Store.Row k : coursesOf(b, t)) courseIds.add(k.id());
        int posts = 0;
        for (Store.Row p : b.store.table("post").where("user_id", t.str("user_id"))) {
            LocalDate d = parseDay(p.str("create_time"));
            if (d != null && inMonth.test(d)) posts++;
        }
        s.put("complete_lesson", complete);
        s.put("course_cancel_all", all);
        s.put("course_cancel_actual", actual);
        s.put("follow_student", follow);
        s.put("add_student_count", enrolsOn(b, students, "1", inMonth).size());
        s.put("continue_student_count", enrolsOn(b, students, "2", inMonth).size());
        s.put("loss_count", loss);
        s.put("leave_count", leavesOn(b, l -> "student".equals(l.str("kind"))
                && courseIds.contains(l.str("course_id")), inMonth));
        s.put("comment_star", stars);
        s.put("grow_up_build", posts);
        return s;
    }

    // ---- students ----

    private static void students(Backend b) {
        b.route("student/add", c -> {
            Store.Row u = net(c);
            Store.Row org = org(b, c, u);
            Store.Row co = inOrg(b, "course", c.need("course_id"), org, "课程");
            String type = "2".equals(c.get("type", "1")) ? "2" : "1";
            addStudent(b, c, org, co, c.get("lesson_count", co.str("count")), type, u);
            c.message = "添加成功";
            return null;
        });
        b.route("organization/addStudentToClass", c -> {
            Store.Row u = net(c);
            Store.Row org = org(b, c, u);
            Store.Row co = inOrg(b, "course", c.need("course_id"), org, "课程");
            addStudent(b, c, org, co, co.str("count"), "1", u);
            c.message = "添加成功";
            return null;
        });
        b.route("student/delete", c -> {
            Store.Row org = org(b, c, net(c));
            Store.Row st = inOrg(b, "student", c.need("student_id"), org, "学员");
            for (Store.Row e : b.store.table("enrol").where("student_id", st.id())) b.store.table("enrol").remove(e.id());
            b.store.table("student").remove(st.id());
            c.message = "删除成功";
            return null;
        });
        b.route("student/detail", c -> {
            Store.Row org = org(b, c, c.user());
            return studentDetail(b, inOrg(b, "student", c.need("student_id"), org, "学员"));
        });
        b.route("tstudent/detail", c -> {
            Store.Row t = needTeacher(b, net(c));
            Store.Row st = need(b, "student", c.need("student_id"), "学员");
            if (!st.str("organization_id").equals(t.str("organization_id"))) throw new Reply("学员不存在");
            return studentDetail(b, st);
        });
        b.route("student/statistics", c -> {
            Store.Row org = org(b, c, net(c));
            List<Store.Row> in = studentsOf(b, org);
            String school = c.get("school_id", "");
            String teacher = c.get("teacher_id", "");
            if (!teacher.isEmpty() && !"0".equals(teacher)) {
                Store.Row t = b.store.table("teacher").get(teacher);
                in = t == null ? new ArrayList<>() : studentsOfTeacher(b, t);
            }
            if (!school.isEmpty() && !"0".equals(school)) in.removeIf(s -> !school.equals(s.str("school_id")));
            return statistics(b, in, school, org.id());
        });
        b.route("tstudent/statistics", c -> {
            Store.Row t = needTeacher(b, net(c));
            return statistics(b, studentsOfTeacher(b, t), t.str("school_id"), t.str("organization_id"));
        });
        b.route("student/typeList", c -> {
            Store.Row org = org(b, c, net(c));
            return page(c, typeList(b, c, studentsOf(b, org)));
        });
        b.route("tstudent/typeList", c -> {
            Store.Row t = needTeacher(b, net(c));
            return page(c, typeList(b, c, studentsOfTeacher(b, t)));
        });
        b.route("student/followList", c -> {
            Store.Row org = org(b, c, net(c));
            return page(c, followList(b, c, studentsOf(b, org)));
        });
        b.route("tstudent/followList", c -> {
            Store.Row t = needTeacher(b, net(c));
            return page(c, followList(b, c, studentsOfTeacher(b, t)));
        });
        b.route("organization/studentSearch", c -> {
            Store.Row org = org(b, c, net(c));
            return listOf(slice(c, studentItems(b, c, studentsOf(b, org))));
        });
    }

    /** Adds a student (or finds them again by phone and name) and enrols them on the course. */
    static Store.Row addStudent(Backend b, Call c, Store.Row org, Store.Row co, String count, String type, Store.Row by) {
        String name = c.need("student_name");
        String phone = c.need("phone");
        if (!phone.matches("1\\d{10}")) throw new Reply("请输入正确的手机号");
        int lessons = toInt(count, 0);
        if (lessons <= 0) throw new Reply("请输入课时数");
        Store.Table students = b.store.table("student");
        Store.Row st = null;
        for (Store.Row s : students.where("organization_id", org.id())) {
            if (phone.equals(s.str("phone")) && name.equals(s.str("student_name"))) st = s;
        }
        if (st == null) {
            String avatar = c.get("avatar", "");
            Store.Row child = newUser(b, phone, name, avatar, org.id());
            child.put("sex", c.get("sex", "1"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("organization_id", org.id());
            m.put("school_id", co.str("school_id"));
            m.put("class_id", co.str("class_id"));
            m.put("user_id", child.id());
            m.put("student_name", name);
            m.put("sex", toInt(c.get("sex", "1"), 1));
            m.put("birth_date", c.get("birth_date", ""));
            m.put("address", c.get("address", ""));
            m.put("phone", phone);
            m.put("avatar", avatar);
            m.put("create_time", now());
            st = students.insert(m);
        } else {
            st.put("school_id", co.str("school_id"));
            st.put("class_id", co.str("class_id"));
        }
        Store.Row t = teacherOf(b, by.id());
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("student_id", st.id());
        e.put("course_id", co.id());
        e.put("class_id", co.str("class_id"));
        e.put("lesson_count", lessons);
        e.put("type", type);
        e.put("teacher_id", t == null ? "" : t.id());
        e.put("create_time", now());
        b.store.table("enrol").insert(e);
        return st;
    }

    static Map<String, Object> studentDetail(Backend b, Store.Row st) {
        List<Map<String, Object>> courses = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        String teacher = "";
        for (Store.Row e : b.store.table("enrol").where("student_id", st.id())) {
            Store.Row k = b.store.table("course").get(e.str("course_id"));
            if (k == null || !seen.add(k.id())) continue;
            courses.add(Map.of("course_name", k.str("name")));
            teacher = teacherName(b, k.str("teacher_id"));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("student_id", (int) lid(st.id()));
        m.put("student_name", st.str("student_name"));
        m.put("sex", st.num("sex"));
        m.put("birth_date", st.str("birth_date"));
        m.put("address", st.str("address"));
        m.put("phone", st.str("phone"));
        m.put("avatar", avatarOf(b, st));
        m.put("member_id", (int) lid(st.str("user_id")));
        m.put("class_name", className(b, st));
        m.put("school_name", name(b, "school", st.str("school_id"), "school_name"));
        m.put("teacher_name", teacher);
        m.put("member_sn", name(b, "user", st.str("user_id"), "member_sn"));
        m.put("total_course_count", bought(b, st));
        m.put("course_list", courses);
        m.put("remain_course_count", remain(b, st));
        return m;
    }

    static Map<String, Object> statistics(Backend b, List<Store.Row> in, String school, String orgId) {
        YearMonth month = YearMonth.now();
        Predicate<LocalDate> inMonth = d -> YearMonth.from(d).equals(month);
        int study = 0;
        int follow = 0;
        for (Store.Row st : in) {
            int r = remain(b, st);
            if (r > 0) study++;
            if (bought(b, st) > 0 && r <= 3) follow++;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("follow_up_total", follow);
        m.put("add_total", enrolsOn(b, in, "1", inMonth).size());
        m.put("is_study_total", study);
        m.put("renew_total", enrolsOn(b, in, "2", inMonth).size());
        m.put("school_id", school);
        m.put("organization_id", orgId);
        return m;
    }

    /** StuTypeBean rows: new (type 1) or renewed (type 2) in search_date's month, or studying. */
    static List<Map<String, Object>> typeList(Backend b, Call c, List<Store.Row> in) {
        YearMonth month = month(c.get("search_date", ""));
        String type = c.get("type", "");
        List<Map<String, Object>> out = new ArrayList<>();
        if ("1".equals(c.get("is_study", "")) && type.isEmpty()) {
            for (Store.Row st : in) {
                if (remain(b, st) <= 0) continue;
                Store.Row e = lastEnrol(b, st);
                LocalDate d = e == null ? null : parseDay(e.str("create_time"));
                if (d != null && YearMonth.from(d).isAfter(month)) continue;
                out.add(typeItem(b, st, e == null ? st.str("create_time") : e.str("create_time")));
            }
            return out;
        }
        for (Store.Row e : enrolsOn(b, in, type.isEmpty() ? "1" : type, d -> YearMonth.from(d).equals(month))) {
            out.add(typeItem(b, b.store.table("student").get(e.str("student_id")), e.str("create_time")));
        }
        return out;
    }

    static Map<String, Object> typeItem(Backend b, Store.Row st, String time) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("student_id", lid(st.id()));
        m.put("student_name", st.str("student_name"));
        m.put("create_time", time);
        m.put("avatar", avatarOf(b, st));
        m.put("member_id", (int) lid(st.str("user_id")));
        m.put("class_name", className(b, st));
        m.put("total_course_count", bought(b, st));
        m.put("remain_course_count", remain(b, st));
        return m;
    }

    /** Follow-ups: students with three lessons or fewer left, enrolled by the end of the month. */
    static List<Map<String, Object>> followList(Backend b, Call c, List<Store.Row> in) {
        YearMonth month = month(c.get("search_date", ""));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.Row st : in) {
            Store.Row e = lastEnrol(b, st);
            if (e == null || remain(b, st) > 3) continue;
            LocalDate d = parseDay(e.str("create_time"));
            if (d != null && YearMonth.from(d).isAfter(month)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("student_id", lid(st.id()));
            m.put("student_name", st.str("student_name"));
            m.put("create_time", e.str("create_time"));
            m.put("avatar", avatarOf(b, st));
            m.put("sex", st.num("sex"));
            m.put("birth_date", st.str("birth_date"));
            m.put("age", age(st.str("birth_date")));
            m.put("course_name", name(b, "course", e.str("course_id"), "name"));
            m.put("phone", st.str("phone"));
            out.add(m);
        }
        return out;
    }

    /** SelectStuBean rows, narrowed by school_id, class_id, course_id and keywords. */
    static List<Map<String, Object>> studentItems(Backend b, Call c, List<Store.Row> in) {
        String school = c.get("school_id", "");
        String clazz = c.get("class_id", "");
        String course = c.get("course_id", "");
        String words = c.get("keywords", "");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.Row st : in) {
            if (!school.isEmpty() && !"0".equals(school) && !school.equals(st.str("school_id"))) continue;
            if (!clazz.isEmpty() && !"0".equals(clazz) && !clazz.equals(st.str("class_id"))) continue;
            if (!course.isEmpty() && !"0".equals(course)
                    && b.store.table("enrol").where(e -> course.equals(e.str("course_id"))
                    && st.id().equals(e.str("student_id"))).isEmpty()) {
                continue;
            }
            if (!words.isEmpty() && !st.str("student_name").contains(words) && !st.str("phone").contains(words)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("student_id", lid(st.id()));
            m.put("student_name", st.str("student_name"));
            m.put("avatar", avatarOf(b, st));
            m.put("member_id", lid(st.str("user_id")));
            m.put("isCheck", false);
            out.add(m);
        }
        return out;
    }

    // ---- teachers (staff) ----

    private static void teachers(Backend b) {
        b.route("organization/addTeacher", c -> {
            Store.Row org = org(b, c, net(c));
            Store.Row sc = inOrg(b, "school", c.need("school_id"), org, "校区");
            String name = c.need("name");
            String phone = c.need("phone");
            if (!phone.matches("1\\d{10}")) throw new Reply("请输入正确的手机号");
            String classId = c.get("class_id", "");
            if (!classId.isEmpty()) inOrg(b, "clazz", classId, org, "班级");
            if (b.store.table("teacher").where(t -> org.id().equals(t.str("organization_id"))
                    && phone.equals(t.str("phone"))).size() > 0) {
                throw new Reply("该手机号已是本机构职员");
            }
            Store.Row user = b.store.table("user").first("phone", phone);
            if (user == null) user = newUser(b, phone, name, c.get("avatar", ""), org.id());
            if (user.str("organization_id").isEmpty()) user.put("organization_id", org.id());
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("organization_id", org.id());
            m.put("school_id", sc.id());
            m.put("class_id", classId);
            m.put("user_id", user.id());
            m.put("name", name);
            m.put("position", c.get("position", ""));
            m.put("entry_date", c.get("entry_date", ""));
            m.put("birth_date", c.get("birth_date", ""));
            m.put("address", c.get("address", ""));
            m.put("phone", phone);
            m.put("avatar", c.get("avatar", ""));
            m.put("sex", toInt(c.get("sex", "1"), 1));
            m.put("enable", "1".equals(c.get("enable", "1")) ? 1 : 0);
            m.put("create_time", now());
            b.store.table("teacher").insert(m);
            c.message = "添加成功";
            return null;
        });
        b.route("organization/teacherDetail", c -> {
            Store.Row org = org(b, c, net(c));
            Store.Row t = inOrg(b, "teacher", c.need("teacher_id"), org, "职员");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("teacher_id", lid(t.id()));
            m.put("name", t.str("name"));
            m.put("position", name(b, "position", t.str("position"), "name"));
            m.put("entry_date", t.str("entry_date"));
            m.put("sex", t.num("sex"));
            m.put("birth_date", t.str("birth_date"));
            m.put("address", t.str("address"));
            m.put("phone", t.str("phone"));
            m.put("avatar", url(b, t.str("avatar")));
            m.put("class_name", name(b, "clazz", t.str("class_id"), "class_name"));
            m.put("school_name", name(b, "school", t.str("school_id"), "school_name"));
            m.put("enable", t.num("enable"));
            return m;
        });
        b.route("organization/teacherEnable", c -> {
            Store.Row org = org(b, c, net(c));
            Store.Row t = inOrg(b, "teacher", c.need("teacher_id"), org, "职员");
            t.put("enable", "1".equals(c.need("enable")) ? 1 : 0);
            c.message = t.num("enable") == 1 ? "已启用" : "已禁用";
            return null;
        });
        b.route("organization/teacherSearch", c -> {
            Store.Row u = c.user();
            Store.Row org = org(b, c, u);
            return listOf(slice(c, teacherItems(b, c, org, null)));
        });
        b.route("teacher/teacherSearch", c -> {
            Store.Row t = needTeacher(b, net(c));
            Store.Row org = need(b, "organization", t.str("organization_id"), "机构");
            return listOf(slice(c, teacherItems(b, c, org, t)));
        });
    }

    /** SelectTeacherBean rows of the enabled teachers, narrowed by school_id and class_id. */
    static List<Map<String, Object>> teacherItems(Backend b, Call c, Store.Row org, Store.Row except) {
        String school = c.get("school_id", "");
        String clazz = c.get("class_id", "");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.Row t : b.store.table("teacher").where("organization_id", org.id())) {
            if (t.num("enable") != 1 || (except != null && except.id().equals(t.id()))) continue;
            if (!school.isEmpty() && !"0".equals(school) && !school.equals(t.str("school_id"))) continue;
            if (!clazz.isEmpty() && !"0".equals(clazz) && !t.str("class_id").isEmpty()
                    && !clazz.equals(t.str("class_id"))) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("teacher_id", lid(t.id()));
            m.put("teacher_name", t.str("name"));
            m.put("avatar", url(b, t.str("avatar")));
            out.add(m);
        }
        return out;
    }

    // ---- courses, lessons and timetables ----

    private static void courses(Backend b) {
        b.route("course/add", c -> {
            Store.Row org = org(b, c, c.user());
            Store.Row sc = inOrg(b, "school", c.need("school_id"), org, "校区");
            Store.Row k = inOrg(b, "clazz", c.need("class_id"), org, "班级");
            if (!k.str("school_id").equals(sc.id())) throw new Reply("该班级不属于所选校区");
            String name = c.need("name");
            int count = toInt(c.need("count"), 0);
            int minutes = toInt(c.get("long_time", "60"), 60);
            Map<String, List<String>> attach;
            try {
                attach = b.gson.fromJson(c.need("course_attach"), new TypeToken<LinkedHashMap<String, List<String>>>() { }.getType());
            } catch (RuntimeException e) {
                throw new Reply("上课时间格式错误");
            }
            if (attach == null || attach.isEmpty()) throw new Reply("请选择上课时间");
            String main = attach.keySet().iterator().next();
            inOrg(b, "teacher", main, org, "老师");
            String assist = c.get("assist_teacher_id", "");
            if (!assist.isEmpty()) inOrg(b, "teacher", assist, org, "老师");
            List<String[]> times = new ArrayList<>();
            for (Map.Entry<String, List<String>> e : attach.entrySet()) {
                for (String s : e.getValue()) {
                    if (parseTime(s) == null) throw new Reply("上课时间格式错误");
                    times.add(new String[] {e.getKey(), s});
                }
            }
            if (count <= 0) count = times.size();
            times.sort(Comparator.comparing(x -> parseTime(x[1])));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("organization_id", org.id());
            m.put("school_id", sc.id());
            m.put("class_id", k.id());
            m.put("name", name);
            m.put("count", count);
            m.put("teacher_id", main);
            m.put("assist_teacher_id", assist);
            m.put("start_date", dayText(c.get("start_date", ""), times.get(0)[1]));
            m.put("end_date", dayText(c.get("end_date", ""), times.get(times.size() - 1)[1]));
            m.put("long_time", minutes);
            m.put("address", c.get("address", ""));
            m.put("not_arrived_flag", "1".equals(c.get("not_arrived_flag", "0")) ? 1 : 0);
            m.put("leave_flag", "1".equals(c.get("leave_flag", "0")) ? 1 : 0);
            m.put("charge_price", c.get("charge_price", "0"));
            m.put("description", c.get("description", ""));
            m.put("create_time", now());
            Store.Row co = b.store.table("course").insert(m);
            int index = 0;
            for (String[] x : times) {
                addLesson(b, co, x[0], parseTime(x[1]), minutes, ++index, 0, co.str("address"));
            }
            c.message = "添加课程成功";
            return null;
        });
        b.route("course/delete", c -> {
            Store.Row org = org(b, c, net(c));
            deleteCourse(b, inOrg(b, "course", c.need("course_id"), org, "课程"));
            c.message = "删除成功";
            return null;
        });
        b.route("course/apiList", c -> {
            Store.Row org = org(b, c, net(c));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Store.Row sc : schools(b, org)) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Store.Row k : b.store.table("course").where("school_id", sc.id())) list.add(gradeItem(b, k));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("school_id", lid(sc.id()));
                m.put("school_name", sc.str("school_name"));
                m.put("course_list", list);
                m.put("course_count", list.size());
                out.add(m);
            }
            return slice(c, out);
        });
        b.route("course/detail", c -> {
            Store.Row org = org(b, c, net(c));
            return courseDetail(b, inOrg(b, "course", c.need("course_id"), org, "课程"));
        });
        b.route("course/fillList", c -> {
            Store.Row org = org(b, c, net(c));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Store.Row sc : schools(b, org)) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Store.Row k : b.store.table("course").where("school_id", sc.id())) {
                    for (Store.Row l : lessonsOf(b, k.id())) {
                        if (l.num("extra") != 1) continue;
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("add_course_id", lid(l.id()));
                        m.put("start_time", startText(l));
                        m.put("end_time", l.str("date") + " " + l.str("end_time"));
                        m.put("status", l.num("over") == 1 || start(l).isBefore(LocalDateTime.now()) ? 1 : 0);
                        m.put("class_name", name(b, "clazz", k.str("class_id"), "class_name"));
                        m.put("course_name", k.str("name"));
                        m.put("teacher_name", teacherName(b, l.str("teacher_id")));
                        list.add(m);
                    }
                }
                if (list.isEmpty()) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("school_id", lid(sc.id()));
                m.put("school_name", sc.str("school_name"));
                m.put("course_list", list);
                m.put("course_count", list.size());
                out.add(m);
            }
            return listOf(out);
        });
        b.route("course/addFill", c -> {
            Store.Row org = org(b, c, net(c));
            Store.Row co = inOrg(b, "course", c.need("course_id"), org, "课程");
            Store.Row t = inOrg(b, "teacher", c.need("teacher_id"), org, "老师");
            LocalDateTime from = parseTime(c.need("start_time"));
            LocalDateTime to = parseTime(c.need("end_time"));
            if (from == null || to == null) throw new Reply("请选择补课时间");
            if (!to.isAfter(from)) throw new Reply("结束时间须晚于开始时间");
            int minutes = (int) java.time.Duration.between(from, to).toMinutes();
            addLesson(b, co, t.id(), from, minutes, lessonsOf(b, co.id()).size() + 1, 1,
                    c.get("address", co.str("address")));
            c.message = "添加成功";
            return null;
        });
        b.route("course/signinDateSelect", c -> {
            Store.Row org = org(b, c, net(c));
            return dateCounts(c, lessons(b, org, l -> true));
        });
        b.route("course/dayTable", c -> {
            Store.Row org = org(b, c, net(c));
            return dayTable(c, lessons(b, org, tableFilter(b, c)));
        });
        b.route("course/weekTable", c -> {
            Store.Row org = org(b, c, net(c));
            return weekTable(lessons(b, org, tableFilter(b, c)), false);
        });
        b.route("course/monthTable", c -> {
            Store.Row org = org(b, c, net(c));
            return weekTable(lessons(b, org, tableFilter(b, c)), true);
        });
        b.route("course/rangeCourse", c -> {
            Store.Row org = org(b, c, net(c));
            return rangeItems(b, c, lessons(b, org, l -> true));
        });
        b.route("course/lessonLeave", c -> {
            Store.Row org = org(b, c, net(c));
            Store.Row l = need(b, "lesson", c.need("lesson_id"), "课程");
            inOrg(b, "course", l.str("course_id"), org, "课程");
            Store.Table leaves = b.store.table("leave");
            Store.Row old = null;
            for (Store.Row r : leaves.where("lesson_id", l.id())) if ("teacher".equals(r.str("kind"))) old = r;
            if (l.num("is_leave") == 1) {
                l.put("is_leave", 0);
                if (old != null) leaves.remove(old.id());
                c.message = "已取消请假";
            } else {
                l.put("is_leave", 1);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("kind", "teacher");
                m.put("student_id", "");
                m.put("user_id", name(b, "teacher", l.str("teacher_id"), "user_id"));
                m.put("lesson_id", l.id());
                m.put("course_id", l.str("course_id"));
                m.put("teacher_id", l.str("teacher_id"));
                m.put("name", teacherName(b, l.str("teacher_id")));
                m.put("type", "事假");
                m.put("reason", "");
                m.put("leave_date", l.str("date"));
                m.put("status", 2);
                m.put("create_time", now());
                leaves.insert(m);
                c.message = "请假成功";
            }
            return null;
        });
    }

    static String dayText(String sent, String otherwise) {
        LocalDate d = parseDay(sent);
        if (d == null) d = parseDay(otherwise);
        return d == null ? "" : d.format(DAY);
    }

    static Store.Row addLesson(Backend b, Store.Row co, String teacherId, LocalDateTime at, int minutes, int index,
            int extra, String address) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("course_id", co.id());
        m.put("teacher_id", teacherId);
        m.put("date", at.toLocalDate().format(DAY));
        m.put("time", at.format(HM));
        m.put("end_time", at.plusMinutes(Math.max(1, minutes)).format(HM));
        m.put("lesson_index", index);
        m.put("extra", extra);
        m.put("address", address);
        m.put("is_leave", 0);
        m.put("over", 0);
        m.put("attachment", "");
        return b.store.table("lesson").insert(m);
    }

    /** CourseChildBean and TcGradeSetBean in one. */
    static Map<String, Object> gradeItem(Backend b, Store.Row k) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("course_id", lid(k.id()));
        m.put("course_name", k.str("name"));
        m.put("start_date", k.str("start_date"));
        m.put("end_date", k.str("end_date"));
        m.put("count", k.num("count"));
        m.put("teacher_name", teacherName(b, k.str("teacher_id")));
        return m;
    }

    static Map<String, Object> courseDetail(Backend b, Store.Row k) {
        List<Map<String, Object>> lessons = new ArrayList<>();
        for (Store.Row l : lessonsOf(b, k.id())) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("start_time", startText(l));
            m.put("date", l.str("date"));
            m.put("time", l.str("time") + "-" + l.str("end_time"));
            lessons.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("course_id", lid(k.id()));
        m.put("course_name", k.str("name"));
        m.put("start_date", k.str("start_date"));
        m.put("end_date", k.str("end_date"));
        m.put("count", k.num("count"));
        m.put("long_time", k.num("long_time"));
        m.put("description", k.str("description"));
        m.put("charge_price", k.str("charge_price"));
        m.put("address", k.str("address"));
        m.put("teacher_name", teacherName(b, k.str("teacher_id")));
        m.put("lesson_list", lessons);
        return m;
    }

    /** CourseDateBean per day from start_date to end_date: how many lessons each day has. */
    static List<Map<String, Object>> dateCounts(Call c, List<Store.Row> lessons) {
        LocalDate from = parseDay(c.get("start_date", ""));
        LocalDate to = parseDay(c.get("end_date", ""));
        if (from == null) from = LocalDate.now().minusYears(1);
        if (to == null) to = LocalDate.now().plusMonths(1);
        if (java.time.temporal.ChronoUnit.DAYS.between(from, to) > 800) to = from.plusDays(800);
        Map<String, Integer> counts = new HashMap<>();
        for (Store.Row l : lessons) counts.merge(l.str("date"), 1, Integer::sum);
        List<Map<String, Object>> out = new ArrayList<>();
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            String key = d.format(DAY);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("count", counts.getOrDefault(key, 0));
            m.put("time", key);
            out.add(m);
        }
        return out;
    }

    /** TimeTableBean of DayTableBean: lessons of search_date per starting hour. */
    static Map<String, Object> dayTable(Call c, List<Store.Row> lessons) {
        LocalDate day = parseDay(c.get("search_date", ""));
        String key = (day == null ? LocalDate.now() : day).format(DAY);
        Map<Integer, Integer> hours = new java.util.TreeMap<>();
        int total = 0;
        for (Store.Row l : lessons) {
            if (!key.equals(l.str("date"))) continue;
            hours.merge(start(l).getHour(), 1, Integer::sum);
            total++;
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : hours.entrySet()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("count", e.getValue());
            m.put("time", String.valueOf(e.getKey()));
            list.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", list);
        m.put("lesson_count", total);
        return m;
    }

    /** TimeTableBean of WeekTableBean: each day of this week (or month) with its lessons per hour. */
    static Map<String, Object> weekTable(List<Store.Row> lessons, boolean wholeMonth) {
        LocalDate today = LocalDate.now();
        LocalDate from = wholeMonth ? today.withDayOfMonth(1) : today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        LocalDate to = wholeMonth ? today.with(TemporalAdjusters.lastDayOfMonth()) : from.plusDays(6);
        List<Map<String, Object>> list = new ArrayList<>();
        int total = 0;
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            String key = d.format(DAY);
            Map<Integer, Integer> hours = new java.util.TreeMap<>();
            for (Store.Row l : lessons) {
                if (key.equals(l.str("date"))) {
                    hours.merge(start(l).getHour(), 1, Integer::sum);
                    total++;
                }
            }
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map.Entry<Integer, Integer> e : hours.entrySet()) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("count", e.getValue());
                m.put("time", String.valueOf(e.getKey()));
                items.add(m);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("date", key);
            m.put("itemList", items);
            m.put("dateFormat", d.format(DateTimeFormatter.ofPattern("MM-dd")) + " " + week(d));
            list.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", list);
        m.put("lesson_count", total);
        return m;
    }

    /** A time of the range: a full time, or "HH:mm" on search_date (today when absent). */
    static LocalDateTime rangeEnd(Call c, String key) {
        String v = c.get(key, "").trim();
        if (v.matches("\\d{1,2}:\\d{1,2}(:\\d{1,2})?")) {
            LocalDate day = parseDay(c.get("search_date", ""));
            v = (day == null ? LocalDate.now() : day).format(DAY) + " " + v;
        }
        return parseTime(v);
    }

    /** TimeTableDetailBean rows of the lessons starting in [start_time, end_time). */
    static List<Map<String, Object>> rangeItems(Backend b, Call c, List<Store.Row> lessons) {
        LocalDateTime from = rangeEnd(c, "start_time");
        LocalDateTime to = rangeEnd(c, "end_time");
        if (from == null) throw new Reply("请选择时间");
        if (to == null || !to.isAfter(from)) to = from.plusHours(1);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.Row l : lessons) {
            LocalDateTime at = start(l);
            if (at.isBefore(from) || !at.isBefore(to)) continue;
            Store.Row k = b.store.table("course").get(l.str("course_id"));
            Map<String, Object> m = new LinkedHashMap<>();
            Store.Row clazz = b.store.table("clazz").get(k.str("class_id"));
            m.put("type", clazz != null && clazz.num("type") == 2 ? 2 : 1);
            m.put("class_name", clazz == null ? "" : clazz.str("class_name"));
            m.put("course_name", k.str("name"));
            m.put("start_time", startText(l));
            m.put("id", lid(l.id()));
            m.put("address", l.str("address"));
            m.put("teacher_name", teacherName(b, l.str("teacher_id")));
            m.put("is_leave", l.num("is_leave"));
            out.add(m);
        }
        return out;
    }

    // ---- roll call ----

    private static void rollCall(Backend b) {
        b.route("organization/pointToList", c -> {
            Store.Row org = org(b, c, net(c));
            LocalDate day = parseDay(c.get("search_date", ""));
            String key = (day == null ? LocalDate.now() : day).format(DAY);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Store.Row sc : schools(b, org)) {
                List<Map<String, Object>> list = new ArrayList<>();
                long[] counts = new long[4];
                for (Store.Row l : lessons(b, org, x -> key.equals(x.str("date")))) {
                    Store.Row k = b.store.table("course").get(l.str("course_id"));
                    if (!sc.id().equals(k.str("school_id"))) continue;
                    list.add(rollItem(b, l));
                    for (Store.Row s : b.store.table("signin").where("lesson_id", l.id())) {
                        int t = s.num("type");
                        if (t >= 1 && t <= 3) counts[t]++;
                    }
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("school_id", lid(sc.id()));
                m.put("member_count", (long) b.store.table("student").where("school_id", sc.id()).size());
                m.put("qiandao_shangke_count", counts[1]);
                m.put("qiandao_weishangke_count", counts[2]);
                m.put("qiandao_qingjia_count", counts[3]);
                m.put("school_name", sc.str("school_name"));
                m.put("class_list", list);
                m.put("class_count", list.size());
                out.add(m);
            }
            return out;
        });
        b.route("organization/pointToDetail", c -> {
            Store.Row org = org(b, c, net(c));
            Store.Row l = need(b, "lesson", c.need("lesson_id"), "课程");
            inOrg(b, "course", l.str("course_id"), org, "课程");
            return rollDetail(b, l);
        });
        b.route("organization/getOrganizationLessonMembers", c -> {
            Store.Row org = org(b, c, c.user());
            LocalDate day = parseDay(c.get("search_date", ""));
            String key = (day == null ? LocalDate.now() : day).format(DAY);
            String school = c.get("school_id", "");
            String type = c.get("type", "all");
            Map<String, List<Map<String, Object>>> byClass = new LinkedHashMap<>();
            List<Store.Row> who;
            if ("all".equals(type) || type.isEmpty()) {
                who = studentsOf(b, org);
            } else {
                Set<String> ids = new LinkedHashSet<>();
                for (Store.Row l : lessons(b, org, x -> key.equals(x.str("date")))) {
                    for (Store.Row s : b.store.table("signin").where("lesson_id", l.id())) {
                        if (type.equals(s.str("type"))) ids.add(s.str("student_id"));
                    }
                }
                who = rows(b, "student", ids);
            }
            for (Store.Row st : who) {
                if (!school.isEmpty() && !school.equals(st.str("school_id"))) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("student_id", st.id());
                m.put("student_name", st.str("student_name"));
                m.put("avatar", avatarOf(b, st));
                byClass.computeIfAbsent(className(b, st), k -> new ArrayList<>()).add(m);
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map.Entry<String, List<Map<String, Object>>> e : byClass.entrySet()) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("class_name", e.getKey());
                m.put("members", e.getValue());
                out.add(m);
            }
            return out;
        });
    }

    /** OrgCallRollChildBean and TcCallRollBean in one: a lesson in the roll-call lists. */
    static Map<String, Object> rollItem(Backend b, Store.Row l) {
        Store.Row k = b.store.table("course").get(l.str("course_id"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", classType(b, k.str("class_id")));
        m.put("teacher_id", l.str("teacher_id"));
        m.put("course_name", k.str("name"));
        m.put("start_time", startText(l));
        m.put("id", lid(l.id()));
        m.put("teacher_name", teacherName(b, l.str("teacher_id")));
        return m;
    }

    /** OrgCallRollDetailBean: the lesson and each student's sign-in (0 none, 1, 2, 3). */
    static Map<String, Object> rollDetail(Backend b, Store.Row l) {
        Store.Row k = b.store.table("course").get(l.str("course_id"));
        List<Map<String, Object>> list = new ArrayList<>();
        int present = 0;
        List<Store.Row> in = studentsOfLesson(b, l);
        for (Store.Row st : in) {
            int type = signType(b, l.id(), st.id());
            if (type == 1) present++;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", lid(st.id()));
            m.put("student_name", st.str("student_name"));
            m.put("avatar", avatarOf(b, st));
            m.put("type", type);
            list.add(m);
        }
        LocalDate d = parseDay(l.str("date"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("course_id", lid(k.id()));
        m.put("course_name", k.str("name"));
        m.put("start_time", l.str("time"));
        m.put("end_time", l.str("end_time"));
        m.put("id", lid(l.id()));
        m.put("week_day", d == null ? "" : week(d));
        m.put("date", l.str("date"));
        m.put("teacher_name", teacherName(b, l.str("teacher_id")));
        m.put("lesson_index", l.num("lesson_index"));
        m.put("student_list", list);
        m.put("student_list_count", in.size());
        m.put("point_to_count", present);
        return m;
    }

    /** Records a sign-in (1 present, 2 absent, 3 on leave); an arrival tells the family. */
    static void sign(Backend b, Store.Row l, Store.Row st, int type, int extra, String attachment, Store.Row by) {
        Store.Row s = signin(b, l.id(), st.id());
        if (s == null) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("lesson_id", l.id());
            m.put("student_id", st.id());
            m.put("type", type);
            m.put("extra", extra);
            m.put("attachment", attachment);
            m.put("teacher_id", by == null ? "" : by.id());
            m.put("create_time", now());
            b.store.table("signin").insert(m);
        } else {
            s.put("type", type);
            if (!attachment.isEmpty()) s.put("attachment", attachment);
            s.put("create_time", now());
        }
        if (type == 1) {
            Store.Row k = b.store.table("course").get(l.str("course_id"));
            classMessage(b, st, "reach", st.str("student_name") + "已于" + clock() + "到达<br>"
                    + k.str("name") + " 第" + l.num("lesson_index") + "节 " + l.str("address"), attachment, l);
        }
    }

    private static String clock() {
        return LocalDateTime.now().format(HM);
    }

    static void classMessage(Backend b, Store.Row st, String kind, String content, String attachment, Store.Row l) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("student_id", st.id());
        m.put("kind", kind);
        m.put("content", content);
        m.put("attachment", attachment);
        m.put("lesson_id", l.id());
        m.put("create_time", now());
        b.store.table("class_message").insert(m);
    }

    // ---- notices ----

    private static void notices(Backend b) {
        b.route("organization/createNotice", c -> {
            Store.Row u = net(c);
            Store.Row org = org(b, c, u);
            String title = c.need("title");
            String content = c.need("content");
            List<String> to = split(c.need("student_ids"));
            if (to.isEmpty()) throw new Reply("请选择接收人");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("organization_id", org.id());
            m.put("user_id", u.id());
            m.put("title", title);
            m.put("content", content);
            m.put("type", toInt(c.get("type", "1"), 1));
            m.put("attachment", c.get("attachment", ""));
            m.put("recipients", String.join(",", new LinkedHashSet<>(to)));
            m.put("create_time", now());
            b.store.table("notice").insert(m);
            c.message = "发送成功";
            return null;
        });
        b.route("organization/noticeList", c -> {
            Store.Row org = org(b, c, net(c));
            String type = c.get("type", "");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Row n : newestFirst(b.store.table("notice").where("organization_id", org.id()))) {
                if (!type.isEmpty() && !type.equals(n.str("type"))) continue;
                list.add(noticeItem(n, 1));
            }
            return page(c, list);
        });
        b.route("organization/noticeDetail", c -> {
            Store.Row org = org(b, c, net(c));
            return noticeDetail(b, inOrg(b, "notice", c.need("id"), org, "通知"));
        });
        b.route("teacher/noticeList", c -> {
            Store.Row u = net(c);
            needTeacher(b, u);
            String type = c.get("type", "");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Row n : noticesTo(b, Set.of(u.id()))) {
                boolean read = isRead(b, n, u.id());
                if (!type.isEmpty() && !type.equals(n.str("type"))) continue;
                list.add(noticeItem(n, read ? 1 : 0));
            }
            return page(c, list);
        });
        b.route("teacher/noticeDetail", c -> {
            Store.Row u = net(c);
            Store.Row n = need(b, "notice", c.need("id"), "通知");
            if (!split(n.str("recipients")).contains(u.id())) throw new Reply("通知不存在");
            markRead(b, n, u.id());
            return noticeDetail(b, n);
        });
    }

    static List<Store.Row> newestFirst(List<Store.Row> rows) {
        List<Store.Row> out = new ArrayList<>(rows);
        java.util.Collections.reverse(out);
        return out;
    }

    static List<Store.Row> noticesTo(Backend b, Set<String> users) {
        List<Store.Row> out = new ArrayList<>();
        for (Store.Row n : newestFirst(b.store.table("notice").all())) {
            for (String id : split(n.str("recipients"))) {
                if (users.contains(id)) {
                    out.add(n);
                    break;
                }
            }
        }
        return out;
    }

    static boolean isRead(Backend b, Store.Row n, String uid) {
        return !b.store.table("notice_read").where(r -> n.id().equals(r.str("notice_id"))
                && uid.equals(r.str("user_id"))).isEmpty();
    }

    static void markRead(Backend b, Store.Row n, String uid) {
        if (!isRead(b, n, uid)) b.store.table("notice_read").insert(Map.of("notice_id", n.id(), "user_id", uid));
    }

    static Map<String, Object> noticeItem(Store.Row n, int read) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", lid(n.id()));
        m.put("title", n.str("title"));
        m.put("content", n.str("content"));
        m.put("create_time", n.str("create_time"));
        m.put("read", read);
        return m;
    }

    static Map<String, Object> noticeDetail(Backend b, Store.Row n) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", lid(n.id()));
        m.put("title", n.str("title"));
        m.put("content", n.str("content"));
        m.put("create_time", n.str("create_time"));
        m.put("attachment", urls(b, n.str("attachment")));
        return m;
    }

    // ---- leave ----

    private static void leaves(Backend b) {
        b.route("organization/leaveList", c -> {
            Store.Row org = org(b, c, net(c));
            LocalDate today = LocalDate.now();
            boolean month = "2".equals(c.get("type", "1"));
            List<Map<String, Object>> list = new ArrayList<>();
            Predicate<LocalDate> when = month ? d -> YearMonth.from(d).equals(YearMonth.from(today)) : today::equals;
            for (Store.Row l : newestFirst(b.store.table("leave").all())) {
                if (org.id().equals(orgOfLeave(b, l)) && leaveOn(l, when)) list.add(leaveItem(b, l));
            }
            return page(c, list);
        });
        b.route("organization/leaveStat", c -> {
            Store.Row org = org(b, c, net(c));
            LocalDate today = LocalDate.now();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("today_counts", leavesOn(b, l -> org.id().equals(orgOfLeave(b, l)), today::equals));
            m.put("month_count", leavesOn(b, l -> org.id().equals(orgOfLeave(b, l)),
                    d -> YearMonth.from(d).equals(YearMonth.from(today))));
            return m;
        });
        b.route("teacher/studentLeave", c -> {
            Store.Row t = needTeacher(b, net(c));
            Set<String> courses = new LinkedHashSet<>();
            for (Store.Row k : coursesOf(b, t)) courses.add(k.id());
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Row l : newestFirst(b.store.table("leave").where("kind", "student"))) {
                if (courses.contains(l.str("course_id")) || t.id().equals(l.str("teacher_id"))) list.add(leaveItem(b, l));
            }
            return page(c, list);
        });
        b.route("teacher/myLeave", c -> {
            Store.Row t = needTeacher(b, net(c));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Row l : newestFirst(b.store.table("leave").where("kind", "teacher"))) {
                if (t.id().equals(l.str("teacher_id"))) list.add(leaveItem(b, l));
            }
            return page(c, list);
        });
        b.route("teacher/leaveDetail", c -> {
            Store.Row t = needTeacher(b, net(c));
            Store.Row l = myLeave(b, t, c.need("id"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("teacher_id", l.str("teacher_id"));
            m.put("reason", l.str("reason"));
            m.put("type", l.str("type"));
            m.put("teacher_name", teacherName(b, l.str("teacher_id")));
            m.put("status", l.num("status"));
            m.put("lesson_time", lessonTime(b, l));
            m.put("student_name", name(b, "student", l.str("student_id"), "student_name"));
            m.put("course_name", name(b, "course", l.str("course_id"), "name"));
            return m;
        });
        b.route("teacher/leaveCheck", c -> {
            Store.Row t = needTeacher(b, net(c));
            Store.Row l = myLeave(b, t, c.need("id"));
            String status = c.need("status");
            if (!"2".equals(status) && !"3".equals(status)) throw new Reply("状态错误");
            if (l.num("status") != 1) throw new Reply("该请假已处理");
            l.put("status", Integer.parseInt(status));
            Store.Row lesson = b.store.table("lesson").get(l.str("lesson_id"));
            Store.Row st = b.store.table("student").get(l.str("student_id"));
            if ("2".equals(status) && lesson != null && st != null) sign(b, lesson, st, 3, 0, "", t);
            c.message = "2".equals(status) ? "已同意" : "已拒绝";
            return null;
        });
    }

    static String orgOfLeave(Backend b, Store.Row l) {
        return name(b, "course", l.str("course_id"), "organization_id");
    }

    static Store.Row myLeave(Backend b, Store.Row t, String id) {
        Store.Row l = need(b, "leave", id, "请假");
        Store.Row k = b.store.table("course").get(l.str("course_id"));
        boolean mine = t.id().equals(l.str("teacher_id")) || (k != null && (t.id().equals(k.str("teacher_id"))
                || t.id().equals(k.str("assist_teacher_id"))));
        if (!mine) throw new Reply("请假不存在");
        return l;
    }

    static String lessonTime(Backend b, Store.Row l) {
        Store.Row lesson = b.store.table("lesson").get(l.str("lesson_id"));
        return lesson == null ? l.str("leave_date") : startText(lesson) + "-" + lesson.str("end_time");
    }

    static Map<String, Object> leaveItem(Backend b, Store.Row l) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", lid(l.id()));
        m.put("type", l.str("type"));
        m.put("teacher_id", lid(l.str("teacher_id")));
        m.put("status", l.num("status"));
        m.put("create_time", l.str("create_time"));
        m.put("lesson_time", lessonTime(b, l));
        m.put("teacher_name", teacherName(b, l.str("teacher_id")));
        m.put("student_name", name(b, "student", l.str("student_id"), "student_name"));
        m.put("student_id", lid(l.str("student_id")));
        m.put("name", l.str("name"));
        m.put("course_id", l.str("course_id"));
        m.put("course_name", name(b, "course", l.str("course_id"), "name"));
        return m;
    }

    // ---- recruitment posts (the families' growth records) ----

    private static void posts(Backend b) {
        b.route("organization/preciseEnroll", c -> {
            Store.Row u = net(c);
            Store.Row org = org(b, c, u);
            addPost(b, c, u, org, adminOrg(b, u.id()) != null ? 1 : 2);
            return null;
        });
        b.route("teacher/preciseEnroll", c -> {
            Store.Row u = net(c);
            Store.Row t = needTeacher(b, u);
            addPost(b, c, u, need(b, "organization", t.str("organization_id"), "机构"), 2);
            return null;
        });
        b.route("teacher/whoLook", c -> {
            Store.Row t = needTeacher(b, net(c));
            Set<String> classes = new LinkedHashSet<>();
            for (Store.Row k : coursesOf(b, t)) classes.add(k.str("class_id"));
            if (!t.str("class_id").isEmpty()) classes.add(t.str("class_id"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Row k : rows(b, "clazz", classes)) list.add(canSeeItem(b, k));
            return page(c, list);
        });
    }

    static void addPost(Backend b, Call c, Store.Row u, Store.Row org, int publisher) {
        String content = c.get("content", "");
        String attachment = c.get("attachment", "");
        if (content.isEmpty() && attachment.isEmpty()) throw new Reply("请输入内容");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("organization_id", org.id());
        m.put("user_id", u.id());
        m.put("publish_user", publisher);
        m.put("content", content);
        m.put("address_type", toInt(c.get("address_type", "0"), 0));
        m.put("is_open", "1".equals(c.get("is_open", "1")) ? 1 : 0);
        m.put("address", c.get("address", ""));
        m.put("longitude", c.get("longitude", ""));
        m.put("latitude", c.get("latitude", ""));
        m.put("student_ids", c.get("student_ids", ""));
        m.put("attachment", attachment);
        m.put("attachment_type", toInt(c.get("attachment_type", "1"), 1) == 2 ? 2 : 1);
        m.put("create_time", now());
        b.store.table("post").insert(m);
        c.message = "发布成功";
    }

    // ---- bills ----

    private static void finance(Backend b) {
        b.route("finance/finance_type", c -> {
            c.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Row t : b.store.table("finance_type").all()) {
                list.add(Map.of("id", (int) lid(t.id()), "name", t.str("name")));
            }
            return list;
        });
        b.route("finance/realList", c -> {
            Store.Row org = org(b, c, c.user());
            Set<String> names = new LinkedHashSet<>();
            for (Store.Row t : b.store.table("teacher").where("organization_id", org.id())) names.add(t.str("name"));
            for (Store.Row f : b.store.table("finance").where("organization_id", org.id())) names.add(f.str("realname"));
            names.remove("");
            List<Map<String, Object>> list = new ArrayList<>();
            int id = 0;
            for (String n : names) list.add(Map.of("id", ++id, "realname", n));
            return list;
        });
        b.route("finance/addFinance", c -> {
            Store.Row org = org(b, c, c.user());
            String school = c.need("school_id");
            if ("-1".equals(school)) throw new Reply("请选择校区");
            inOrg(b, "school", school, org, "校区");
            String price = c.need("price");
            try {
                if (Double.parseDouble(price) <= 0) throw new NumberFormatException();
            } catch (NumberFormatException e) {
                throw new Reply("请输入正确的金额");
            }
            String type = c.get("finance_type", "");
            if (!type.isEmpty()) need(b, "finance_type", type, "账单类型");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("organization_id", org.id());
            m.put("school_id", school);
            m.put("title", c.need("title"));
            m.put("f_type", "2".equals(c.get("f_type", "1")) ? 2 : 1);
            m.put("finance_type", type);
            m.put("price", price);
            m.put("realname", c.need("realname"));
            m.put("time", c.get("time", LocalDateTime.now().format(MINUTE)));
            m.put("remark", c.get("remark", ""));
            m.put("create_time", now());
            b.store.table("finance").insert(m);
            c.message = "添加成功";
            return null;
        });
        b.route("finance/get_list", c -> {
            Store.Row org = org(b, c, c.user());
            String type = c.get("f_type", "1");
            String realname = c.get("realname", "");
            String school = c.get("school_id", "");
            String month = c.get("month", "");
            double in = 0;
            double out = 0;
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Row f : newestFirst(b.store.table("finance").where("organization_id", org.id()))) {
                if (!realname.isEmpty() && !realname.equals(f.str("realname"))) continue;
                if (!school.isEmpty() && !school.equals(f.str("school_id"))) continue;
                LocalDateTime at = parseTime(f.str("time"));
                if (!month.isEmpty() && (at == null || !YearMonth.from(at).equals(month(month)))) continue;
                double price = Double.parseDouble(f.str("price"));
                if (f.num("f_type") == 2) out += price;
                else in += price;
                if (!type.equals(f.str("f_type"))) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("realname", f.str("realname"));
                m.put("time", f.str("time"));
                String kind = name(b, "finance_type", f.str("finance_type"), "name");
                m.put("finance_type", kind.isEmpty() ? f.str("title") : kind + " " + f.str("title"));
                m.put("price", f.str("price"));
                m.put("remark", f.str("remark"));
                list.add(m);
            }
            Top top = new Top();
            top.put("sr_price", money(in));
            top.put("zc_price", money(out));
            top.put("data", slice(c, list));
            return top;
        });
    }

    static String money(double v) {
        return String.format(java.util.Locale.ROOT, "%.2f", v);
    }

    // ---- uploads ----

    private static void uploads(Backend b) {
        b.route("Common/uploadVideo", c -> {
            c.signed();
            c.user();
            String name = c.files.get("file");
            if (name == null) throw new Reply("请选择视频");
            c.message = "上传成功";
            return uploaded(b, name);
        });
        // Every file comes under "files[]"; Call keeps one name per field, so only the last of
        // several files is answered until Call keeps them all.
        b.route("common/multiUpload", c -> {
            c.signed();
            c.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map.Entry<String, String> f : c.files.entrySet()) {
                if (f.getKey().startsWith("files")) list.add(uploaded(b, f.getValue()));
            }
            if (list.isEmpty()) throw new Reply("请选择文件");
            c.message = "上传成功";
            return list;
        });
        b.route("user/register_by_teacher", c -> {
            Store.Row by = c.user();
            String phone = c.need("phone");
            if (!phone.matches("1\\d{10}")) throw new Reply("请输入正确的手机号");
            if (b.store.table("user").first("phone", phone) != null) throw new Reply("该手机号已注册");
            if (!c.get("code", "").isEmpty()) Accounts.checkCode(b, phone, "1", c.get("code", ""));
            Store.Row t = teacherOf(b, by.id());
            Store.Row u = newUser(b, phone, c.get("nickname", c.get("student_name", phone)), c.get("avatar", ""),
                    t == null ? "" : t.str("organization_id"));
            u.put("password", c.get("password", "123456"));
            c.message = "注册成功";
            return null;
        });
    }

    static Map<String, Object> uploaded(Backend b, String name) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("save_path", url(b, name));
        m.put("real_path", url(b, name));
        return m;
    }

    // ---- a teacher's own view ----

    private static void tutor(Backend b) {
        b.route("teacher/index", c -> {
            Store.Row t = needTeacher(b, net(c));
            List<Store.Row> students = studentsOfTeacher(b, t);
            LocalDate today = LocalDate.now();
            Set<String> courses = new LinkedHashSet<>();
            for (Store.Row k : coursesOf(b, t)) courses.add(k.id());
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("organization_name", name(b, "organization", t.str("organization_id"), "name"));
            m.put("teacher_name", t.str("name"));
            m.put("today_add_total", enrolsOn(b, students, "1", today::equals).size());
            m.put("today_renew_total", enrolsOn(b, students, "2", today::equals).size());
            m.put("today_leave_total", leavesOn(b, l -> courses.contains(l.str("course_id")), today::equals));
            return m;
        });
        b.route("teacher/todayAdd", c -> {
            Store.Row t = needTeacher(b, net(c));
            LocalDate today = LocalDate.now();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Row e : enrolsOn(b, studentsOfTeacher(b, t), c.get("type", "1"), today::equals)) {
                list.add(studentData(b, b.store.table("student").get(e.str("student_id")), e.str("create_time")));
            }
            return page(c, list);
        });
        b.route("teacher/classManage", c -> {
            Store.Row t = needTeacher(b, net(c));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Row k : coursesOf(b, t)) list.add(courseManageItem(b, k));
            return page(c, list);
        });
        b.route("teacher/classDetail", c -> {
            Store.Row t = needTeacher(b, net(c));
            return courseDetailOfClass(b, myCourse(b, t, c.need("course_id")));
        });
        b.route("tcourse/apiList", c -> {
            Store.Row t = needTeacher(b, net(c));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Row k : coursesOf(b, t)) list.add(gradeItem(b, k));
            return page(c, list);
        });
        b.route("tcourse/detail", c -> {
            Store.Row t = needTeacher(b, net(c));
            return courseDetail(b, myCourse(b, t, c.need("course_id")));
        });
        b.route("teacher/dataStat", c -> {
            Store.Row u = net(c);
            Store.Row t = needTeacher(b, u);
            Map<String, Integer> s = teacherStat(b, t, month(c.get("search_date", "")));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("follow_student_total", (double) s.get("follow_student"));
            m.put("course_cancel_actual_total", (double) s.get("course_cancel_actual"));
            m.put("course_cancel_all_total", (double) s.get("course_cancel_all"));
            m.put("complete_lesson_total", (double) s.get("complete_lesson"));
            m.put("add_student_count_total", (double) s.get("add_student_count"));
            m.put("continue_student_count_total", (double) s.get("continue_student_count"));
            m.put("loss_count_total", (double) s.get("loss_count"));
            m.put("leave_count_total", (double) s.get("leave_count"));
            m.put("comment_star_total", (double) s.get("comment_star"));
            m.put("grow_up_build_total", (double) s.get("grow_up_build"));
            m.put("avatar", url(b, t.str("avatar").isEmpty() ? u.str("avatar") : t.str("avatar")));
            m.put("name", t.str("name"));
            return m;
        });
        b.route("teacher/studentSearch", c -> {
            Store.Row t = needTeacher(b, net(c));
            return listOf(slice(c, studentItems(b, c, studentsOfTeacher(b, t))));
        });
        b.route("teacher/extra_studentSearch", c -> {
            Store.Row t = needTeacher(b, c.user());
            Store.Row l = myLesson(b, t, c.need("lesson_id"));
            Set<String> in = new LinkedHashSet<>();
            for (Store.Row st : studentsOfLesson(b, l)) in.add(st.id());
            Map<String, List<Map<String, Object>>> byClass = new LinkedHashMap<>();
            for (Store.Row st : b.store.table("student").where("organization_id", t.str("organization_id"))) {
                if (in.contains(st.id())) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", st.id());
                m.put("student_name", st.str("student_name"));
                m.put("avatar", avatarOf(b, st));
                m.put("check", false);
                byClass.computeIfAbsent(className(b, st), k -> new ArrayList<>()).add(m);
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map.Entry<String, List<Map<String, Object>>> e : byClass.entrySet()) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("class_name", e.getKey());
                m.put("student", e.getValue());
                list.add(m);
            }
            return listOf(list);
        });
        b.route("tcourse/signinDateSelect", c -> {
            Store.Row t = needTeacher(b, net(c));
            return dateCounts(c, lessonsOfTeacher(b, t));
        });
        b.route("tcourse/dayTable", c -> {
            Store.Row t = needTeacher(b, net(c));
            return dayTable(c, lessonsOfTeacher(b, t));
        });
        b.route("tcourse/weekTable", c -> {
            Store.Row t = needTeacher(b, net(c));
            return weekTable(lessonsOfTeacher(b, t), false);
        });
        b.route("tcourse/monthTable", c -> {
            Store.Row t = needTeacher(b, net(c));
            return weekTable(lessonsOfTeacher(b, t), true);
        });
        // NetApi reads one TimeTableDetailBean here: the first lesson of the range.
        b.route("tcourse/rangeCourse", c -> {
            Store.Row t = needTeacher(b, net(c));
            List<Map<String, Object>> items = rangeItems(b, c, lessonsOfTeacher(b, t));
            if (items.isEmpty()) throw new Reply("该时段暂无课程");
            return items.get(0);
        });
        b.route("tcourse/signinList", c -> {
            Store.Row t = needTeacher(b, net(c));
            LocalDate day = parseDay(c.get("search_date", ""));
            String key = (day == null ? LocalDate.now() : day).format(DAY);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Row l : lessonsOfTeacher(b, t)) if (key.equals(l.str("date"))) list.add(rollItem(b, l));
            return page(c, list);
        });
        b.route("tcourse/signinDetail", c -> {
            Store.Row t = needTeacher(b, net(c));
            return rollDetail(b, myLesson(b, t, c.need("lesson_id")));
        });
        b.route("tcourse/toSignin", c -> {
            Store.Row t = needTeacher(b, net(c));
            Store.Row l = myLesson(b, t, c.need("lesson_id"));
            Store.Row st = need(b, "student", c.need("student_id"), "学员");
            int type = c.num("type", 0);
            if (type < 1 || type > 3) throw new Reply("签到类型错误");
            boolean member = false;
            for (Store.Row s : studentsOfLesson(b, l)) if (s.id().equals(st.id())) member = true;
            if (!member) throw new Reply("该学员不在本节课");
            sign(b, l, st, type, 0, "", t);
            c.message = "签到成功";
            return null;
        });
        b.route("tcourse/toMultiSignin", c -> {
            Store.Row t = needTeacher(b, net(c));
            Store.Row l = myLesson(b, t, c.need("lesson_id"));
            int type = c.num("type", 1);
            if (type < 1 || type > 3) throw new Reply("签到类型错误");
            String attachment = c.get("attachment", "");
            List<String> ids = split(c.need("student_ids"));
            Set<String> in = new LinkedHashSet<>();
            for (Store.Row s : studentsOfLesson(b, l)) in.add(s.id());
            for (String id : ids) {
                if (!in.contains(id)) throw new Reply("学员不在本节课");
            }
            List<String> extras = split(c.get("extra_ids", ""));
            for (String id : extras) {
                Store.Row st = need(b, "student", id, "学员");
                if (!st.str("organization_id").equals(t.str("organization_id"))) throw new Reply("学员不存在");
            }
            for (String id : ids) sign(b, l, b.store.table("student").get(id), type, 0, attachment, t);
            for (String id : extras) {
                if (!in.contains(id)) sign(b, l, b.store.table("student").get(id), type, 1, attachment, t);
            }
            if (!attachment.isEmpty()) l.put("attachment", attachment);
            c.message = "签到成功";
            return null;
        });
        b.route("tcourse/signStudent", c -> {
            Store.Row t = needTeacher(b, net(c));
            Store.Row l = myLesson(b, t, c.need("lesson_id"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Row st : studentsOfLesson(b, l)) {
                if (signType(b, l.id(), st.id()) != 0) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("student_id", lid(st.id()));
                m.put("student_name", st.str("student_name"));
                m.put("isCheck", false);
                list.add(m);
            }
            return page(c, list);
        });
        b.route("tcourse/classOver", c -> {
            Store.Row t = needTeacher(b, net(c));
            Store.Row l = myLesson(b, t, c.need("lesson_id"));
            if (l.num("over") == 1) throw new Reply("本节课已下课");
            Store.Row k = b.store.table("course").get(l.str("course_id"));
            int present = 0;
            for (Store.Row st : studentsOfLesson(b, l)) {
                int type = signType(b, l.id(), st.id());
                if (type == 0) {
                    sign(b, l, st, 2, 0, "", t);
                } else if (type == 1) {
                    present++;
                    classMessage(b, st, "take", st.str("student_name") + "的" + k.str("name") + "已于"
                            + clock() + "下课，请及时接孩子<br>地点：" + l.str("address"), "", l);
                }
            }
            l.put("over", 1);
            c.message = "已下课";
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("already_take_count", present);
            return m;
        });
        b.route("tcourse/changeTeacher", c -> {
            Store.Row t = needTeacher(b, net(c));
            Store.Row l = myLesson(b, t, c.need("lesson_id"));
            Store.Row other = need(b, "teacher", c.need("new_teacher_id"), "老师");
            if (!other.str("organization_id").equals(t.str("organization_id")) || other.num("enable") != 1) {
                throw new Reply("老师不存在");
            }
            if (other.id().equals(l.str("teacher_id"))) throw new Reply("已是该老师上课");
            l.put("teacher_id", other.id());
            c.message = "修改成功";
            return null;
        });
    }

    static Store.Row myCourse(Backend b, Store.Row t, String id) {
        for (Store.Row k : coursesOf(b, t)) if (k.id().equals(id)) return k;
        throw new Reply("课程不存在");
    }

    static Store.Row myLesson(Backend b, Store.Row t, String id) {
        Store.Row l = need(b, "lesson", id, "课程");
        if (!teaches(b, t, l)) throw new Reply("这不是您的课");
        return l;
    }
}
