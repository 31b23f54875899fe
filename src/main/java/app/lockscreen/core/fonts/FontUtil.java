package app.lockscreen.core.fonts;

/**
 * Font helper tag; MyApplication logs its simple name when the serif typeface cannot be replaced.
 */
public class FontUtil {
}
