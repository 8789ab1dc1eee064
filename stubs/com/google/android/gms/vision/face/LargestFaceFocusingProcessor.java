// Stand-in for the mobile vision API's LargestFaceFocusingProcessor, which no registry here
// serves: it follows the largest face of each detection with one tracker.
package com.google.android.gms.vision.face;

import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Tracker;

public class LargestFaceFocusingProcessor implements Detector.Processor<Face> {

    private final Tracker<Face> tracker;
    private int focusId = -1;

    public LargestFaceFocusingProcessor(Detector<Face> detector, Tracker<Face> tracker) {
        this.tracker = tracker;
    }

    @Override
    public void receiveDetections(Detector.Detections<Face> detections) {
        SparseArray<Face> faces = detections.getDetectedItems();
        Face largest = null;
        for (int i = 0; i < faces.size(); i++) {
            Face face = faces.valueAt(i);
            if (largest == null || face.getWidth() * face.getHeight() > largest.getWidth() * largest.getHeight()) {
                largest = face;
            }
        }

        if (largest == null) {
            if (focusId != -1) tracker.onMissing(detections);
            return;
        }
        // Unlike the library's processor, which keeps its focus face until it is no longer
        // detected, this stub switches focus whenever another face becomes largest.
        if (largest.getId() != focusId) {
            if (focusId != -1) tracker.onDone();
            focusId = largest.getId();
            tracker.onNewItem(focusId, largest);
        }
        tracker.onUpdate(detections, largest);
    }

    @Override
    public void release() {
        if (focusId != -1) tracker.onDone();
        focusId = -1;
    }
}
