package com.weltaria.faster;

/**
 * Holds an instance of each generated R inner class so resources can be written as
 * Res.string.quit. Every field still resolves to the same static ids as R.
 */
public class Res {
	/**
	 * Resource Class of id.
	 */
	public static final R.id id = new R.id();

	/**
	 * Resource Class of anim.
	 */
	public static final R.anim anim = new R.anim();

	/**
	 * Resource Class of array.
	 */
	public static final R.array array = new R.array();

	/**
	 * Resource Class of attr.
	 */
	public static final R.attr attr = new R.attr();

	/**
	 * Resource Class of dimen.
	 */
	public static final R.dimen dimen = new R.dimen();

	/**
	 * Resource Class of drawable.
	 */
	public static final R.drawable drawable = new R.drawable();

	/**
	 * Resource Class of layout.
	 */
	public static final R.layout layout = new R.layout();

	/**
	 * Resource Class of string.
	 */
	public static final R.string string = new R.string();

	/**
	 * Resource Class of style.
	 */
	public static final R.style style = new R.style();

	/**
	 * Resource Class of styleable.
	 */
	public static final R.styleable styleable = new R.styleable();

	/**
	 * Resource Class of menu.
	 */
	public static final R.menu menu = new R.menu();

	/**
	 * Resource Class of color.
	 */
	public static final R.color color = new R.color();

}
