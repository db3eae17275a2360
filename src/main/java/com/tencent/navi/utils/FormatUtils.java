/*
 * Pretty-prints a JSON string by adding newlines and tab indents around brackets and commas,
 * without parsing it. formatJson walks the characters once and tracks whether it is inside a
 * quoted string, so brackets and commas within string values are copied unchanged. printJson just
 * writes that result to standard output.
 */
package com.tencent.navi.utils;

/**
 * @Description: 格式化工具
 */
public final class FormatUtils {

    /**
     * json格式化
     *
     * @param uglyJsonStr 大块块字符串
     */
    public static void printJson(String uglyJsonStr) {
        System.out.println(formatJson(uglyJsonStr));
    }

    /**
     * json格式化
     *
     * @param uglyJsonStr 大块块字符串
     */
    public static String formatJson(String uglyJsonStr) {
        // A null input yields an empty string rather than an exception.
        if (uglyJsonStr == null) {
            return "";
        }

        StringBuilder formatJson = new StringBuilder();
        int indentationLevel = 0;
        boolean inQuote = false;
        char precChar = 0;
        for (int i = 0; i < uglyJsonStr.length(); ++i) {
            char currentChar = uglyJsonStr.charAt(i);
            switch (currentChar) {
                case '"':
                    // A quote directly after a backslash counts as escaped and leaves the
                    // in-string state as it was.
                    if (precChar != '\\') {
                        inQuote = !inQuote;
                    }
                    formatJson.append(currentChar);
                    break;
                case '[':
                case '{':
                    formatJson.append(currentChar);
                    // For the input {"a":1}, this writes {, a newline and one tab, and the closing
                    // brace later lands on its own line at depth zero.
                    if (!inQuote) {
                        formatJson.append('\n');
                        indentationLevel++;
                        addIndentBlank(formatJson, indentationLevel);
                    }
                    break;
                case ']':
                case '}':
                    if (!inQuote) {
                        formatJson.append('\n');
                        // The depth drops before indenting, so a closing bracket lines up with the
                        // line that opened it.
                        indentationLevel--;
                        addIndentBlank(formatJson, indentationLevel);
                    }
                    formatJson.append(currentChar);
                    break;
                case ',':
                    formatJson.append(currentChar);
                    if (precChar != '\\' && !inQuote) {
                        formatJson.append('\n');
                        addIndentBlank(formatJson, indentationLevel);
                    }
                    break;

                default:
                    formatJson.append(currentChar);
                    break;
            }
            precChar = currentChar;
        }

        return formatJson.toString();
    }

    private static void addIndentBlank(StringBuilder sb, int indentationLevel) {
        for (int i = 0; i < indentationLevel; ++i) {
            sb.append('\t');
        }
    }
}
