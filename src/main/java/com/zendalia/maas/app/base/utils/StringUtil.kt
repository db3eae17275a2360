package com.zendalia.maas.app.base.utils

object StringUtil {

    /**
     * Drops trailing zeros after the decimal point, and the point itself when nothing is left
     * after it: "100.00" gives "100", "150.50" gives "150.5". Null gives "".
     */
    fun subZeroAndDot(s: String?): String {
        if (s == null) return ""
        var result: String = s
        // Trimming only when a dot follows the first character keeps "100" from becoming "1". A
        // string like ".50" is left as it is.
        if (result.indexOf(".") > 0) {
            result = result.replace(Regex("0+$"), "")
            result = result.replace(Regex("[.]$"), "")
        }
        return result
    }

    /**
     * Splits a comma-separated string into its non-empty parts: "a,b" gives [a, b]. Null or empty
     * gives an empty list.
     */
    fun splitString(s: String?): List<String> {
        if (s.isNullOrEmpty()) return emptyList()
        return s.split(",").filter { it.isNotEmpty() }
    }

    /**
     * Cuts a string to at most [length] characters, marking a cut with "…". Null gives "".
     */
    fun shortString(s: String?, length: Int): String {
        if (s == null) return ""
        // Length counts UTF-16 chars, and a length of 0 turns any non-empty string into just "…".
        return if (s.length > length) s.substring(0, length) + "…" else s
    }
}
