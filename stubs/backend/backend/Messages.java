/*
 * Part of the backend stand-in (see Backend): the inbox. Table "message": user_id (receiver),
 * from_user_id, cate_id, title, content, is_read (0/1), add_time (seconds), and the ids the
 * message is about (team_id, league_id, match_id, apply_id ...). Other areas call send() when
 * something they store invites or asks someone.
 */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Messages {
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
        m.put("add_time", System.currentTimeMillis() / 1000);
        if (refs != null) m.putAll(refs);
        return b.store.table("message").insert(m);
    }
}
