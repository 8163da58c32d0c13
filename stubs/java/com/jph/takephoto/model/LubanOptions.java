// Stand-in for the TakePhoto library's LubanOptions: the limits of Luban compression (size in bytes,
// width and height in pixels).
package com.jph.takephoto.model;

public class LubanOptions {
    /**
     * Nothing here enforces these limits; the library's Luban compression sizes its output by
     * them.
     */
    private final int maxSize;
    private final int maxWidth;
    private final int maxHeight;

    private LubanOptions(int maxSize, int maxWidth, int maxHeight) {
        this.maxSize = maxSize;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public static class Builder {
        private int maxSize;
        private int maxWidth;
        private int maxHeight;

        public Builder setMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Builder setMaxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight(int maxHeight) {
            this.maxHeight = maxHeight;
            return this;
        }

        public LubanOptions create() {
            return new LubanOptions(maxSize, maxWidth, maxHeight);
        }
    }
}
