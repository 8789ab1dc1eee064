// Stand-in for the mobile vision API's Tracker, which no registry here serves: the callbacks a
// processor makes as one item appears, changes, goes missing and is done.
package com.google.android.gms.vision;

public class Tracker<T> {

    public void onNewItem(int id, T item) {
    }

    public void onUpdate(Detector.Detections<T> detections, T item) {
    }

    public void onMissing(Detector.Detections<T> detections) {
    }

    public void onDone() {
    }
}
