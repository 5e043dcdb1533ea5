/*
 * Abstract list of text items, addressed by index, whose order can be changed by moving one item.
 */
package com.evnonex.makeslideshow.common.data;

public abstract class AbstractDataProvider {

    public static abstract class Data {
        public abstract String getText();
    }

    public abstract int getCount();

    public abstract Data getItem(int index);

    public abstract void moveItem(int fromPosition, int toPosition);
}
