/*
 * Has no fields and no behaviour; the empty constructor is its only member.
 */
package com.norvato.bruckmeier.arzneimittel_pocket;

/**
 * The activity's custom view animation. MainActivity creates one and keeps it in customAnim.
 */
public class ViewAnimation {

	public ViewAnimation() {
	}
}
