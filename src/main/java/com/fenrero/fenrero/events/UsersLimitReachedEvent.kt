/*
 * Empty marker class with no fields; only its type carries meaning.
 */
package com.fenrero.fenrero.events

class UsersLimitReachedEvent
