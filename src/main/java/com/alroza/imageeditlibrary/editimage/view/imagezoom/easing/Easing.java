/*
 * Contract for curves that turn elapsed time, start value, total change and duration into an
 * interpolated value.
 */
package com.alroza.imageeditlibrary.editimage.view.imagezoom.easing;

public interface Easing {

	double easeOut(double time, double begin, double change, double duration);

	double easeInOut(double time, double begin, double change, double duration);
}
