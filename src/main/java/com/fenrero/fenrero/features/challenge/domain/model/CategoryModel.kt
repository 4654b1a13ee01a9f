/*
 * Holds one challenge category as two strings: a name and a title.
 */
package com.fenrero.fenrero.features.challenge.domain.model

data class CategoryModel(
    val name: String,
    val title: String
)
