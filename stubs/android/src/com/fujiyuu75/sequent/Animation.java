// Stand-in for Sequent (com.fujiyuu75:sequent): the entrance animations the app names.
package com.fujiyuu75.sequent;

public enum Animation {
    BOUNCE_IN, FADE_IN, FADE_IN_DOWN, FADE_IN_LEFT, FADE_IN_RIGHT
}
