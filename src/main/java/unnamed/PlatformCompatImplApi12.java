package unnamed;

/**
 * The implementation for API 12 and later.
 */
public class PlatformCompatImplApi12 extends PlatformCompatImplBase {
}
