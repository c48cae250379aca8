// Stand-in for the BubbleShowCase library's listener (not served).
package com.elconfidencial.bubbleshowcase;

/**
 * Told where the user tapped while a bubble is shown.
 */
public interface BubbleShowCaseListener {
    void onTargetClick(BubbleShowCase bubbleShowCase);

    void onCloseActionImageClick(BubbleShowCase bubbleShowCase);

    void onBackgroundDimClick(BubbleShowCase bubbleShowCase);

    void onBubbleClick(BubbleShowCase bubbleShowCase);
}
