/*
 * A gallery grid entry for one image bucket, carrying the bucket id and a running image count.
 */
package com.alroza.imageeditlibrary.picchooser;

class BucketItem extends GridItem {
    /**
     * Starts at 1 for the row that created the item; BucketsFragment adds one for each further
     * adjacent row with the same id.
     */
    int images = 1;
    final int id;

    /**
     * The image size passed to the base class is always 0.
     */
    public BucketItem(String name, String path, String time, int id) {
        // todo store the image size
        super(name, path, time, 0);
        this.id = id;
    }
}
