package com.calmetra.model;

public class Recorder {

    /**
     * Fields are package-private, so classes in com.calmetra.model can change them without going
     * through the setters.
     */
    float time;
    String filePathString;

    public Recorder(float time, String filePath) {
        super();
        this.time = time;
        this.filePathString = filePath;
    }

    public String getFilePathString() {
        return filePathString;
    }

    public float getTime() {
        return time;
    }

    public void setFilePathString(String filePathString) {
        this.filePathString = filePathString;
    }

    public void setTime(float time) {
        this.time = time;
    }

}
