package com.fenrero.fenrero.ui

/**
 * Общий интерфейс для объекта пруфа и объекта пустых пруфов в списке пруфов
 */
interface MultiplayerProofItem {

}
