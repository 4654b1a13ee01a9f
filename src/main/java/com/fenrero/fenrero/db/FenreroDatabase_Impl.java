/*
 * Builds, opens and checks the app's local SQLite database through Room. createOpenHelper wraps a
 * RoomOpenHelper delegate that creates, drops and validates nine tables, then hands that delegate
 * to the configured helper factory. When the database opens, onOpen stores it and starts the
 * invalidation tracker, so observers of the tables that createInvalidationTracker lists learn of
 * writes. clearAllTables empties every table in one transaction, then checkpoints and vacuums.
 * Each DAO accessor builds one DAO bound to this database on first use, and all threads then share
 * that one instance.
 */
package com.fenrero.fenrero.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.fenrero.fenrero.db.userprefs.ChallengesForShowShareHintDao;
import com.fenrero.fenrero.db.userprefs.ChallengesForShowShareHintDao_Impl;
import com.fenrero.fenrero.db.userprefs.FeedHintsToShowDao;
import com.fenrero.fenrero.db.userprefs.FeedHintsToShowDao_Impl;
import com.fenrero.fenrero.db.userprefs.MyProfileHintsToShowDao;
import com.fenrero.fenrero.db.userprefs.MyProfileHintsToShowDao_Impl;
import com.fenrero.fenrero.db.userprefs.UnacceptedGoldTransactionDao;
import com.fenrero.fenrero.db.userprefs.UnacceptedGoldTransactionDao_Impl;
import com.fenrero.fenrero.db.userprefs.UserDao;
import com.fenrero.fenrero.db.userprefs.UserDao_Impl;
import com.fenrero.fenrero.db.userprefs.ViewedChallengeDao;
import com.fenrero.fenrero.db.userprefs.ViewedChallengeDao_Impl;
import com.fenrero.fenrero.db.userprefs.ViewedPrivateChallengeDao;
import com.fenrero.fenrero.db.userprefs.ViewedPrivateChallengeDao_Impl;
import com.fenrero.fenrero.db.userprefs.ViewedSelectedFeedChallengeDao;
import com.fenrero.fenrero.db.userprefs.ViewedSelectedFeedChallengeDao_Impl;
import com.fenrero.fenrero.features.main.data.AcceptedDareDao;
import com.fenrero.fenrero.features.main.data.AcceptedDareDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room implementation of FenreroDatabase, version 10, with nine tables. Every table appears in
 * five places here: createAllTables, dropAllTables, onValidateSchema, createInvalidationTracker
 * and clearAllTables. A table or column change has to be made in all five, or opening and
 * validating the database fails.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FenreroDatabase_Impl extends FenreroDatabase {
  // Each DAO cache field stays null until its accessor first runs. The fields are volatile so that
  // the unlocked first read in an accessor sees a fully constructed instance published by another
  // thread.
  private volatile UserDao _userDao;

  private volatile UnacceptedGoldTransactionDao _unacceptedGoldTransactionDao;

  private volatile ChallengesForShowShareHintDao _challengesForShowShareHintDao;

  private volatile AcceptedDareDao _acceptedDareDao;

  private volatile MyProfileHintsToShowDao _myProfileHintsToShowDao;

  private volatile FeedHintsToShowDao _feedHintsToShowDao;

  private volatile ViewedChallengeDao _viewedChallengeDao;

  private volatile ViewedPrivateChallengeDao _viewedPrivateChallengeDao;

  private volatile ViewedSelectedFeedChallengeDao _viewedSelectedFeedChallengeDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper compares the version 10 passed here with the version stored in the file to
    // choose between creating and migrating. The first hash string passed after the delegate must
    // equal the identity hash that createAllTables writes into room_master_table. A stored hash
    // that matches neither that value nor the second string makes the open fail.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(10) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS lets this run against a file that already holds some of the tables without
        // raising an error. In user, only id is NOT NULL; every other column may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`id` TEXT NOT NULL, `last_time_app_start` INTEGER, `current_user_app_launch_count` INTEGER, `current_user_name` TEXT, `onboarding_screen_shown` INTEGER, `current_user_ert_balance` TEXT, `current_user_gold_balance` TEXT, `current_user_avatar` TEXT, PRIMARY KEY(`id`))");
        // Rows are keyed on gold_store_id alone, so a second row with the same store id conflicts.
        // user_id is a plain column and not a foreign key to user.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `gold_transactions` (`gold_store_id` TEXT NOT NULL, `gold_id` TEXT NOT NULL, `transaction_token` TEXT NOT NULL, `transaction_date` INTEGER, `user_id` TEXT NOT NULL, PRIMARY KEY(`gold_store_id`))");
        // Only challenge_id is required here. A row may have a null user_id and a null
        // proof_upload_date.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `challenges_for_show_share_hint` (`challenge_id` TEXT NOT NULL, `user_id` TEXT, `proof_upload_date` INTEGER, PRIMARY KEY(`challenge_id`))");
        // The key is dareId only, so each dare can have at most one row whatever its userId.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `acceptedDare` (`userId` TEXT NOT NULL, `dareId` TEXT NOT NULL, PRIMARY KEY(`dareId`))");
        // AUTOINCREMENT makes SQLite hand out ever-increasing ids and never reuse the id of a
        // deleted row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `my_profile_screen_hints_to_show` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `feed_hints_to_show` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL)");
        // The key is the time column, so two views recorded with the same time value collide even
        // when their dare_id differs. The two stake columns are nullable REAL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `viewed_challenges` (`time` INTEGER NOT NULL, `user_id` TEXT NOT NULL, `dare_id` TEXT NOT NULL, `fiat_stake` REAL, `gold_stake` REAL, PRIMARY KEY(`time`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `viewed_private_challenges` (`challenge_id` TEXT NOT NULL, PRIMARY KEY(`challenge_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `viewed_selected_feed_challenges` (`dare_id` TEXT NOT NULL, PRIMARY KEY(`dare_id`))");
        // room_master_table holds the identity hash that RoomOpenHelper checks on every open after
        // the first.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps this table at one row, even when createAllTables
        // runs again after a destructive drop.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4a79bd84f88f59a833966e005729f7b0')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // RoomOpenHelper calls this during a destructive fallback, before createAllTables rebuilds
        // the schema. Any table missing from this list would survive the fallback with its old
        // layout and then fail validation.
        _db.execSQL("DROP TABLE IF EXISTS `user`");
        _db.execSQL("DROP TABLE IF EXISTS `gold_transactions`");
        _db.execSQL("DROP TABLE IF EXISTS `challenges_for_show_share_hint`");
        _db.execSQL("DROP TABLE IF EXISTS `acceptedDare`");
        _db.execSQL("DROP TABLE IF EXISTS `my_profile_screen_hints_to_show`");
        _db.execSQL("DROP TABLE IF EXISTS `feed_hints_to_show`");
        _db.execSQL("DROP TABLE IF EXISTS `viewed_challenges`");
        _db.execSQL("DROP TABLE IF EXISTS `viewed_private_challenges`");
        _db.execSQL("DROP TABLE IF EXISTS `viewed_selected_feed_challenges`");
        // mCallbacks is null when no callbacks were registered on the builder, so every callback
        // loop checks for null first.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // Callbacks run after all nine drops, so a callback sees the emptied schema.
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // This runs only for a fresh file, after createAllTables, so callbacks can seed rows into
        // tables that already exist.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker and the callbacks run, so code they trigger through
        // this instance reaches the open connection.
        mDatabase = _db;
        // The tracker needs the open connection to set up its change-tracking table before any
        // query observes these tables.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // FTS sync triggers are dropped before migrations run. None of the nine tables is an FTS
        // table, so there is normally nothing to drop.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing needs restoring after a migration, because no FTS tables or views exist.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // The expected layout of each table is compared, in order, with the layout read from the
      // live file. The first mismatch returns a failed result whose text shows both layouts, and
      // later tables are not checked.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(8);
        // The Column arguments are name, type affinity, NOT NULL flag, primary-key position,
        // default value and origin. Position 1 marks the first key column and 0 marks a column
        // outside the key.
        _columnsUser.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("last_time_app_start", new TableInfo.Column("last_time_app_start", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("current_user_app_launch_count", new TableInfo.Column("current_user_app_launch_count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("current_user_name", new TableInfo.Column("current_user_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("onboarding_screen_shown", new TableInfo.Column("onboarding_screen_shown", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("current_user_ert_balance", new TableInfo.Column("current_user_ert_balance", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("current_user_gold_balance", new TableInfo.Column("current_user_gold_balance", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("current_user_avatar", new TableInfo.Column("current_user_avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets mean no foreign keys and no indices are expected. An index added to the live
        // table by hand would therefore make the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
        final TableInfo _existingUser = TableInfo.read(_db, "user");
        // TableInfo.read returns what the file actually holds. equals compares table name,
        // columns, foreign keys and indices, so a column added outside this class fails here.
        if (!_infoUser.equals(_existingUser)) {
          return new RoomOpenHelper.ValidationResult(false, "user(com.fenrero.fenrero.db.userprefs.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // The capacity of 5 matches the five columns put in next.
        final HashMap<String, TableInfo.Column> _columnsGoldTransactions = new HashMap<String, TableInfo.Column>(5);
        _columnsGoldTransactions.put("gold_store_id", new TableInfo.Column("gold_store_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoldTransactions.put("gold_id", new TableInfo.Column("gold_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoldTransactions.put("transaction_token", new TableInfo.Column("transaction_token", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoldTransactions.put("transaction_date", new TableInfo.Column("transaction_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoldTransactions.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGoldTransactions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGoldTransactions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGoldTransactions = new TableInfo("gold_transactions", _columnsGoldTransactions, _foreignKeysGoldTransactions, _indicesGoldTransactions);
        final TableInfo _existingGoldTransactions = TableInfo.read(_db, "gold_transactions");
        if (!_infoGoldTransactions.equals(_existingGoldTransactions)) {
          return new RoomOpenHelper.ValidationResult(false, "gold_transactions(com.fenrero.fenrero.db.userprefs.UnacceptedGoldTransaction).\n"
                  + " Expected:\n" + _infoGoldTransactions + "\n"
                  + " Found:\n" + _existingGoldTransactions);
        }
        final HashMap<String, TableInfo.Column> _columnsChallengesForShowShareHint = new HashMap<String, TableInfo.Column>(3);
        _columnsChallengesForShowShareHint.put("challenge_id", new TableInfo.Column("challenge_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallengesForShowShareHint.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallengesForShowShareHint.put("proof_upload_date", new TableInfo.Column("proof_upload_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChallengesForShowShareHint = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChallengesForShowShareHint = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChallengesForShowShareHint = new TableInfo("challenges_for_show_share_hint", _columnsChallengesForShowShareHint, _foreignKeysChallengesForShowShareHint, _indicesChallengesForShowShareHint);
        final TableInfo _existingChallengesForShowShareHint = TableInfo.read(_db, "challenges_for_show_share_hint");
        if (!_infoChallengesForShowShareHint.equals(_existingChallengesForShowShareHint)) {
          return new RoomOpenHelper.ValidationResult(false, "challenges_for_show_share_hint(com.fenrero.fenrero.db.userprefs.ChallengeForShowShareHint).\n"
                  + " Expected:\n" + _infoChallengesForShowShareHint + "\n"
                  + " Found:\n" + _existingChallengesForShowShareHint);
        }
        // userId gets position 0 and dareId gets position 1. This mirrors PRIMARY KEY(`dareId`) in
        // createAllTables; swapping the two positions would make validation fail.
        final HashMap<String, TableInfo.Column> _columnsAcceptedDare = new HashMap<String, TableInfo.Column>(2);
        _columnsAcceptedDare.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAcceptedDare.put("dareId", new TableInfo.Column("dareId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAcceptedDare = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAcceptedDare = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAcceptedDare = new TableInfo("acceptedDare", _columnsAcceptedDare, _foreignKeysAcceptedDare, _indicesAcceptedDare);
        final TableInfo _existingAcceptedDare = TableInfo.read(_db, "acceptedDare");
        if (!_infoAcceptedDare.equals(_existingAcceptedDare)) {
          return new RoomOpenHelper.ValidationResult(false, "acceptedDare(com.fenrero.fenrero.features.main.data.AcceptedDare).\n"
                  + " Expected:\n" + _infoAcceptedDare + "\n"
                  + " Found:\n" + _existingAcceptedDare);
        }
        final HashMap<String, TableInfo.Column> _columnsMyProfileScreenHintsToShow = new HashMap<String, TableInfo.Column>(2);
        // id is declared NOT NULL with key position 1, matching the INTEGER PRIMARY KEY
        // AUTOINCREMENT NOT NULL column.
        _columnsMyProfileScreenHintsToShow.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyProfileScreenHintsToShow.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMyProfileScreenHintsToShow = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMyProfileScreenHintsToShow = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMyProfileScreenHintsToShow = new TableInfo("my_profile_screen_hints_to_show", _columnsMyProfileScreenHintsToShow, _foreignKeysMyProfileScreenHintsToShow, _indicesMyProfileScreenHintsToShow);
        final TableInfo _existingMyProfileScreenHintsToShow = TableInfo.read(_db, "my_profile_screen_hints_to_show");
        if (!_infoMyProfileScreenHintsToShow.equals(_existingMyProfileScreenHintsToShow)) {
          return new RoomOpenHelper.ValidationResult(false, "my_profile_screen_hints_to_show(com.fenrero.fenrero.db.userprefs.MyProfileHintsToShow).\n"
                  + " Expected:\n" + _infoMyProfileScreenHintsToShow + "\n"
                  + " Found:\n" + _existingMyProfileScreenHintsToShow);
        }
        final HashMap<String, TableInfo.Column> _columnsFeedHintsToShow = new HashMap<String, TableInfo.Column>(2);
        _columnsFeedHintsToShow.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeedHintsToShow.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFeedHintsToShow = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFeedHintsToShow = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFeedHintsToShow = new TableInfo("feed_hints_to_show", _columnsFeedHintsToShow, _foreignKeysFeedHintsToShow, _indicesFeedHintsToShow);
        final TableInfo _existingFeedHintsToShow = TableInfo.read(_db, "feed_hints_to_show");
        if (!_infoFeedHintsToShow.equals(_existingFeedHintsToShow)) {
          return new RoomOpenHelper.ValidationResult(false, "feed_hints_to_show(com.fenrero.fenrero.db.userprefs.FeedHintsToShow).\n"
                  + " Expected:\n" + _infoFeedHintsToShow + "\n"
                  + " Found:\n" + _existingFeedHintsToShow);
        }
        final HashMap<String, TableInfo.Column> _columnsViewedChallenges = new HashMap<String, TableInfo.Column>(5);
        // time has key position 1 and is NOT NULL, while fiat_stake and gold_stake below are
        // nullable REAL, exactly as the CREATE statement declares them.
        _columnsViewedChallenges.put("time", new TableInfo.Column("time", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewedChallenges.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewedChallenges.put("dare_id", new TableInfo.Column("dare_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewedChallenges.put("fiat_stake", new TableInfo.Column("fiat_stake", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewedChallenges.put("gold_stake", new TableInfo.Column("gold_stake", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysViewedChallenges = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesViewedChallenges = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoViewedChallenges = new TableInfo("viewed_challenges", _columnsViewedChallenges, _foreignKeysViewedChallenges, _indicesViewedChallenges);
        final TableInfo _existingViewedChallenges = TableInfo.read(_db, "viewed_challenges");
        if (!_infoViewedChallenges.equals(_existingViewedChallenges)) {
          return new RoomOpenHelper.ValidationResult(false, "viewed_challenges(com.fenrero.fenrero.db.userprefs.ViewedChallenge).\n"
                  + " Expected:\n" + _infoViewedChallenges + "\n"
                  + " Found:\n" + _existingViewedChallenges);
        }
        final HashMap<String, TableInfo.Column> _columnsViewedPrivateChallenges = new HashMap<String, TableInfo.Column>(1);
        // This table has a single column, which is also its whole primary key.
        _columnsViewedPrivateChallenges.put("challenge_id", new TableInfo.Column("challenge_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysViewedPrivateChallenges = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesViewedPrivateChallenges = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoViewedPrivateChallenges = new TableInfo("viewed_private_challenges", _columnsViewedPrivateChallenges, _foreignKeysViewedPrivateChallenges, _indicesViewedPrivateChallenges);
        final TableInfo _existingViewedPrivateChallenges = TableInfo.read(_db, "viewed_private_challenges");
        if (!_infoViewedPrivateChallenges.equals(_existingViewedPrivateChallenges)) {
          return new RoomOpenHelper.ValidationResult(false, "viewed_private_challenges(com.fenrero.fenrero.db.userprefs.ViewedPrivateChallenge).\n"
                  + " Expected:\n" + _infoViewedPrivateChallenges + "\n"
                  + " Found:\n" + _existingViewedPrivateChallenges);
        }
        final HashMap<String, TableInfo.Column> _columnsViewedSelectedFeedChallenges = new HashMap<String, TableInfo.Column>(1);
        // dare_id alone forms the key, so each dare appears here at most once.
        _columnsViewedSelectedFeedChallenges.put("dare_id", new TableInfo.Column("dare_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysViewedSelectedFeedChallenges = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesViewedSelectedFeedChallenges = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoViewedSelectedFeedChallenges = new TableInfo("viewed_selected_feed_challenges", _columnsViewedSelectedFeedChallenges, _foreignKeysViewedSelectedFeedChallenges, _indicesViewedSelectedFeedChallenges);
        final TableInfo _existingViewedSelectedFeedChallenges = TableInfo.read(_db, "viewed_selected_feed_challenges");
        if (!_infoViewedSelectedFeedChallenges.equals(_existingViewedSelectedFeedChallenges)) {
          return new RoomOpenHelper.ValidationResult(false, "viewed_selected_feed_challenges(com.fenrero.fenrero.db.userprefs.ViewedSelectedFeedChallenge).\n"
                  + " Expected:\n" + _infoViewedSelectedFeedChallenges + "\n"
                  + " Found:\n" + _existingViewedSelectedFeedChallenges);
        }
        // All nine tables matched, so the open can proceed.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "4a79bd84f88f59a833966e005729f7b0", "25d4762cf696b0a85638fb0fd6d43ed9");
    // configuration.name becomes the file name. A null name gives an in-memory database under
    // Android's SQLiteOpenHelper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder configuration, so the builder decides which SQLite
    // implementation opens the file.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No table here is an FTS table and no views exist, so both maps are empty. The tracker
    // watches the nine plain table names listed next.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The names must match the CREATE statements exactly. A table left out here would get no
    // change notifications for its observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "user","gold_transactions","challenges_for_show_share_hint","acceptedDare","my_profile_screen_hints_to_show","feed_hints_to_show","viewed_challenges","viewed_private_challenges","viewed_selected_feed_challenges");
  }

  @Override
  public void clearAllTables() {
    // This throws on the main thread unless the builder allowed main-thread queries, because the
    // deletes and the VACUUM can take a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction is started through the database class rather than on _db directly, so
      // Room's own transaction handling and invalidation bookkeeping apply.
      super.beginTransaction();
      // The DELETEs run in the same order as the CREATE statements. No foreign keys exist, so the
      // order does not matter.
      _db.execSQL("DELETE FROM `user`");
      _db.execSQL("DELETE FROM `gold_transactions`");
      _db.execSQL("DELETE FROM `challenges_for_show_share_hint`");
      _db.execSQL("DELETE FROM `acceptedDare`");
      _db.execSQL("DELETE FROM `my_profile_screen_hints_to_show`");
      _db.execSQL("DELETE FROM `feed_hints_to_show`");
      _db.execSQL("DELETE FROM `viewed_challenges`");
      _db.execSQL("DELETE FROM `viewed_private_challenges`");
      _db.execSQL("DELETE FROM `viewed_selected_feed_challenges`");
      // If any DELETE throws, this line is never reached, and endTransaction rolls back every
      // delete in the batch.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The FULL checkpoint copies the write-ahead log into the main file before VACUUM. The
      // result cursor is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If the caller already held an outer transaction,
      // it is still open after endTransaction, and the VACUUM is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public UserDao userDao() {
    // Fast path: once the DAO exists, callers get it without taking the lock.
    if (_userDao != null) {
      return _userDao;
    } else {
      // The lock is on this database object, so all nine accessors share one lock while they
      // create their DAOs.
      synchronized(this) {
        // Re-checking under the lock stops two threads that both saw null from each building a
        // UserDao_Impl.
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  @Override
  public UnacceptedGoldTransactionDao goldTransactionDao() {
    // The accessor name differs from the type it returns, but the pattern is the same: one
    // UnacceptedGoldTransactionDao_Impl per database instance.
    if (_unacceptedGoldTransactionDao != null) {
      return _unacceptedGoldTransactionDao;
    } else {
      synchronized(this) {
        if(_unacceptedGoldTransactionDao == null) {
          _unacceptedGoldTransactionDao = new UnacceptedGoldTransactionDao_Impl(this);
        }
        return _unacceptedGoldTransactionDao;
      }
    }
  }

  @Override
  public ChallengesForShowShareHintDao challengesForShowShareHintDao() {
    // The same double-checked pattern gives one ChallengesForShowShareHintDao_Impl per database
    // instance.
    if (_challengesForShowShareHintDao != null) {
      return _challengesForShowShareHintDao;
    } else {
      synchronized(this) {
        if(_challengesForShowShareHintDao == null) {
          _challengesForShowShareHintDao = new ChallengesForShowShareHintDao_Impl(this);
        }
        return _challengesForShowShareHintDao;
      }
    }
  }

  @Override
  public AcceptedDareDao acceptedDareDao() {
    // One AcceptedDareDao_Impl per database instance, built on first call and then returned
    // without locking.
    if (_acceptedDareDao != null) {
      return _acceptedDareDao;
    } else {
      synchronized(this) {
        if(_acceptedDareDao == null) {
          _acceptedDareDao = new AcceptedDareDao_Impl(this);
        }
        return _acceptedDareDao;
      }
    }
  }

  @Override
  public MyProfileHintsToShowDao myProfileHintsToShowDao() {
    // One MyProfileHintsToShowDao_Impl per database instance, built on first use.
    if (_myProfileHintsToShowDao != null) {
      return _myProfileHintsToShowDao;
    } else {
      synchronized(this) {
        if(_myProfileHintsToShowDao == null) {
          _myProfileHintsToShowDao = new MyProfileHintsToShowDao_Impl(this);
        }
        return _myProfileHintsToShowDao;
      }
    }
  }

  @Override
  public FeedHintsToShowDao feedHintsToShowDao() {
    // One FeedHintsToShowDao_Impl per database instance, created under the shared lock the first
    // time.
    if (_feedHintsToShowDao != null) {
      return _feedHintsToShowDao;
    } else {
      synchronized(this) {
        if(_feedHintsToShowDao == null) {
          _feedHintsToShowDao = new FeedHintsToShowDao_Impl(this);
        }
        return _feedHintsToShowDao;
      }
    }
  }

  @Override
  public ViewedChallengeDao viewedChallengesDao() {
    // The plural accessor name returns the single ViewedChallengeDao instance cached in
    // _viewedChallengeDao.
    if (_viewedChallengeDao != null) {
      return _viewedChallengeDao;
    } else {
      synchronized(this) {
        if(_viewedChallengeDao == null) {
          _viewedChallengeDao = new ViewedChallengeDao_Impl(this);
        }
        return _viewedChallengeDao;
      }
    }
  }

  @Override
  public ViewedPrivateChallengeDao viewedPrivateChallengesDao() {
    // One ViewedPrivateChallengeDao_Impl per database instance, with the same unlocked read before
    // the locked re-check.
    if (_viewedPrivateChallengeDao != null) {
      return _viewedPrivateChallengeDao;
    } else {
      synchronized(this) {
        if(_viewedPrivateChallengeDao == null) {
          _viewedPrivateChallengeDao = new ViewedPrivateChallengeDao_Impl(this);
        }
        return _viewedPrivateChallengeDao;
      }
    }
  }

  @Override
  public ViewedSelectedFeedChallengeDao viewedSelectedFeedChallengesDao() {
    // One ViewedSelectedFeedChallengeDao_Impl per database instance. Like every DAO here, it is
    // constructed with this database, so its queries go through the same open helper and
    // invalidation tracker.
    if (_viewedSelectedFeedChallengeDao != null) {
      return _viewedSelectedFeedChallengeDao;
    } else {
      synchronized(this) {
        if(_viewedSelectedFeedChallengeDao == null) {
          _viewedSelectedFeedChallengeDao = new ViewedSelectedFeedChallengeDao_Impl(this);
        }
        return _viewedSelectedFeedChallengeDao;
      }
    }
  }
}
