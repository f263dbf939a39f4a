/*
 * A TreeViewNode that adds a tocNameTree label, a CustomButtonIcon and an EmailContentDataNode to
 * the content fields it passes to the superclass. Each constructor fills a different subset of
 * these three extras, and the rest of the class reads or replaces them.
 */
package com.brimemex.content_view;

import com.brimemex.appbehavior.CustomButtonIcon;
import com.brimemex.toc_module.EmailContentDataNode;
import com.brimemex.toclib.Node;
import com.brimemex.toclib.TreeViewNode;

public class ContentNode extends TreeViewNode {
    private String tocNameTree;
    private CustomButtonIcon button;
    /**
     * Public, so it can be changed directly as well as through the setter.
     */
    public EmailContentDataNode emailContentDataNode;

    /**
     * Wraps an existing Node. The label, button and email node stay null.
     */
    public ContentNode(Node dataNode) {
        super(dataNode);
    }

    /**
     * Sets only the label, so the button and email node stay null.
     */
    public ContentNode(String contentData, String contentDataType,
            String contentImage, String GuidelineId, String PageNo,
            String tocNameTree, String DetailedId) {
        super(contentData, contentDataType, contentImage, GuidelineId, PageNo,
                DetailedId);
        this.tocNameTree = tocNameTree;
    }

    public ContentNode(String contentData, String contentDataType,
            String contentImage, String GuidelineId, String PageNo,
            String tocNameTree, CustomButtonIcon tocButton, String DetailedId) {
        super(contentData, contentDataType, contentImage, GuidelineId, PageNo,
                DetailedId);
        this.tocNameTree = tocNameTree;
        this.button = tocButton;
        this.emailContentDataNode = emailContentDataNode;
    }

    /**
     * The only constructor that takes all three extras as arguments.
     */
    public ContentNode(String contentData, String contentDataType,
            String contentImage, String GuidelineId, String PageNo,
            String tocNameTree, CustomButtonIcon tocButton,
            EmailContentDataNode emailContentDataNode, String DetailedId) {
        super(contentData, contentDataType, contentImage, GuidelineId, PageNo,
                DetailedId);
        this.tocNameTree = tocNameTree;
        this.button = tocButton;
        this.emailContentDataNode = emailContentDataNode;
    }

    public String getTocNameTree() {
        return tocNameTree;
    }

    public void setTocNameTree(String tocNameTree) {
        this.tocNameTree = tocNameTree;
    }

    public CustomButtonIcon getButton() {
        return button;
    }

    public void setButton(CustomButtonIcon button) {
        this.button = button;
    }

    public EmailContentDataNode getEmailContentDataNode() {
        return emailContentDataNode;
    }

    public void setEmailContentDataNode(EmailContentDataNode emailContentDataNode) {
        this.emailContentDataNode = emailContentDataNode;
    }
}
