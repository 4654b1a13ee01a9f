/*
 * Two-callback contract: one reports that new data was added, the other asks for more.
 */
package com.fenrero.fenrero.features.base

interface DataSource {

    fun onNewDataAdded()
    fun onRequestNewData()

}
