/*
 * Declares an empty class with no members, parameters or behaviour.
 */
package com.fenrero.fenrero.ui

class ChallengeAcceptedUploadEarnDialog
