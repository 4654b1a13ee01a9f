/*
 * Generic contract for setting or clearing, with null, a data callback of type C.
 */
package com.fenrero.fenrero.features.main.presentation.domain

interface DataCallBackSetter<C> {
    fun setDataCallback(callback : C?)
}
