/*
 * The callbacks for navigation bar actions, typed on a TreeViewNode subclass. Each receives the
 * current node and the NavigationBar, except onFlipPdfClickListener, which receives the
 * NavigationButton.
 */
package com.brimemex.content_view;

import com.brimemex.toclib.TreeViewNode;

public interface NavigationBarEventListener<T extends TreeViewNode> {
    public void onHomeClickListener(T node, NavigationBar navigationBar);

    public void onBackClickListener(T node, NavigationBar navigationBar);

    public void onNextClickListener(T node, NavigationBar navigationBar);

    public void onGlossarClickListener(T node, NavigationBar navigationBar);

    public void onSendEmailClickListener(T node, NavigationBar navigationBar);

    public void onNavigationBarClickListener(T node, NavigationBar navigationBar);

    public void onFlipPdfClickListener(T node, NavigationButton flipToPdfBtn);
}
