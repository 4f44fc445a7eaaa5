/*
 * Part of the backend stand-in (see Backend): loads stubs/backend/seed.json, the accounts and
 * records a run starts from: {"table": [row, ...], ...}.
 */
package backend;

import com.google.gson.reflect.TypeToken;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

final class Seed {
    private Seed() {
    }

    static void load(Backend b) {
        Path file = Paths.get(System.getProperty("lixing.seed", "stubs/backend/seed.json"));
        String json;
        try {
            json = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the backend seed " + file.toAbsolutePath(), e);
        }
        Map<String, List<Map<String, Object>>> seed = b.gson.fromJson(json,
                new TypeToken<Map<String, List<Map<String, Object>>>>() { }.getType());
        for (Map.Entry<String, List<Map<String, Object>>> e : seed.entrySet()) {
            Store.Table t = b.store.table(e.getKey());
            for (Map<String, Object> row : e.getValue()) t.insert(row);
        }
    }
}
