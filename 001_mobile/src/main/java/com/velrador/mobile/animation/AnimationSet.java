/*
 * Holds a sprite's frame tables and its part images. The first table becomes the default, and the
 * image array is copied into a new one.
 */
package com.velrador.mobile.animation;

import javax.microedition.lcdui.Image;

public class AnimationSet {

    FrameTable[] anims;
    public FrameTable defaultAnim;

    public int imageCount;
    public Image[] images;

    public AnimationSet(final FrameTable[] animations, final Image[] animImages) {
        anims = animations;
        defaultAnim = anims[0];
        imageCount = animImages.length;
        images = new Image[imageCount];
        for (int i = 0; i < imageCount; i++) {
            images[i] = animImages[i];
        }
    }

    /**
     * This is a linear scan in which the first matching id wins, and null means that no table has
     * the id.
     */
    public FrameTable findAnim(int animID) {
        for (int i = 0; i < anims.length; i++) {
            if (anims[i].animId == animID) {
                return anims[i];
            }
        }
        return null;
    }
}
