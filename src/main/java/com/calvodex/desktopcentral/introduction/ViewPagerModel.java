/*
 * Value holder pairing an image resource id with a description string, both given to the
 * constructor.
 */
package com.calvodex.desktopcentral.introduction;

public class ViewPagerModel {
    int imageResource;
    String description;

    ViewPagerModel(int imageResource, String description) {
        this.imageResource = imageResource;
        this.description = description;
    }
}
