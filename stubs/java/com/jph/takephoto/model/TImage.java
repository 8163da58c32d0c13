// Stand-in for the TakePhoto library's TImage: one picked image, by its file path.
package com.jph.takephoto.model;

public class TImage {
    private final String originalPath;
    private String compressPath;
    private boolean compressed;

    public TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }
}
