package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

/**
 * Stand-in for the ImagePicker library (the phone's camera and gallery picker), which no registry
 * reachable here serves. Only the members the app calls: start() asks the system for an image,
 * getFile() returns the file that the result's data Uri names, crop() changes nothing.
 */
public class ImagePicker {
    public static final int REQUEST_CODE = 2404;
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public Builder with(Activity activity) {
            return new Builder(activity);
        }

        public File getFile(Intent data) {
            return new File(data.getData().getPath());
        }
    }

    public static final class Builder {
        private final Activity activity;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder crop() {
            return this;
        }

        public void start() {
            activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_CODE);
        }
    }
}
