/* Part of the backend stand-in (see Backend): the in-memory state, as named tables of rows. */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public final class Store {
    private final Map<String, Table> tables = new LinkedHashMap<>();
    /** Uploaded and served files by name (GET /files/NAME). */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    private int fileCount;

    /** One stored record; its "id" is a decimal string unique in its table. */
    public static final class Row extends LinkedHashMap<String, Object> {
        public String id() {
            return str("id");
        }

        public String str(String key) {
            Object v = get(key);
            return v == null ? "" : v instanceof Double && (Double) v == Math.rint((Double) v)
                    ? String.valueOf(((Double) v).longValue()) : String.valueOf(v);
        }

        public int num(String key) {
            Object v = get(key);
            if (v instanceof Number) return ((Number) v).intValue();
            try {
                return Integer.parseInt(String.valueOf(v));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public Row with(String key, Object value) {
            put(key, value);
            return this;
        }

        /** A copy holding only the given keys (an answer's view of the row). */
        public Map<String, Object> pick(String... keys) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : keys) m.put(k, get(k));
            return m;
        }
    }

    public static final class Table {
        private final Map<String, Row> rows = new LinkedHashMap<>();
        private int next = 1;

        public Row insert(Map<String, ?> values) {
            Row r = new Row();
            r.putAll(values);
            Object id = r.get("id");
            if (id == null) {
                id = String.valueOf(next++);
            } else {
                id = String.valueOf(id);
                try {
                    next = Math.max(next, Integer.parseInt((String) id) + 1);
                } catch (NumberFormatException ignored) {
                    // a non-numeric seed id: the counter stays
                }
            }
            r.put("id", id);
            rows.put((String) id, r);
            return r;
        }

        public Row get(String id) {
            return id == null ? null : rows.get(id);
        }

        public Row remove(String id) {
            return rows.remove(id);
        }

        public List<Row> all() {
            return new ArrayList<>(rows.values());
        }

        public List<Row> where(Predicate<Row> p) {
            List<Row> out = new ArrayList<>();
            for (Row r : rows.values()) if (p.test(r)) out.add(r);
            return out;
        }

        public List<Row> where(String key, Object value) {
            String v = String.valueOf(value);
            return where(r -> v.equals(r.str(key)));
        }

        public Row first(String key, Object value) {
            List<Row> l = where(key, value);
            return l.isEmpty() ? null : l.get(0);
        }

        public int size() {
            return rows.size();
        }
    }

    public synchronized Table table(String name) {
        return tables.computeIfAbsent(name, n -> new Table());
    }

    public synchronized void clear() {
        tables.clear();
        files.clear();
    }

    /** Keeps an uploaded file and answers the name it is served under. */
    public synchronized String saveFile(String original, byte[] bytes) {
        String ext = original.contains(".") ? original.substring(original.lastIndexOf('.')) : "";
        String name = "upload" + (++fileCount) + ext;
        files.put(name, bytes);
        return name;
    }
}
