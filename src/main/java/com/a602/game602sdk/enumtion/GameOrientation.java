/*
 * Orientations a game can declare: follow the device, or fix one.
 */
package com.a602.game602sdk.enumtion;

public enum GameOrientation {
    AUTO, LANDSCAPE, PORTRAIT
}
