/*
 * Holds one part's byte x and y offsets for a frame. The constructor ignores its third argument.
 */
package com.velrador.mobile.animation;

public final class FramePoint {

    public byte x = 0;
    public byte y = 0;
    public byte flags = 0;

    public FramePoint(byte x, byte y, byte state) {
        this.x = x;
        this.y = y;
        this.flags = 0;
    }
}
