/*
 * Parcelable bundle of a user's name, email, push-notification flag and social-login flag; the
 * push flag alone can change after creation.
 */
package com.fenrero.fenrero.features.profile.domain.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class UserSettingsViewModel(val name: String?,
                                 val email: String?,
                                 var pushEnabled: Boolean = false,
                                 val loggedFromSocial: Boolean = false) : Parcelable
