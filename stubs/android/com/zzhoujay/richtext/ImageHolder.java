// Stand-in for the RichText library (not served): one <img> of the HTML, handed to the drawable callbacks.
package com.zzhoujay.richtext;

public class ImageHolder {
    public enum ScaleType {
        fit_center
    }

    private final String source;

    ImageHolder(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}
