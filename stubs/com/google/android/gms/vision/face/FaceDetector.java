// Stand-in for the mobile vision API's FaceDetector, which no registry here serves: it finds no
// face in any image; faces reach its processor only when a caller hands them in (Detector).
package com.google.android.gms.vision.face;

import android.content.Context;

import com.google.android.gms.vision.Detector;

public class FaceDetector extends Detector<Face> {

    public static final int ALL_CLASSIFICATIONS = 1;

    public static class Builder {

        public Builder(Context context) {
        }

        public Builder setClassificationType(int classificationType) {
            return this;
        }

        public FaceDetector build() {
            return new FaceDetector();
        }
    }
}
