package standin;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Script words: "strings" with \" and \\ escapes, {JSON} and [JSON] kept whole, other words up to a
 * space. Arguments are converted to the parameter types of the method called.
 */
public class Script {

    public static List<String> split(String line) {
        List<String> words = new ArrayList<String>();
        int i = 0;
        while (i < line.length()) {
            char c = line.charAt(i);
            if (c == ' ' || c == '\t') {
                i++;
                continue;
            }
            int start = i;
            if (c == '"') {
                i++;
                while (i < line.length() && line.charAt(i) != '"') {
                    i += line.charAt(i) == '\\' ? 2 : 1;
                }
                i++;
            } else if (c == '{' || c == '[') {
                int depth = 0;
                boolean inString = false;
                for (; i < line.length(); i++) {
                    char d = line.charAt(i);
                    if (inString) {
                        if (d == '\\') {
                            i++;
                        } else if (d == '"') {
                            inString = false;
                        }
                    } else if (d == '"') {
                        inString = true;
                    } else if (d == '{' || d == '[') {
                        depth++;
                    } else if (d == '}' || d == ']') {
                        depth--;
                        if (depth == 0) {
                            i++;
                            break;
                        }
                    }
                }
            } else {
                while (i < line.length() && line.charAt(i) != ' ' && line.charAt(i) != '\t') {
                    i++;
                }
            }
            words.add(line.substring(start, Math.min(i, line.length())));
        }
        return words;
    }

    /** A "quoted" word without its quotes and escapes; other words as they are. */
    public static String unquote(String word) {
        if (word.length() >= 2 && word.startsWith("\"") && word.endsWith("\"")) {
            StringBuilder sb = new StringBuilder();
            for (int i = 1; i < word.length() - 1; i++) {
                char c = word.charAt(i);
                if (c == '\\' && i + 1 < word.length() - 1) {
                    c = word.charAt(++i);
                    sb.append(c == 'n' ? '\n' : c);
                } else {
                    sb.append(c);
                }
            }
            return sb.toString();
        }
        return word;
    }

    /**
     * Calls the method NAME of target whose parameter count matches and whose types take the words:
     * a public one, or one the target's class declares (Unity calls private methods of the activity too).
     */
    public static Object invoke(Object target, String name, List<String> words) throws Exception {
        Exception last = null;
        List<Method> methods = new ArrayList<Method>(java.util.Arrays.asList(target.getClass().getMethods()));
        methods.addAll(java.util.Arrays.asList(target.getClass().getDeclaredMethods()));
        for (Method m : methods) {
            if (!m.getName().equals(name) || m.getParameterTypes().length != words.size()
                    || Modifier.isStatic(m.getModifiers())) {
                continue;
            }
            Object[] args = new Object[words.size()];
            try {
                for (int i = 0; i < args.length; i++) {
                    args[i] = convert(words.get(i), m.getParameterTypes()[i]);
                }
            } catch (IllegalArgumentException e) {
                last = e;
                continue;
            }
            m.setAccessible(true);
            try {
                return m.invoke(target, args);
            } catch (java.lang.reflect.InvocationTargetException e) {
                if (e.getCause() instanceof Exception) {
                    throw (Exception) e.getCause();
                }
                throw e;
            }
        }
        if (last != null) {
            throw last;
        }
        throw new NoSuchMethodException(target.getClass().getSimpleName() + "." + name + " with " + words.size() + " arguments");
    }

    static Object convert(String word, Class<?> type) {
        String text = unquote(word);
        if (type == String.class || type == Object.class || type == CharSequence.class) {
            return word.equals("null") ? null : text;
        }
        try {
            if (type == int.class || type == Integer.class) {
                return Integer.valueOf(text);
            }
            if (type == long.class || type == Long.class) {
                return Long.valueOf(text);
            }
            if (type == double.class || type == Double.class) {
                return Double.valueOf(text);
            }
            if (type == float.class || type == Float.class) {
                return Float.valueOf(text);
            }
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("not a number: " + word);
        }
        if (type == boolean.class || type == Boolean.class) {
            if (text.equals("true") || text.equals("false")) {
                return Boolean.valueOf(text);
            }
            throw new IllegalArgumentException("not a boolean: " + word);
        }
        throw new IllegalArgumentException("cannot pass " + word + " as " + type.getSimpleName());
    }
}
