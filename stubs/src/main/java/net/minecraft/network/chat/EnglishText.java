package net.minecraft.network.chat;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/** Stand-in only: English text for translation keys, read from assets/<ns>/lang/en_us.json on the classpath. */
final class EnglishText {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([sd%])");
    /** Each namespace's file, read once; a namespace without a file maps to an empty table. */
    private static final Map<String, Map<String, String>> FILES = new ConcurrentHashMap<>();

    private EnglishText() {
    }

    /** The key's English text with its arguments put in, or the key itself when no file has it. */
    static String translate(String key, Object[] args) {
        String text = null;
        // A key names its namespace as one of its dotted parts, e.g. "item.peldadex.field_rifle".
        for (String part : key.split("\\.")) {
            text = FILES.computeIfAbsent(part, EnglishText::read).get(key);
            if (text != null) break;
        }
        if (text == null) return key;
        Matcher m = ARG.matcher(text);
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String put;
            if (m.group(2).equals("%")) {
                put = "%";
            } else {
                int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                Object arg = index < args.length ? args[index] : "";
                put = arg instanceof Component c ? c.getString() : String.valueOf(arg);
            }
            m.appendReplacement(out, Matcher.quoteReplacement(put));
        }
        m.appendTail(out);
        return out.toString();
    }

    private static Map<String, String> read(String namespace) {
        Map<String, String> table = new HashMap<>();
        if (!namespace.matches("[a-z0-9_.-]+")) return table;
        String path = "assets/" + namespace + "/lang/en_us.json";
        try (InputStream in = EnglishText.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return table;
            for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(
                    new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                table.put(e.getKey(), e.getValue().getAsString());
            }
            return table;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
