/*
 * Part of the backend stand-in (see Backend): home and discovery leftovers and the personal centre —
 * user pages, following and fans, profile, password and phone changes, uploads, highlight videos,
 * banners, the city list and locating a city, lesson lengths.
 * Tables: user (profile fields sex, birth_time, number, height, weight, position, is_parent,
 * member_sn, organization_id beside Accounts' ones), follow (user_id, type "user" | "team" |
 * "league", target_id), area (id = GB/T 2260 city code as the app's city picker sends it, name,
 * province, lng, lat), highlight (name, time, a_name, b_name, z_score, k_score, cover, video: file
 * names served under /files/ or full URLs), banner (img), lesson_time (time, minutes),
 * phone_check (phone: the bound phone passed check_phone), child_bind (parent_id, child_id),
 * organization (name).
 */
package backend;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.imageio.ImageIO;

final class Home {
    private static final Set<String> FIELDS = Set.of("birth_time", "sex", "number", "position", "height",
            "weight", "avatar");

    private Home() {
    }

    static void register(Backend b) {
        b.route("user/index", c -> {
            Store.Row me = c.user();
            String uid = c.get("uid", me.id());
            Store.Row who = b.store.table("user").get(uid);
            if (who == null) throw new Reply("用户不存在");
            Store.Row org = b.store.table("organization").get(who.str("organization_id"));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("nickname", who.str("nickname"));
            info.put("avatar", who.str("avatar"));
            info.put("member_sn", who.str("member_sn"));
            info.put("is_have_organization", org == null ? 0 : 1);
            info.put("organization_name", org == null ? "" : org.str("name"));
            Store.Table follow = b.store.table("follow");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("info", info);
            data.put("fans", String.valueOf(follow.where(r -> "user".equals(r.str("type"))
                    && uid.equals(r.str("target_id"))).size()));
            data.put("follow", String.valueOf(follow.where("user_id", uid).size()));
            data.put("team_counts", String.valueOf(teamsOf(b, uid).size()));
            // the work rows user/join_league and user/competition list
            data.put("league_counts", String.valueOf(Matches.work(b, uid, true).size()));
            data.put("competition_counts", String.valueOf(Matches.work(b, uid, false).size()));
            data.put("is_follow", follows(b, me.id(), uid) == null ? 0 : 1);
            data.put("is_parent", who.num("is_parent"));
            data.put("is_bind_child", b.store.table("child_bind").where("parent_id", uid).isEmpty() ? 0 : 1);
            return data;
        });
        b.route("user/follow", c -> {
            Store.Row me = c.user();
            Store.Row who = b.store.table("user").get(c.need("uid"));
            if (who == null) throw new Reply("用户不存在");
            if (who.id().equals(me.id())) throw new Reply("不能关注自己");
            Store.Row f = follows(b, me.id(), who.id());
            if ("1".equals(c.need("type"))) {
                if (f == null) {
                    b.store.table("follow").insert(Map.of("user_id", me.id(), "type", "user", "target_id", who.id()));
                }
                c.message = "关注成功";
            } else {
                if (f != null) b.store.table("follow").remove(f.id());
                c.message = "已取消关注";
            }
            return null;
        });
        b.route("user/follow_list", c -> {
            Store.Row me = c.user();
            List<Map<String, Object>> list = new ArrayList<>();
            List<Store.Row> rows = b.store.table("follow").where("user_id", me.id());
            Collections.reverse(rows);
            for (Store.Row f : rows) {
                String type = f.str("type");
                Store.Row t = b.store.table(type).get(f.str("target_id"));
                if (t == null) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", Integer.parseInt(t.id()));
                m.put("name", "user".equals(type) ? t.str("nickname") : t.str("name"));
                m.put("img", "user".equals(type) ? t.str("avatar") : t.str("img"));
                m.put("type", "user".equals(type) ? 1 : "team".equals(type) ? 2 : 3);
                list.add(m);
            }
            return c.page(list).get("list");
        });
        b.route("user/fans_list", c -> {
            Store.Row me = c.user();
            List<Map<String, Object>> list = new ArrayList<>();
            List<Store.Row> rows = b.store.table("follow").where(r -> "user".equals(r.str("type"))
                    && me.id().equals(r.str("target_id")));
            Collections.reverse(rows);
            for (Store.Row f : rows) {
                Store.Row u = b.store.table("user").get(f.str("user_id"));
                if (u == null) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", Integer.parseInt(u.id()));
                m.put("nickname", u.str("nickname"));
                m.put("avatar", u.str("avatar"));
                list.add(m);
            }
            return c.page(list);
        });
        b.route("center/info", c -> {
            Store.Row u = c.user();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("nickname", u.str("nickname"));
            data.put("avatar", u.str("avatar"));
            data.put("phone", u.str("phone"));
            data.put("sex", u.num("sex"));
            data.put("birth_time", String.valueOf(u.num("birth_time")));
            data.put("number", u.num("number"));
            data.put("height", u.num("height"));
            data.put("weight", u.num("weight"));
            data.put("position", u.num("position"));
            return data;
        });
        b.route("center/changeInfo", c -> {
            Store.Row u = c.user();
            String field = c.need("field");
            String value = c.need("value");
            if (!FIELDS.contains(field)) throw new Reply("不能修改该项");
            if ("avatar".equals(field)) {
                u.put(field, value);
            } else {
                int n;
                try {
                    n = Integer.parseInt(value.trim());
                } catch (NumberFormatException e) {
                    throw new Reply("请输入数字");
                }
                if ("sex".equals(field) && n != 1 && n != 2) throw new Reply("性别不正确");
                if ("position".equals(field) && (n < 1 || n > 5)) throw new Reply("位置不正确");
                if (!"birth_time".equals(field) && n < 0) throw new Reply("请输入正确的数字");
                u.put(field, n);
            }
            c.message = "修改成功";
            return null;
        });
        b.route("user/change_pwd", c -> {
            Store.Row u = c.user();
            if (!u.str("password").equals(c.need("old_pwd"))) throw new Reply("原密码错误");
            String pwd = c.need("pwd");
            if (pwd.length() < 6) throw new Reply("密码长度不能小于6位");
            u.put("password", pwd);
            c.message = "修改密码成功";
            return null;
        });
        b.route("user/check_phone", c -> {
            String phone = c.need("phone");
            if (b.store.table("user").first("phone", phone) == null) throw new Reply("该手机号未注册");
            Accounts.checkCode(b, phone, "3", c.need("yz_code"));
            if (b.store.table("phone_check").first("phone", phone) == null) {
                b.store.table("phone_check").insert(Map.of("phone", phone));
            }
            c.message = "验证成功";
            return null;
        });
        b.route("user/change_phone", c -> {
            Store.Row u = c.user();
            String phone = c.need("phone");
            Store.Row checked = b.store.table("phone_check").first("phone", u.str("phone"));
            if (checked == null) throw new Reply("请先验证原手机号");
            Store.Row other = b.store.table("user").first("phone", phone);
            if (other != null) throw new Reply(other == u ? "新手机号与原手机号相同" : "该手机号已被绑定");
            Accounts.checkCode(b, phone, "4", c.need("code"));
            b.store.table("phone_check").remove(checked.id());
            u.put("phone", phone);
            c.message = "修改成功";
            return null;
        });
        // ApiService.upload (MyInfoActivity) and NetApi.getSingleUpload (training screens): the file
        // part "file"; both read data.save_path, the address the app sends back to be stored.
        b.route("common/upload", c -> {
            c.user();
            String name = c.files.get("file");
            if (name == null) throw new Reply("请选择文件");
            String url = b.url() + "/files/" + name;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("save_path", url);
            data.put("real_path", url);
            c.message = "上传成功";
            return data;
        });
        b.route("other/wonderful_video", c -> {
            c.user();
            List<Map<String, Object>> list = new ArrayList<>();
            List<Store.Row> rows = b.store.table("highlight").all();
            Collections.reverse(rows);
            for (Store.Row r : rows) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("name", r.str("name"));
                m.put("time", r.str("time"));
                m.put("a_name", r.str("a_name"));
                m.put("b_name", r.str("b_name"));
                m.put("z_score", r.str("z_score"));
                m.put("k_score", r.str("k_score"));
                m.put("coverUrl", file(b, r.str("cover")));
                m.put("playUrl", file(b, r.str("video")));
                list.add(m);
            }
            return c.page(list);
        });
        b.route("other/banner", c -> {
            c.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Row r : b.store.table("banner").all()) list.add(Map.of("img", file(b, r.str("img"))));
            return list;
        });
        b.route("other/area", c -> {
            List<Map<String, Object>> cities = new ArrayList<>();
            for (Store.Row r : b.store.table("area").all()) {
                cities.add(Map.of("id", Integer.parseInt(r.id()), "name", r.str("name")));
            }
            return Map.of("cityList", cities);
        });
        b.route("index/getAddress", c -> {
            double lng;
            double lat;
            try {
                lng = Double.parseDouble(c.need("lng"));
                lat = Double.parseDouble(c.need("lat"));
            } catch (NumberFormatException e) {
                throw new Reply("定位失败");
            }
            Store.Row best = null;
            double bestDistance = Double.MAX_VALUE;
            for (Store.Row r : b.store.table("area").all()) {
                double dx = (Double.parseDouble(r.str("lng")) - lng) * Math.cos(Math.toRadians(lat));
                double dy = Double.parseDouble(r.str("lat")) - lat;
                double d = dx * dx + dy * dy;
                if (d < bestDistance) {
                    bestDistance = d;
                    best = r;
                }
            }
            if (best == null) throw new Reply("暂无城市");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("city", best.str("name"));
            data.put("area", best.str("name"));
            data.put("area_id", best.id());
            return data;
        });
        b.route("role/timeList", c -> {
            c.user();
            List<Store.Row> rows = b.store.table("lesson_time").all();
            rows.sort((x, y) -> x.num("time") - y.num("time"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Row r : rows) list.add(Map.of("time", r.str("time")));
            return Map.of("list", list);
        });
    }

    /** The caller's follow of user uid, or null. */
    private static Store.Row follows(Backend b, String userId, String uid) {
        List<Store.Row> l = b.store.table("follow").where(r -> userId.equals(r.str("user_id"))
                && "user".equals(r.str("type")) && uid.equals(r.str("target_id")));
        return l.isEmpty() ? null : l.get(0);
    }

    /** Ids of the teams the user belongs to. */
    private static Set<String> teamsOf(Backend b, String uid) {
        Set<String> teams = new HashSet<>();
        for (Store.Row m : b.store.table("team_member").where("user_id", uid)) teams.add(m.str("team_id"));
        return teams;
    }

    /**
     * The address of a stored file (a full URL is kept as it is). A seeded name not yet in the
     * store gets a placeholder: a solid colour picture, or a few bytes for anything else.
     */
    static String file(Backend b, String name) {
        if (name.isEmpty() || name.startsWith("http")) return name;
        if (!b.store.files.containsKey(name)) {
            byte[] bytes = name.matches("(?i).*\\.(png|jpe?g)$") ? picture(name) : ("file " + name).getBytes();
            b.store.files.put(name, bytes);
        }
        return b.url() + "/files/" + name;
    }

    private static byte[] picture(String name) {
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 160, 90);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, name.matches("(?i).*\\.png$") ? "png" : "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
