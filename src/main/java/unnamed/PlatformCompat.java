package unnamed;

/**
 * Platform-specific behaviour, chosen by ViewCompat from the SDK level.
 */
public class PlatformCompat {
    private final PlatformCompatImplBase impl;

    public PlatformCompat(PlatformCompatImplBase impl) {
        this.impl = impl;
    }

    public interface Factory {
        PlatformCompat create();
    }
}
