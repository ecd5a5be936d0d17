package com.velrador.mobile.framework;

/**
 * A light-weight rectangle class. 
 * This one is mutable, i.e. you can change the contained values.
 */

public class Rect {
	
	public int x;	
	public int y;	
	public int width, height;	
	
	/**
	 * 
	 * Instantiates a new mutable rectangle
	 * 
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	public Rect(int x,int y, int width,int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
	
	/**
	 * 
	 * Instantiates empty rectangle
	 * 
	 */
	public Rect() {
		this.width = 0;
		this.height = 0;
		this.y = 0;
		this.x = 0;
	}
	
	/**
	 * 
	 * Instantiates a copy of a given rectangle
	 * 
	 * @param r
	 */
	public Rect(Rect r) {
		this.x = r.x;
		this.y = r.y;
		this.height = r.height;
		this.width = r.width;
	}
	
	/**
	 * @return does this rectangle intersect with the given one? 
	 */
	public boolean intersects(Rect r)
	{
		 int tw = this.width;
		 int th = this.height;
		 int rw = r.width;
		 int rh = r.height;
		        
		 int tx = this.x;
		 int ty = this.y;
		 int rx = r.x;
		 int ry = r.y;
		 rw += (rx);
		 rh += (ry);
		 tw += (tx);
		 th += (ty);
		// Edges are compared inclusively, so rectangles that only touch count as intersecting.
		// (0,0,10,10) and (10,0,5,5) return true.
		return ((tx >= rx || tw >= rx)
		      && (tx <= rw || tw <= rw)
		      && (ty >= ry || th >= ry)
		      && (ty <= rh || th <= rh));
	}
}
