/*
 * Tells DiffUtil how two lists of Challenge entries line up. Only DareModel entries can match. Two
 * items are the same when both are DareModel with equal ids. Their contents are the same when the
 * description (compared case-sensitively), the id and the status all match. A null or other
 * Challenge type never matches, so such entries are diffed as removed and reinserted.
 */
package com.fenrero.fenrero.features.openchallenges.presentation.adapter

import androidx.recyclerview.widget.DiffUtil
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.DareModel

class OpenChallengesDiffUtil(private val oldList: List<Challenge?>, private val newList: List<Challenge?>) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] is DareModel
                && newList[newItemPosition] is DareModel
                && (oldList[oldItemPosition] as DareModel).id ==
                (newList[newItemPosition] as DareModel).id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldDare = oldList[oldItemPosition]
        val newDare = newList[newItemPosition]

        return oldDare is DareModel
                && newDare is DareModel
                && oldDare.dareDescription.equals(newDare.dareDescription, false)
                && (oldDare.id == newDare.id)
                && (oldDare.status == newDare.status)
    }


}
