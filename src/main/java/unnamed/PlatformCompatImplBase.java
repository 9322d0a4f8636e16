package unnamed;

/**
 * The implementation for platforms below API 12.
 */
public class PlatformCompatImplBase {
}
