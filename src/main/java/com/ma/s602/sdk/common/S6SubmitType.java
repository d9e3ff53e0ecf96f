package com.ma.s602.sdk.common;

/**
 * These are role events a game reports. Reordering the constants changes their ordinals.
 */
public enum S6SubmitType {
    CREATE_ROLE, ENTER_GAME, LEVEL_UP
}
