/*
 * Four plain constants with no fields or behaviour of their own.
 */
package com.a602.game602sdk.enumtion;

public enum PublicEnum {
    REGISTER_REPEAT, REGISTER, PASSWORD, PHONENUMBER
}
