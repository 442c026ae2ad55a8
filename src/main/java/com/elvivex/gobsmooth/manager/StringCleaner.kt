/*
 * Replaces five two-character mis-decoded sequences with single accented letters and leaves every
 * other character untouched.
 */
package com.elvivex.gobsmooth.manager

class StringCleaner {

    companion object {
        // Repairs accented letters that were UTF-8 bytes decoded as Latin-1
        fun cleanString(str: String): String {
            // The replacements are independent: no output letter starts or ends another pattern,
            // so the order of the five calls does not matter.
            var cleanedString = str
            cleanedString = cleanedString.replace("\u00c3\u00ba", "\u00fa")
            cleanedString = cleanedString.replace("\u00c3\u00a9", "\u00e9")
            cleanedString = cleanedString.replace("\u00c3\u00a1", "\u00e1")
            cleanedString = cleanedString.replace("\u00c3\u00b3", "\u00f3")
            cleanedString = cleanedString.replace("\u00c3\u00ad", "\u00ed")
            return cleanedString
        }
    }
}
