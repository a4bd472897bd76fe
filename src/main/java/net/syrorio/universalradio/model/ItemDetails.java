/*
 * Serializable holder for a list item's title, subtitle, image URL and link URL.
 */
package net.syrorio.universalradio.model;

import java.io.Serializable;

/**
 * Being Serializable lets an instance travel inside a Bundle or an Intent extra. The fields are
 * only set through the constructor.
 */
public class ItemDetails implements Serializable {
    private String titleText, subtitle, imageUrl, linkUrl;

    public ItemDetails(String titleText, String subtitle, String imageUrl, String linkUrl) {
        this.titleText = titleText;
        this.subtitle = subtitle;
        this.imageUrl = imageUrl;
        this.linkUrl = linkUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getTitleText() {
        return titleText;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
