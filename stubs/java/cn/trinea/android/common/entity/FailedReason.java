// Stands in for trinea android-common's cn.trinea.android.common.entity.FailedReason: why an image
// could not be got.
package cn.trinea.android.common.entity;

public class FailedReason {
    private final String message;

    public FailedReason(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
