/*
 * Mutable chart point with public float x and y coordinates.
 */
package com.fenvevia.auto.energy.utils;

/** 折线上的一个点 */
public class Point {
	public float x;
	public float y;
}
