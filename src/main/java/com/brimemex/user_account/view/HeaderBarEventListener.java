/*
 * Lets a screen handle header bar clicks itself, receiving the clicked item's target.
 */
package com.brimemex.user_account.view;

import com.brimemex.appbehavior.Target;

/**
 * Takes over the clicks on the header bar items; without one HeaderBarHandler loads the target
 * itself.
 */
public interface HeaderBarEventListener {
	public void onItemClickListener(Target target);
}
