/*
 * Holds the icon, texts, two button titles and actions, product id and display settings for one
 * dialog.
 */
package com.fenrero.fenrero.data.model

/**
 * Open so subclasses can extend it; only price, delay, tag and type have defaults.
 */
open class DialogModel(
    val icon: String?,
    val title: String?,
    val description: String?,
    val bottomDescription: String?,
    val firstButtonTitle: String?,
    val secondButtonTitle: String?,
    val firstButtonAction: String?,
    val secondButtonAction: String?,
    val productItemId: String?,
    val price: String? = null,
    val delay: Int? = 0,
    val tag: String? = null,
    val type: Type? = null
)
