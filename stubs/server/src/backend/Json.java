// Part of the stand-in for the app's Parse backend and chat service: a tiny JSON reader and writer.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Objects become LinkedHashMap, arrays ArrayList; whole numbers Integer when they fit, else Long; others Double. */
final class Json {
    private final String s;
    private int i;

    private Json(String s) {
        this.s = s;
    }

    static Object parse(String text) {
        Json p = new Json(text);
        Object v = p.value();
        if (p.skip() != 0) throw p.bad();
        return v;
    }

    private IllegalArgumentException bad() {
        return new IllegalArgumentException("bad JSON at " + i);
    }

    /** Skips white space; the next character, or 0 at the end. */
    private char skip() {
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        return i < s.length() ? s.charAt(i) : 0;
    }

    private Object value() {
        char c = skip();
        if (c == '{' || c == '[') {
            char end = c == '{' ? '}' : ']';
            Map<String, Object> m = new LinkedHashMap<>();
            List<Object> l = new ArrayList<>();
            i++;
            while (skip() != end) {
                if (end == '}') {
                    String k = string();
                    if (skip() != ':') throw bad();
                    i++;
                    m.put(k, value());
                } else {
                    l.add(value());
                }
                if (skip() == ',') i++;
                else if (skip() != end) throw bad();
            }
            i++;
            return end == '}' ? m : l;
        }
        if (c == '"') return string();
        for (Object k : new Object[]{true, false, null}) {
            if (s.startsWith(String.valueOf(k), i)) {
                i += String.valueOf(k).length();
                return k;
            }
        }
        int start = i;
        while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
        String n = s.substring(start, i);
        if (n.matches(".*[.eE].*")) return Double.parseDouble(n);
        long l = Long.parseLong(n);
        return l == (int) l ? (Object) (int) l : (Object) l;
    }

    private String string() {
        if (s.charAt(i++) != '"') throw bad();
        StringBuilder b = new StringBuilder();
        while (true) {
            char c = s.charAt(i++);
            if (c == '"') return b.toString();
            if (c == '\\') {
                c = s.charAt(i++);
                int k = "nrtbf".indexOf(c);
                if (k >= 0) {
                    c = "\n\r\t\b\f".charAt(k);
                } else if (c == 'u') {
                    c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
                    i += 4;
                }
            }
            b.append(c);
        }
    }

    static String write(Object v) {
        if (v == null || v instanceof Number || v instanceof Boolean) {
            return String.valueOf(v instanceof Double d && !Double.isFinite(d) ? null : v);
        }
        StringBuilder b = new StringBuilder();
        if (v instanceof Map || v instanceof Iterable) {
            boolean map = v instanceof Map;
            for (Object o : map ? ((Map<?, ?>) v).entrySet() : (Iterable<?>) v) {
                if (b.length() > 0) b.append(',');
                if (o instanceof Map.Entry<?, ?> e) {
                    b.append(write(String.valueOf(e.getKey()))).append(':');
                    o = e.getValue();
                }
                b.append(write(o));
            }
            return map ? "{" + b + "}" : "[" + b + "]";
        }
        for (char c : v.toString().toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return "\"" + b + "\"";
    }
}
