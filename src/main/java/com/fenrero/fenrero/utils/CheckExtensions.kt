/*
 * Tests whether a whole string, not just part of it, matches a regex given as text.
 */
package com.fenrero.fenrero.utils

import java.util.regex.Pattern

fun checkByRegex(regex: String?, strToCheck: String): Boolean =
        Pattern.compile(regex).matcher(strToCheck).matches()
