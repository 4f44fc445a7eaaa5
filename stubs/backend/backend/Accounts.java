/*
 * Part of the backend stand-in (see Backend): accounts — SMS codes, register, log in, reset the
 * password, and the app update check. Users live in table "user" (id, phone, password, nickname,
 * avatar, type, is_backreg); codes in table "code" (phone, status, code).
 */
package backend;

import java.util.Map;
import java.util.Random;

final class Accounts {
    private static final Random RANDOM = new Random();

    private Accounts() {
    }

    static void register(Backend b) {
        b.route("send_code/index", c -> {
            String phone = c.need("phone");
            String status = c.need("status");
            Store.Row user = b.store.table("user").first("phone", phone);
            // 1 register, 2 forgotten password, 3 the bound (old) phone, 4 the new phone
            if ("1".equals(status) && user != null) throw new Reply("该手机号已注册");
            if (("2".equals(status) || "3".equals(status)) && user == null) throw new Reply("该手机号未注册");
            if ("4".equals(status) && user != null) throw new Reply("该手机号已被绑定");
            // Unlike a real SMS service, this stub never sends a text: it prints a random
            // four-digit code (1000 to 9999) to standard output, where a test reads it.
            String code = String.valueOf(1000 + RANDOM.nextInt(9000));
            Store.Table codes = b.store.table("code");
            for (Store.Row old : codes.where(r -> phone.equals(r.str("phone")) && status.equals(r.str("status")))) {
                codes.remove(old.id());
            }
            codes.insert(Map.of("phone", phone, "status", status, "code", code));
            System.out.println("[backend] SMS code for " + phone + " (status " + status + "): " + code);
            c.message = "验证码已发送";
            return null;
        });
        b.route("user/register", c -> {
            String phone = c.need("phone");
            String password = c.need("password");
            checkCode(b, phone, "1", c.need("code"));
            if (b.store.table("user").first("phone", phone) != null) throw new Reply("该手机号已注册");
            Store.Row u = b.store.table("user").insert(Map.of("phone", phone, "password", password,
                    "nickname", c.get("nickname", phone), "avatar", "", "type", 1, "is_backreg", 0));
            c.message = "注册成功";
            return u.pick("id", "phone", "nickname");
        });
        b.route("user/login", c -> {
            Store.Row u = b.store.table("user").first("phone", c.need("phone"));
            if (u == null || !u.str("password").equals(c.need("password"))) throw new Reply("账号或密码错误");
            c.message = "登录成功";
            return u.pick("id", "phone", "nickname", "avatar", "is_backreg", "type");
        });
        b.route("user/forgetPwd", c -> {
            String phone = c.need("phone");
            String password = c.need("password");
            checkCode(b, phone, "2", c.need("code"));
            Store.Row u = b.store.table("user").first("phone", phone);
            if (u == null) throw new Reply("该手机号未注册");
            u.put("password", password);
            c.message = "密码已重置";
            return null;
        });
        b.route("other/app_update", c -> {
            // the newest release kept by the stand-in (table "release"), served under /files/
            java.util.List<Store.Row> releases = b.store.table("release").all();
            Store.Row r = releases.isEmpty() ? null : releases.get(releases.size() - 1);
            if (r == null) throw new Reply("暂无新版本");
            if (!b.store.files.containsKey(r.str("file"))) {
                // When no file is stored for the release, the stub serves the short text "apk "
                // plus the version as the download, not an installable package.
                b.store.files.put(r.str("file"), ("apk " + r.str("version")).getBytes());
            }
            Top top = new Top();
            top.put("newVersion", r.num("version"));
            top.put("apk_url", b.url() + "/files/" + r.str("file"));
            top.put("apk_update_desc", r.str("desc"));
            return top;
        });
    }

    /** The code last sent to phone for status must match; it is used up. */
    static void checkCode(Backend b, String phone, String status, String code) {
        Store.Table codes = b.store.table("code");
        for (Store.Row r : codes.where(r -> phone.equals(r.str("phone")) && status.equals(r.str("status")))) {
            if (r.str("code").equals(code)) {
                codes.remove(r.id());
                return;
            }
        }
        throw new Reply("验证码错误");
    }
}
