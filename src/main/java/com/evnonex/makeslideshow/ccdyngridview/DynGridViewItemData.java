/*
 * Holds the display settings for one grid picture. Only the favourite flag can change after
 * construction; the other fields are final and are read directly by DynGridViewAdapter in the same
 * package.
 */
package com.evnonex.makeslideshow.ccdyngridview;

// One picture of the DynGridView: its file, its size in the grid and its favourite state
public class DynGridViewItemData {
    final int width;
    final int height;
    final int padding;
    final String imagePath;
    /**
     * Returned by DynGridViewAdapter.getItemId, which makes it the id that click listeners
     * receive.
     */
    final int id;
    private boolean favoriteState;

    public DynGridViewItemData(String label, int width, int height, int padding, boolean favoriteState,
                               boolean favoriteVisible, String imagePath, int id) {
        this.width = width;
        this.height = height;
        this.padding = padding;
        this.favoriteState = favoriteState;
        this.imagePath = imagePath;
        this.id = id;
    }

    public boolean getFavoriteState() {
        return favoriteState;
    }

    public void setFavoriteState(boolean favoriteState) {
        this.favoriteState = favoriteState;
    }
}
