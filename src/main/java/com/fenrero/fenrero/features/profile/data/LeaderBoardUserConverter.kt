package com.fenrero.fenrero.features.profile.data

class LeaderBoardUserConverter :
    Converter<LinkedHashMap<Int, LeaderBoardUserModel>, LeaderboardUsersScreenModel> {

    /**
     * Key 0 holds the top-three entry, key 1 the current user's entry when its position is 3 or
     * more, and key 2 is never set. Other keys are list indices from 3 upward. LinkedHashMap keeps
     * insertion order, so iteration follows ascending keys. For example, 6 users with the current
     * position at 4 gives keys 0, 1, 3 and 5.
     */
    override fun convert(source: LeaderboardUsersScreenModel): LinkedHashMap<Int, LeaderBoardUserModel> {
        val mutableMap = LinkedHashMap<Int, LeaderBoardUserModel>()
        val listSize = source.userList.size
        var sizeOfUsers = listSize

        val isCurrentUserInRange = source.currentUser.getPosition() in 1..listSize
        // a current user outside the list needs an extra entry
        if (!isCurrentUserInRange) {
            sizeOfUsers += 1
        }
        if (sizeOfUsers == listSize) {
            for (user in source.userList) {
                if (user.id == source.currentUser.getUserModel().id) {
                    break
                }
            }
        }
        // Nothing is added unless the list itself holds at least 3 users, so userList[2] exists.
        if (sizeOfUsers > 2 && listSize > 2) {
            mutableMap[0] =
                LeaderBoardFirstThreeModel(source.userList[0], source.userList[1], source.userList[2])
            if (sizeOfUsers > 3) {
                val currentUserPosition = source.currentUser.getPosition()
                for (position in 3 until sizeOfUsers) {
                    if (position == 3 && currentUserPosition >= 3) {
                        // the current user takes the first entry below the top three
                        mutableMap[1] = source.currentUser
                    }
                    if (position == currentUserPosition) {
                        // the current user is already shown, skip its place in the list
                        continue
                    }
                    // Ends at the first index past the list end. This is reached when sizeOfUsers
                    // exceeds listSize.
                    val userModel = source.userList.getOrNull(position) ?: return mutableMap
                    mutableMap[position] = LeaderBoardUserModelBelowThird(userModel, position)
                }
            }
        }
        return mutableMap
    }
}
