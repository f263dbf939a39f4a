/*
 * Singleton header behavior for the customContentPage section, with all parsing done by the
 * HeaderBehavior constructor. A ResourceNotFoundOrCorruptException from that constructor becomes a
 * RuntimeException carrying only its message. reset clears the cached instance so the next
 * getInstance builds a new one.
 */
package com.brimemex.appbehavior;

public class CustomContentBehavior extends HeaderBehavior {
    private static final String CUSTOM_CONTENT_PAGE = "customContentPage";
    private static CustomContentBehavior instance;

    private CustomContentBehavior() throws ResourceNotFoundOrCorruptException {
        super(BehavioralFileObject.getInstance(), CUSTOM_CONTENT_PAGE);
    }

    public static CustomContentBehavior getInstance() {
        if (instance == null) {
            try {
                instance = new CustomContentBehavior();
            } catch (ResourceNotFoundOrCorruptException e) {
                throw new RuntimeException(e.getMessage());
            }
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

}
