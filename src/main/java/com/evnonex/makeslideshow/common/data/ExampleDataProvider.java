/*
 * Holds one text entry for each given path, in the given order, in a list that can be reordered.
 */
package com.evnonex.makeslideshow.common.data;

import java.util.ArrayList;
import java.util.List;

public class ExampleDataProvider extends AbstractDataProvider {
    private final List<ConcreteData> mData = new ArrayList<>();

    public ExampleDataProvider(List<String> paths) {
        for (String path : paths) {
            mData.add(new ConcreteData(path));
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Data getItem(int index) {
        return mData.get(index);
    }

    @Override
    public void moveItem(int fromPosition, int toPosition) {
        // The remove-then-insert shifts the items in between: moving 0 to 2 in A,B,C,D gives
        // B,C,A,D, because index 2 is counted after A has been removed.
        mData.add(toPosition, mData.remove(fromPosition));
    }

    public static final class ConcreteData extends Data {
        private final String mText;

        ConcreteData(String text) {
            mText = text;
        }

        @Override
        public String getText() {
            return mText;
        }
    }
}
