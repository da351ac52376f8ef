/*
 * Three gesture kinds, with no int conversion or stored value.
 */
package com.alvario.easyview.ezview;

public enum TouchGesture {
    SINGLE_TAP, DOUBLE_TAP, LONG_PRESS
}
