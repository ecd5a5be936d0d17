/*
 * Holds a sprite's id, kind, label, placement, size, depth, animation frame, flags and image as
 * plain fields. Each of the three constructors fills a different subset, and every field it skips
 * keeps the Java default of 0, false or null.
 */
package com.velrador.mobile.mosfighter;

import javax.microedition.lcdui.Image;

/**
 * Base actor/sprite class.
 *
 * Holds position, size, flags and an optional image.
 */
public class Actor {
    public int id;
    public int frame;
    public boolean flipped;
    public boolean active;
    public int x;
    public int y;
    public int width;
    public int height;
    public int depth;
    protected int kind;
    protected String label;
    protected Image image;

    // label only
    public Actor(int id, int kind, String label) {
        this.kind = kind;
        this.id = id;
        this.label = label;
    }

    // full positional parameters
    public Actor(int id, int kind, int x, int y, int width, int height, String label, int frame, boolean flipped, boolean active) {
        // Unlike the position-only constructor, this one leaves depth at 0 and image null.
        this.kind = kind;
        this.id = id;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.label = label;
        this.frame = frame;
        this.flipped = flipped;
        this.active = active;
    }

    // position only (without label/frame/flipped/active)
    public Actor(int id, int kind, int x, int y, int width, int height, int depth) {
        // Here label stays null, frame 0, and flipped and active false.
        this.kind = kind;
        this.id = id;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.depth = depth;
    }

    // set image to this sprite for rendering
    public void setImage(Image image) {
        // Stores the reference as given, with no copy or null check.
        this.image = image;
    }
}
