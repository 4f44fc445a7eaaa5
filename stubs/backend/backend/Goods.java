/*
 * Part of the backend stand-in (see Backend): match-service goods (the statistics modes a team or a
 * league buys by the match) and paying for them.
 *
 * Tables:
 *   goods (seed): id, name, price (yuan, text such as "10.00"), sort. The goods lists answer them
 *     in (sort, id) order; the match set-up's statistics dialog sends the 1-based position in that
 *     list as the statistic type: byPosition(b, type) gives the goods row back.
 *   goods_order: order_sn, kind ("team" | "league" | "fee"), owner_id (team or league id; for the
 *     annual fee the user), user_id, goods_id, num (matches bought), amount, pay_type ("alipay" |
 *     "wechat"), status (0 unpaid, 1 handed to the payment service, 2 paid), add_time, pay_time.
 *   goods_use: kind, owner_id, goods_id, match_id, add_time — one row per match that used up one
 *     bought match of a goods; the matches area writes it through use(...).
 * What is left of a goods for a team or league: remaining(...) = matches of its paid orders less
 * its goods_use rows; the goods lists answer it as num. The match set-up screen
 * (MathcNotStarteAdmin_1_Fragment) lists the goods of the team it was opened with for a single
 * match (kind "team", its team_id) and those of the league for a league match (kind "league",
 * l_id); the statistic it then sends is the chosen row's 1-based position. A match that starts
 * with a statistic uses up one bought match: league/setting (Leagues) does it for league matches;
 * the matches area does the same for single matches when they start.
 *
 * How an order becomes paid, as with a real payment provider. goods/order_pay and league/pay hand
 * an unpaid order of the caller to a payment service (status 1), pay/alipay and pay/wxpay a new
 * annual-fee order of the caller (kind "fee", FEE yuan; the fee page's fields are not read), and
 * answer the data its SDK takes, carrying the order number (out_trade_no) and this stand-in's
 * notify address (pay/notify): in Alipay's order text as notify_url, and for WeChat in extdata
 * (WeChat's servers, which would keep them with the prepay id, are not there). The payment services
 * are billing stand-ins (com.alipay.sdk PayTask, com.tencent WXAPIFactory): they answer unpaid
 * unless a test switches them, and only when they answer paid do they post the order number to
 * the notify address, as the provider's server notifies the merchant. pay/notify alone marks an
 * order paid (status 2); a cancelled or failed payment leaves it at status 1 and counts nothing.
 * A paid fee order moves its user's expire_time on by FEE_PERIOD, from now if it had run out; no
 * other route moves expire_time.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Goods {
    static final String FEE = "298.00";
    static final long FEE_PERIOD = 365 * 24 * 3600;

    private Goods() {
    }

    static void register(Backend b) {
        Teams.route(b, "goods/goods_list", c -> {
            c.user();
            Store.Row team = Teams.team(b, c.need("team_id"));
            return list(b, c, "team", team.id());
        });
        Teams.route(b, "league/goods_list", c -> {
            c.user();
            Store.Row league = Leagues.league(b, c.need("l_id"));
            return list(b, c, "league", league.id());
        });
        Teams.route(b, "goods/order", c -> {
            Store.Row me = c.user();
            Store.Row team = Teams.team(b, c.need("team_id"));
            Teams.mustManage(b, team, me.id());
            return order(b, c, me, "team", team.id());
        });
        Teams.route(b, "league/order", c -> {
            Store.Row me = c.user();
            Store.Row league = Leagues.league(b, c.need("l_id"));
            Leagues.mustManage(b, league, me.id());
            return order(b, c, me, "league", league.id());
        });
        Teams.route(b, "goods/order_pay", c -> pay(b, c, "team", c.need("type")));
        Teams.route(b, "league/pay", c -> pay(b, c, "league", c.need("type")));
        Teams.route(b, "pay/alipay", c -> handOver(b, insert(b, "fee", c.user().id(), c.user().id(), "", 1, FEE), "alipay"));
        Teams.route(b, "pay/wxpay", c -> handOver(b, insert(b, "fee", c.user().id(), c.user().id(), "", 1, FEE), "wechat"));
        Teams.route(b, "pay/notify", c -> notified(b, c));
    }

    /**
     * A payment service's notice that an order was paid: out_trade_no with Alipay's trade_status
     * and total_amount, or WeChat's result_code. Only an order handed to that service is marked.
     */
    private static Object notified(Backend b, Call c) {
        Store.Row o = b.store.table("goods_order").first("order_sn", c.need("out_trade_no"));
        if (o == null || o.num("status") == 0) throw new Reply("订单不存在");
        // Alipay also reports TRADE_FINISHED for a paid trade. This stub marks an Alipay order
        // paid only on TRADE_SUCCESS.
        boolean paid = "alipay".equals(o.str("pay_type"))
                ? "TRADE_SUCCESS".equals(c.get("trade_status", "")) && o.str("amount").equals(c.get("total_amount", ""))
                : "SUCCESS".equals(c.get("result_code", ""));
        if (!paid) throw new Reply("支付未完成");
        if (o.num("status") == 1) {
            o.put("status", 2);
            o.put("pay_time", Teams.now());
            if ("fee".equals(o.str("kind"))) {
                Store.Row u = b.store.table("user").get(o.str("owner_id"));
                u.put("expire_time", Math.max(Teams.now(), Teams.seconds(u.str("expire_time"))) + FEE_PERIOD);
            }
        }
        c.message = "success";
        return null;
    }

    /** The catalogue in list order. */
    public static List<Store.Row> catalogue(Backend b) {
        List<Store.Row> l = b.store.table("goods").all();
        l.sort((x, y) -> x.num("sort") != y.num("sort") ? x.num("sort") - y.num("sort")
                : Integer.parseInt(x.id()) - Integer.parseInt(y.id()));
        return l;
    }

    /** The goods at the 1-based position of the goods lists (the statistic type), or null. */
    public static Store.Row byPosition(Backend b, int type) {
        List<Store.Row> l = catalogue(b);
        return type >= 1 && type <= l.size() ? l.get(type - 1) : null;
    }

    /** Matches of a goods a team or league ("team" | "league") still has. */
    public static int remaining(Backend b, String kind, String ownerId, String goodsId) {
        int n = 0;
        for (Store.Row o : b.store.table("goods_order").where(r -> kind.equals(r.str("kind"))
                && ownerId.equals(r.str("owner_id")) && goodsId.equals(r.str("goods_id")) && r.num("status") == 2)) {
            n += o.num("num");
        }
        return n - b.store.table("goods_use").where(r -> kind.equals(r.str("kind"))
                && ownerId.equals(r.str("owner_id")) && goodsId.equals(r.str("goods_id"))).size();
    }

    /** Uses up one bought match of a goods for a match; refused when none is left. */
    public static void use(Backend b, String kind, String ownerId, String goodsId, String matchId) {
        if (remaining(b, kind, ownerId, goodsId) <= 0) throw new Reply("该统计模式未购买或已用完");
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("kind", kind);
        u.put("owner_id", ownerId);
        u.put("goods_id", goodsId);
        u.put("match_id", matchId);
        u.put("add_time", Teams.now());
        b.store.table("goods_use").insert(u);
    }

    private static List<Map<String, Object>> list(Backend b, Call c, String kind, String ownerId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Row g : catalogue(b)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", g.id());
            m.put("name", g.str("name"));
            m.put("price", g.str("price"));
            m.put("num", remaining(b, kind, ownerId, g.id()));
            list.add(m);
        }
        return list;
    }

    private static Map<String, Object> order(Backend b, Call c, Store.Row me, String kind, String ownerId) {
        Store.Row g = b.store.table("goods").get(c.need("goods_id"));
        if (g == null) throw new Reply("商品不存在");
        int num = c.num("num", 0);
        if (num < 1) throw new Reply("请选择购买数量");
        Store.Row order = insert(b, kind, ownerId, me.id(), g.id(), num,
                String.format("%.2f", Double.parseDouble(g.str("price")) * num));
        c.message = "下单成功";
        return Map.of("order_id", order.id());
    }

    /** A new unpaid order. */
    private static Store.Row insert(Backend b, String kind, String ownerId, String userId, String goodsId, int num,
                                    String amount) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("order_sn", "LX" + System.currentTimeMillis() + (b.store.table("goods_order").size() + 1));
        o.put("kind", kind);
        o.put("owner_id", ownerId);
        o.put("user_id", userId);
        o.put("goods_id", goodsId);
        o.put("num", num);
        o.put("amount", amount);
        o.put("pay_type", "");
        o.put("status", 0);
        o.put("add_time", Teams.now());
        o.put("pay_time", 0);
        return b.store.table("goods_order").insert(o);
    }

    /** Hands an unpaid order of the caller to a payment service. */
    private static Object pay(Backend b, Call c, String kind, String type) {
        Store.Row me = c.user();
        Store.Row o = b.store.table("goods_order").get(c.need("order_id"));
        if (o == null || !me.id().equals(o.str("user_id")) || !kind.equals(o.str("kind"))) {
            throw new Reply("订单不存在");
        }
        if (o.num("status") == 2) throw new Reply("订单已支付");
        return handOver(b, o, type);
    }

    /** The data the payment service's SDK takes for the order. */
    private static Object handOver(Backend b, Store.Row o, String type) {
        Store.Row g = b.store.table("goods").get(o.str("goods_id"));
        String subject = g != null ? g.str("name") : "fee".equals(o.str("kind")) ? "开通年费" : "赛事服务";
        String notify = b.url() + "/api/pay/notify";
        if ("alipay".equals(type)) {
            o.put("status", 1);
            o.put("pay_type", "alipay");
            String biz = "{\"out_trade_no\":\"" + o.str("order_sn") + "\",\"total_amount\":\"" + o.str("amount")
                    + "\",\"subject\":\"" + subject + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
            // Alipay takes sign as an RSA2 (SHA256withRSA) signature made with the merchant's
            // private key over the sorted parameters. Here it is a fixed prefix followed by the
            // hex hash of the order number.
            return "app_id=lixing-standin&method=alipay.trade.app.pay&charset=utf-8&notify_url=" + encode(notify)
                    + "&biz_content=" + encode(biz) + "&timestamp=" + Teams.now()
                    + "&sign_type=RSA2&sign=standin" + Integer.toHexString(o.str("order_sn").hashCode());
        }
        if (!"wechat".equals(type)) throw new Reply("支付方式不正确");
        o.put("status", 1);
        o.put("pay_type", "wechat");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("appid", "wxlixingstandin");
        d.put("partnerid", "1900000109");
        d.put("prepayid", "wx" + o.str("order_sn"));
        d.put("package", "Sign=WXPay");
        d.put("noncestr", Integer.toHexString((o.str("order_sn") + Teams.now()).hashCode()));
        d.put("timestamp", String.valueOf(Teams.now()));
        // WeChat Pay takes sign as the upper-case MD5 or HMAC-SHA256 digest of the sorted
        // parameters joined with the merchant's API key. Here it is the upper-cased hex hash of
        // this map's text, and extdata is added after it.
        d.put("sign", Integer.toHexString(d.toString().hashCode()).toUpperCase());
        d.put("extdata", "out_trade_no=" + encode(o.str("order_sn")) + "&notify_url=" + encode(notify));
        return d;
    }

    private static String encode(String s) {
        try {
            return java.net.URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
