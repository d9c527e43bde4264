// Stand-in for Minecraft's Language: the en_us strings of every mod on the class path, read from
// assets/<mod id>/lang/en_us.json for each fabric.mod.json found. A missing key shows as the key.
package net.minecraft.locale;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class Language {

    private static Language instance;
    private final Map<String, String> strings = new HashMap<>();

    public static synchronized Language getInstance() {
        if (instance == null) instance = new Language();
        return instance;
    }

    private Language() {
        ClassLoader loader = Language.class.getClassLoader();
        try {
            for (URL modJson : Collections.list(loader.getResources("fabric.mod.json"))) {
                String id = read(modJson.openStream()).get("id").getAsString();
                // Only the en_us files of mods on the class path are read, with no game strings
                // and no choice of language; a key found in two files keeps the later file's
                // value.
                InputStream lang = loader.getResourceAsStream("assets/" + id + "/lang/en_us.json");
                if (lang != null) read(lang).entrySet().forEach(e -> strings.put(e.getKey(), e.getValue().getAsString()));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static JsonObject read(InputStream in) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    public String getOrDefault(String key) {
        return strings.getOrDefault(key, key);
    }
}
