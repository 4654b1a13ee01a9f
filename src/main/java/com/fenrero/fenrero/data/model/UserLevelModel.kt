/*
 * Level result: status flag defaulting to false, plus optional message, level number and dialog.
 */
package com.fenrero.fenrero.data.model

data class UserLevelModel(val status: Boolean = false, val message : String?, val level: Int?, val dialog: DialogModel?)
