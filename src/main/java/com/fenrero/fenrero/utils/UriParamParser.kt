/*
 * Declares an empty class with no members or constructor parameters.
 */
package com.fenrero.fenrero.utils

class UriParamParser
