/*
 * Two tutorial states: the default state and finished.
 */
package com.mitanix.baseapp.domain.entity

enum class TutorialState {
    DEFAULT, FINISHED
}
