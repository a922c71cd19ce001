/*
 * Cubic easing curves: each maps elapsed time within a duration to a value that starts at begin
 * and reaches begin plus change, following a cubic shape.
 */
package com.alroza.imageeditlibrary.editimage.view.imagezoom.easing;

public class Cubic implements Easing {

	@Override
	public double easeInOut(double time, double begin, double change, double duration) {
		// Time is scaled to half-durations, so the first half runs 0 to 1 and accelerates from
		// begin to begin plus change/2. For example, time of a quarter duration becomes 0.5,
		// giving begin + change/2 × 0.125.
		if ((time /= duration / 2) < 1) return change / 2 * time * time * time + begin;
		// The second half shifts the scaled time by 2, so it runs from -1 to 0 and decelerates. At
		// time equal to duration this gives 0, and change/2 × (0 + 2) + begin equals begin +
		// change.
		return change / 2 * ((time -= 2) * time * time + 2) + begin;
	}

	@Override
	public double easeOut(double time, double begin, double change, double duration) {
		// Time is mapped to the range -1 to 0, so t³ + 1 rises from 0 to 1 quickly at first. At
		// half the duration t is -0.5, giving begin + 0.875 × change.
		return change * ((time = time / duration - 1) * time * time + 1) + begin;
	}

}
