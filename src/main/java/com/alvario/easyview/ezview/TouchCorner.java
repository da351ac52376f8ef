/*
 * Five constants: four corners and NONE, with no int conversion.
 */
package com.alvario.easyview.ezview;

public enum TouchCorner {
    NONE, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
}
