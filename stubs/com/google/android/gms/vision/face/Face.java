// Stand-in for the mobile vision API's Face, which no registry here serves: one detected face,
// its size and its smiling probability.
package com.google.android.gms.vision.face;

public class Face {

    private final int id;
    private final float width;
    private final float height;
    private final float isSmilingProbability;

    public Face(int id, float width, float height, float isSmilingProbability) {
        this.id = id;
        this.width = width;
        this.height = height;
        this.isSmilingProbability = isSmilingProbability;
    }

    public int getId() {
        return id;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getIsSmilingProbability() {
        return isSmilingProbability;
    }
}
