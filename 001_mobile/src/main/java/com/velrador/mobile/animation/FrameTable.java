/*
 * Reads frame data packed into a string. Character 1 is the stride and character 2 is the frame
 * count. From index 3 on, each frame holds stride pairs of characters, x then y, with one pair per
 * part.
 */
package com.velrador.mobile.animation;

public final class FrameTable {

    private int unused = 0;
    private String data = null;
    public byte animId;
    public byte stride;
    public byte frameCount;
    public int size = 0;

    public FrameTable(int animID, String animData) {
        animId = (byte) animID;
        unused = 0;
        data = animData;
        stride = (byte) data.charAt(1);
        frameCount = (byte) data.charAt(2);
        size = data.length();
        System.gc();
    }

    public final FramePoint getFrame(int frame, int point) {
        // With stride 3, frame 2, point 1 is at 3 + 12 + 2 = 17.
        int index = 3 + (frame) * (stride) * 2 + (point * 2);
        // both characters of the point must lie inside the data
        if (index + 1 < size && index >= 0) {
            return new FramePoint((byte) data.charAt(index), (byte) data.charAt(index + 1), (byte) 0);
        } else {
            return null;
        }
    }
}
