/*
 * Supplies the current user profile to the info presenter by passing the repository's Single
 * through unchanged. Scheduling is left to the caller.
 */
package com.fenrero.fenrero.features.info

import com.fenrero.fenrero.data.repository.DataRepository
import com.fenrero.fenrero.features.profile.domain.model.UserProfileModel
import com.fenrero.fenrero.rx.IRxSchedulers
import io.reactivex.Single

class PointsLeaderboardInteractor(private val mRxSchedulers: IRxSchedulers,
                              private val mRepository: DataRepository
)
	{
	fun getUserProfile(): Single<UserProfileModel> {
		return mRepository.getCurrentUserProfile()
	}
}
