/*
 * Builds the Room database file "fenrero-db" once per component. It drops existing data on a
 * schema version change instead of migrating, and it allows queries on the main thread.
 */
package com.fenrero.fenrero.di

import android.content.Context

import androidx.room.Room

import com.fenrero.fenrero.db.FenreroDatabase

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class DbModule {

    @Singleton
    @Provides
    fun provideAppDatabase(context:Context) : FenreroDatabase {
        val db = Room.databaseBuilder(context,
                FenreroDatabase::class.java, "fenrero-db")
                .fallbackToDestructiveMigration()
                .allowMainThreadQueries()
                .build()

        return db
    }

}
