/*
 * Declares the Room database that holds nine user-preference and app-state tables. Each table is
 * reached through its own abstract DAO accessor, which Room implements in a generated subclass.
 * Date columns in every entity go through DateConverter, which is registered once at database
 * level. Callers get an instance from Room's database builder and then call the accessor for the
 * table they need.
 */
package com.fenrero.fenrero.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.fenrero.fenrero.db.userprefs.ChallengeForShowShareHint
import com.fenrero.fenrero.db.userprefs.ChallengesForShowShareHintDao
import com.fenrero.fenrero.db.userprefs.FeedHintsToShow
import com.fenrero.fenrero.db.userprefs.FeedHintsToShowDao
import com.fenrero.fenrero.db.userprefs.MyProfileHintsToShow
import com.fenrero.fenrero.db.userprefs.MyProfileHintsToShowDao
import com.fenrero.fenrero.db.userprefs.UnacceptedGoldTransaction
import com.fenrero.fenrero.db.userprefs.UnacceptedGoldTransactionDao
import com.fenrero.fenrero.db.userprefs.User
import com.fenrero.fenrero.db.userprefs.UserDao
import com.fenrero.fenrero.db.userprefs.ViewedChallenge
import com.fenrero.fenrero.db.userprefs.ViewedChallengeDao
import com.fenrero.fenrero.db.userprefs.ViewedPrivateChallenge
import com.fenrero.fenrero.db.userprefs.ViewedPrivateChallengeDao
import com.fenrero.fenrero.db.userprefs.ViewedSelectedFeedChallenge
import com.fenrero.fenrero.db.userprefs.ViewedSelectedFeedChallengeDao
import com.fenrero.fenrero.features.main.data.AcceptedDare
import com.fenrero.fenrero.features.main.data.AcceptedDareDao

/**
 * Registering the converter here lets every entity and DAO in this database use Date columns. Any
 * change to the entity list or their columns needs the version raised from 10, and Room then needs
 * a migration or fallback before it will open the file.
 */
@TypeConverters(DateConverter::class)
@Database(
    entities = [
        User::class,
        UnacceptedGoldTransaction::class,
        ChallengeForShowShareHint::class,
        AcceptedDare::class,
        MyProfileHintsToShow::class,
        FeedHintsToShow::class,
        ViewedChallenge::class,
        ViewedPrivateChallenge::class,
        ViewedSelectedFeedChallenge::class
    ],
    version = 10,
    exportSchema = false
)
/**
 * Room generates the concrete subclass, so this class is never constructed directly.
 */
abstract class FenreroDatabase: RoomDatabase() {
    /**
     * Each accessor serves one entity above, but the names do not always match; for example,
     * goldTransactionDao serves UnacceptedGoldTransaction rows.
     */
    abstract fun userDao(): UserDao
    abstract fun goldTransactionDao(): UnacceptedGoldTransactionDao
    abstract fun challengesForShowShareHintDao(): ChallengesForShowShareHintDao
    abstract fun acceptedDareDao(): AcceptedDareDao
    abstract fun myProfileHintsToShowDao(): MyProfileHintsToShowDao
    abstract fun feedHintsToShowDao(): FeedHintsToShowDao
    abstract fun viewedChallengesDao(): ViewedChallengeDao
    abstract fun viewedPrivateChallengesDao(): ViewedPrivateChallengeDao
    abstract fun viewedSelectedFeedChallengesDao(): ViewedSelectedFeedChallengeDao
}
