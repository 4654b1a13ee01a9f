package com.fenrero.fenrero.ui

/**
 * Элемент списка пруфов, когда пруфы отсутствуют
 */
interface MultiplayerEmptyProofItem : MultiplayerProofItem {

}
