package com.fenrero.fenrero.features.report.view

/**
 * Single-method contract for removing a dare given its string id.
 */
interface RemoveDareListener {

    /**
     * Удалить спор по id
     */
    fun removeDareById(id: String)
}
