/*
 * Holds one page of items with its paging state; lastPage defaults to true when it is omitted.
 */
package com.fenrero.fenrero.features.base.model

import com.fenrero.fenrero.data.model.Function

data class ListModel<T>(val lastPage: Boolean? = true,
                        val nextPageParams: Function?,
                        var dataList: List<T>)
