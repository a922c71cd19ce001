/*
 * Immutable data for one gallery grid cell: display name, file path, a taken-time string and an
 * image size.
 */
package com.alroza.imageeditlibrary.picchooser;

class GridItem {
    final String name, path, imageTaken;
    final long imageSize;

    public GridItem(String name, String path, String imageTaken, long imageSize) {
        this.name = name;
        this.path = path;
        this.imageTaken = imageTaken;
        this.imageSize = imageSize;
    }
}
