// Stand-in for Sequent (com.fujiyuu75:sequent): the order in which children are animated.
package com.fujiyuu75.sequent;

public enum Direction {
    FORWARD, RANDOM
}
