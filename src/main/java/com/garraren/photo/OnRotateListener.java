package com.garraren.photo;

/**
 * Package-private callback, so only classes in com.garraren.photo can implement or receive it.
 */
interface OnRotateListener {
	/**
	 * The callback that mouse rotate.
	 * 
	 * @param degrees
	 *            The angle of rotation.
	 * @param px
	 *            The X coordinate of the last drag event.
	 * @param py
	 *            The Y coordinate of the last drag event.
	 */
	public abstract void onRotate(float degrees, float px, float py);
}
