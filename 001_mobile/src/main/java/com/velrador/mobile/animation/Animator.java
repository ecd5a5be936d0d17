/*
 * Plays a multi-part sprite from an AnimationSet. Each update writes the current frame's point for
 * every part into its SpritePart, then steps the frame index. When a non-looping animation
 * finishes its repeat count, play switches to the queued table if one is set, and otherwise to the
 * default table, looping. update does nothing without a set, but draw and computeBounds read
 * animSet and parts directly.
 */
package com.velrador.mobile.animation;

import com.velrador.mobile.framework.GraphicsUtils;
import com.velrador.mobile.framework.Rect;

import javax.microedition.lcdui.Graphics;

public class Animator {

    public AnimationSet animSet;
    public SpritePart[] parts;

    public FrameTable currentAnim;
    public int frameIndex = 0;
    int frameTime = 100;

    public FrameTable queuedAnim;

    private int loopCount = 0;
    public boolean looping = false;
    public boolean reverse = false;
    public boolean pendingReverse = false;
    /**
     * While frameIndex equals lastFrame, update stops advancing and holds that frame. The default
     * of -1 never matches, so play runs on.
     */
    public int lastFrame = -1;
    public int repeatCount = 1;

    public boolean queued = false;
    public boolean queuedLooping = false;
    public boolean queuedReverse = false;
    public int queuedLastFrame = -1;
    public int queuedRepeat = 1;

    public int x = 0;
    public int y = 0;
    public int velocityX = 0;
    public int velocityY = 0;
    public int drawX, drawY, drawWidth;

    public boolean mirrored = false;

    private Rect bounds;

    /**
     * Velocities are in hundredths of a pixel and are truncated toward zero on each call. A
     * velocityX of 250 moves x by 2, and any value from -99 to 99 moves nothing.
     */
    public void move() {
        x += velocityX / 100;
        y += velocityY / 100;
    }

    public Animator(AnimationSet animSet) {
        setAnimSet(animSet);
    }

    public void setAnimSet(AnimationSet set) {
        animSet = set;
        if (animSet != null) {
            setCurrentAnim(animSet.defaultAnim.animId);

            // There is one part per image, in the same order, so part i takes point i of every
            // frame.
            parts = new SpritePart[animSet.imageCount];
            for (int i = 0; i < animSet.imageCount; i++) {
                parts[i] = new SpritePart(animSet.images[i]);
            }
            move();
            // This update applies frame 0 to the parts, advances the index to 1 and computes
            // bounds.
            update();
        }
    }

    private FrameTable findAnim(int animID) {
        return animSet.findAnim(animID);
    }

    protected void setFlags(boolean value) {
        setFlags(value, value);
    }

    protected void setFlags(boolean mirror, boolean imageFlipped) {
        // The animator counts as mirrored only when both flags hold, and computeBounds reads that
        // to negate x offsets.
        mirrored = imageFlipped && mirror;
        for (int i = 0; i < animSet.imageCount; i++) {
            parts[i].mirrored = mirror;
            parts[i].imageFlipped = imageFlipped;
        }
    }

    public void setCurrentAnim(int animID) {
        FrameTable t = findAnim(animID);
        if (t == null) {
            GraphicsUtils.trace(this, "setting current anim: " + animID + " not known");
        } else {
            currentAnim = t;
            looping = false;
            reverse = false;
            frameIndex = 0;
            lastFrame = -1;
            repeatCount = 1;
            loopCount = 0;
        }
    }

    public void setQueuedAnim(int animID) {
        FrameTable t = findAnim(animID);
        if (t == null) {
            GraphicsUtils.trace(this, "setting this anim: " + animID + " not known");
        } else {
            queuedAnim = t;
            // Clearing looping on the current animation lets it finish its pass, so even a looping
            // default hands over to the queued one at its end. queuedReverse keeps its earlier
            // value.
            looping = false;
            queued = true;

            queuedLooping = false;
            queuedLastFrame = -1;
            queuedRepeat = 1;
            loopCount = 0;
        }
    }

    /**
     * Starts at the anchor and widens by each part's centred box. For example, x 50, offsetX 10
     * and width 20 give 50 to 70 unmirrored and 30 to 50 mirrored. Y offsets are subtracted,
     * matching draw.
     */
    public Rect computeBounds() {
        int minX = x;
        int maxX = x;
        int minY = y;
        int maxY = y;

        for (int i = 0; i < animSet.imageCount; i++) {
            int newMin;
            if (mirrored) {
                newMin = x - (parts[i].offsetX) - (parts[i].width / 2);
            } else {
                newMin = x + (parts[i].offsetX) - (parts[i].width / 2);
            }
            minX = (minX < newMin)? minX : newMin;
            newMin += parts[i].width;
            maxX = (maxX > newMin)? maxX : newMin;
            newMin = y - (parts[i].offsetY) - (parts[i].height / 2);
            minY = (minY < newMin)? minY : newMin;
            newMin += parts[i].height;
            maxY = (maxY > newMin)? maxY : newMin;
        }
        return new Rect(minX, minY, maxX - minX, maxY - minY);
    }

    private final void switchToQueued() {
        currentAnim = queuedAnim;
        lastFrame = queuedLastFrame;
        looping = queuedLooping;
        reverse = queuedReverse;
        pendingReverse = queuedReverse;
        repeatCount = queuedRepeat;
        frameIndex = 0;
        queuedAnim = null;
        loopCount = 0;
    }

    /**
     * Falls back to the default table, looping, so its repeatCount of 0 is never checked. Reverse
     * play starts at startIndex, which is the last frame.
     */
    private final void playDefault(boolean playReverse, int startIndex) {
        currentAnim = animSet.defaultAnim;
        lastFrame = -1;
        looping = true;
        reverse = playReverse;
        pendingReverse = false;
        repeatCount = 0;
        frameIndex = startIndex;
        loopCount = 0;
    }

    /**
     * A point past the end of the table data comes back null, and that part keeps its previous
     * position.
     */
    protected void applyFrame() {
        for (int i = 0; i < animSet.imageCount; i++) {
            final FramePoint p = currentAnim.getFrame(frameIndex, i);
            if (p != null) {
                parts[i].setPositionFrom(p);
            }
        }
    }

    public void update() {
        if (animSet != null) {
            applyFrame();

            if (frameIndex != lastFrame) {
                if (!reverse) {
                    frameIndex++;
                    // For example, with frameCount 4 and repeatCount 2, not looping, the index
                    // goes 1, 2, 3 and then 4 overflows. loopCount becomes 1 and play restarts at
                    // 0, and the next overflow hands over to the queued or default table.
                    if (frameIndex > currentAnim.frameCount - 1) {
                        if (looping) {
                            frameIndex = 0;
                        } else {
                            loopCount++;
                            if (loopCount >= repeatCount) {
                                if (queuedAnim != null) {
                                    switchToQueued();
                                } else {
                                    playDefault(false, 0);
                                }
                            } else {
                                frameIndex = 0;
                            }
                        }
                    }
                } else {
                    // Reverse play mirrors this, counting down and wrapping or finishing below 0
                    // at the last frame.
                    frameIndex--;
                    if (frameIndex < 0) {
                        if (looping) {
                            frameIndex = currentAnim.frameCount - 1;
                        } else {
                            loopCount++;
                            if (loopCount >= repeatCount) {
                                if (queuedAnim != null) {
                                    switchToQueued();
                                } else {
                                    playDefault(true, currentAnim.frameCount - 1);
                                }
                            } else {
                                frameIndex = currentAnim.frameCount - 1;
                            }
                        }
                    }
                }
            }

            bounds = computeBounds();
        }
    }

    /**
     * drawX, drawY and drawWidth record the first part's offset position and width, so at least
     * one image is needed.
     */
    public void draw(Graphics g) {
        for (int i = 0; i < animSet.imageCount; i++) {
            parts[i].draw(g, x, y);
        }
        drawX = x + parts[0].offsetX;
        drawY = y - parts[0].offsetY;
        drawWidth = parts[0].width;
    }
}
