// Stand-in for Minecraft 1.21.1's StringNbtReader (intermediary class_2522): reads SNBT compounds, lists,
// quoted and bare strings, whole (int) and decimal (double) numbers, and true/false (bytes).
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class class_2522 {
    private final String text;
    private int pos;

    private class_2522(String text) {
        this.text = text;
    }

    /** parse(snbt) */
    public static class_2487 method_10718(String snbt) throws CommandSyntaxException {
        class_2522 reader = new class_2522(snbt);
        class_2487 compound = reader.compound();
        reader.skipSpace();
        if (reader.pos < snbt.length()) throw reader.error("Unexpected trailing data");
        return compound;
    }

    private CommandSyntaxException error(String message) {
        return new CommandSyntaxException(message + " at position " + pos + ": " + text);
    }

    private void skipSpace() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++;
    }

    private char peek() throws CommandSyntaxException {
        skipSpace();
        if (pos >= text.length()) throw error("Unexpected end");
        return text.charAt(pos);
    }

    private void expect(char c) throws CommandSyntaxException {
        if (peek() != c) throw error("Expected '" + c + "'");
        pos++;
    }

    private class_2487 compound() throws CommandSyntaxException {
        expect('{');
        class_2487 compound = new class_2487();
        if (peek() == '}') {
            pos++;
            return compound;
        }
        do {
            String key = peek() == '"' || peek() == '\'' ? quoted() : bare();
            if (key.isEmpty()) throw error("Expected key");
            expect(':');
            compound.method_10566(key, value());
        } while (separator('}'));
        return compound;
    }

    /** After an element: true for a comma, false for the closing character. */
    private boolean separator(char close) throws CommandSyntaxException {
        char c = peek();
        pos++;
        if (c == ',') return true;
        if (c == close) return false;
        throw error("Expected ',' or '" + close + "'");
    }

    private class_2520 value() throws CommandSyntaxException {
        char c = peek();
        if (c == '{') return compound();
        if (c == '[') {
            pos++;
            class_2499 list = new class_2499();
            if (peek() == ']') {
                pos++;
                return list;
            }
            do {
                // Elements of different types go into the same list here, unlike Minecraft, which
                // rejects a list that mixes types.
                list.add(value());
            } while (separator(']'));
            return list;
        }
        if (c == '"' || c == '\'') return class_2519.method_23256(quoted());
        String token = bare();
        if (token.isEmpty()) throw error("Expected value");
        if (token.equals("true") || token.equals("false")) return new class_2481((byte) (token.equals("true") ? 1 : 0));
        // Suffixed numbers such as 1b or 2.5f fall through to strings here, unlike Minecraft,
        // which reads them as typed numbers.
        if (token.matches("[-+]?\\d+")) return class_2497.method_23247(Integer.parseInt(token));
        if (token.matches("[-+]?(\\d+\\.\\d*|\\.\\d+)")) return new class_2489(Double.parseDouble(token));
        return class_2519.method_23256(token);
    }

    private String bare() throws CommandSyntaxException {
        peek();
        int start = pos;
        while (pos < text.length() && String.valueOf(text.charAt(pos)).matches("[A-Za-z0-9._+-]")) pos++;
        return text.substring(start, pos);
    }

    private String quoted() throws CommandSyntaxException {
        char quote = text.charAt(pos++);
        StringBuilder sb = new StringBuilder();
        while (pos < text.length()) {
            char c = text.charAt(pos++);
            if (c == quote) return sb.toString();
            if (c == '\\' && pos < text.length()) {
                char escaped = text.charAt(pos++);
                // Turns \n, \r and \t into control characters and keeps any other escaped
                // character, whereas Minecraft accepts only an escaped quote or backslash.
                sb.append(switch (escaped) {
                    case 'n' -> '\n';
                    case 'r' -> '\r';
                    case 't' -> '\t';
                    default -> escaped;
                });
            } else {
                sb.append(c);
            }
        }
        throw error("Unclosed string");
    }
}
