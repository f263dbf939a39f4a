/*
 * Callback the host activity implements to open the target of a tapped imprint TOC entry.
 */
package com.brimemex.multiPageImprint;

import com.brimemex.appbehavior.Target;

public interface ImprintTocItemClickListener
{
	public abstract void onImprintTocItemClick(Target target);
}
