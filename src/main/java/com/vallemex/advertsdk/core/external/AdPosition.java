/*
 * Where an ad sits: the default spot or one of three corners.
 */
package com.vallemex.advertsdk.core.external;

public enum AdPosition {
    DEFAULT, LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP
}
