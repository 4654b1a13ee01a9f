package com.fenrero.fenrero.data.model

// Always empty: the constructor arguments are not passed on.
class EmptyDialog(
    icon: String? = null,
    title: String? = null,
    description: String? = null,
    bottomDescription: String? = null,
    firstButtonTitle: String? = null,
    secondButtonTitle: String? = null,
    firstButtonAction: String? = null,
    secondButtonAction: String? = null,
    productItemId: String? = null,
    price: String? = null,
    delay: Int? = 0,
    tag: String? = null,
    type: Type? = null
) : DialogModel(
    null,
    null,
    null,
    null,
    null,
    null,
    null,
    null,
    null,
    null
)
